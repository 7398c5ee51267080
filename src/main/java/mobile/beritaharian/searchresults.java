package mobile.beritaharian;

/**
 * One news item of the list: sender, date, subject, whether it was read ("false" while unread)
 * and whether its box is ticked.
 */
public class searchresults {
	private String dari = "";
	private String tanggal = "";
	private String judul = "";
	private String is_read = "";
	private boolean is_selected = false;

	public void setDari(String paramDari) {
		dari = paramDari;
	}
	public String getDari() {
		return dari;
	}

	public void setTanggal(String paramTanggal) {
		tanggal = paramTanggal;
	}
	public String getTanggal() {
		return tanggal;
	}

	public void setJudul(String paramJudul) {
		judul = paramJudul;
	}
	public String getJudul() {
		return judul;
	}

	public void setIsRead(String paramIsRead) {
		is_read = paramIsRead;
	}
	public String getIsRead() {
		return is_read;
	}

	public void setIsSelected(boolean paramIsSelected) {
		is_selected = paramIsSelected;
	}
	public boolean getIsSelected() {
		return is_selected;
	}
}
