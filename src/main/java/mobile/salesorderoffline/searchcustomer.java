package mobile.salesorderoffline;

/**
 * A customer the order header may be written for, with the payment due it starts from.
 */
public class searchcustomer {
	private String code = "";
	private String name = "";
	private String paymentdue = "";

	public void setCode(String paramCode) {
		code = paramCode;
	}
	public String getCode() {
		return code;
	}

	public void setName(String paramName) {
		name = paramName;
	}
	public String getName() {
		return name;
	}

	public void setPaymentdue(String paramPaymentdue) {
		paymentdue = paramPaymentdue;
	}
	public String getPaymentdue() {
		return paymentdue;
	}
}
