package mobile.salesorderoffline;

/**
 * A payment method: its code, name, term in days and the disc3 percentage it gives.
 */
public class searchcarabayar {
	private String kodebayar = "";
	private String namabayar = "";
	private Double lamabayar = 0.0;
	private Double disc3 = 0.0;

	public void setkodebayar(String paramKodebayar) {
		kodebayar = paramKodebayar;
	}
	public String getkodebayar() {
		return kodebayar;
	}

	public void setnamabayar(String paramNamabayar) {
		namabayar = paramNamabayar;
	}
	public String getnamabayar() {
		return namabayar;
	}

	public void setlamabayar(Double paramLamabayar) {
		lamabayar = paramLamabayar;
	}
	public Double getlamabayar() {
		return lamabayar;
	}

	public void setdisc3(Double paramDisc3) {
		disc3 = paramDisc3;
	}
	public Double getdisc3() {
		return disc3;
	}
}
