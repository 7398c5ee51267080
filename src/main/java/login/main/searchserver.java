package login.main;

/**
 * One server of the tip table, as the login screen offers it.
 */
public class searchserver {
	private String name = "";
	private String ip_public = "";
	private String ip_local = "";
	private Integer jumlah_license = 0;

	public void setName(String paramName) {
		name = paramName;
	}
	public String getName() {
		return name;
	}

	public void setIpPublic(String paramIpPublic) {
		ip_public = paramIpPublic;
	}

	public void setIpLocal(String paramIpLocal) {
		ip_local = paramIpLocal;
	}

	public void setJumlahLicense(Integer paramJumlahLicense) {
		jumlah_license = paramJumlahLicense;
	}
}
