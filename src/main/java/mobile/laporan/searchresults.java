package mobile.laporan;

/**
 * One tagged customer of the daily report, with the record's send status ("true" once the server
 * confirmed it).
 */
public class searchresults {
	private String name = "";
	private String code = "";
	private String status = "";

	public void setName(String paramName) {
		name = paramName;
	}
	public String getName() {
		return name;
	}

	public void setCode(String paramCode) {
		code = paramCode;
	}
	public String getCode() {
		return code;
	}

	public void setStatus(String paramStatus) {
		status = paramStatus;
	}
	public String getStatus() {
		return status;
	}
}
