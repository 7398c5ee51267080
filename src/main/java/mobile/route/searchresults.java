/*
 * Holds one customer row of a sales route as a mutable bean: string fields and four Double
 * amounts, each with a plain getter and setter. The amounts also have getters that return them as
 * locale-formatted text. The check-in and order-time strings have getters that return only the
 * part from the first space on. Every field starts as "" or 0.0, so getters return non-null values
 * until a setter is given null.
 */
package mobile.route;

import java.text.NumberFormat;

public class searchresults {

	private String route_date ="";
	private String sales_id = "";
	private String cust_code = "";
	/**
	 * limit, total_tagihan, overdue and omzet are boxed Doubles; each also has a matching Numeric
	 * getter that returns it as formatted text.
	 */
	private Double limit =0.0;
	private String cust_name ="";
	private String check_in = "";
	private String order_time = "";
	private Double total_tagihan =0.0;
	private String alamat = "";
	private Double overdue =0.0;
	private Double omzet=0.0;
	private String tipe_harga = "";
	private String cara_bayar = "";
	private String history_no = "";
	private String nama_pt = "";
	private String cabang = "";

    /**
     * Sets every field again to the same empty-string or zero default that its declaration gives.
     */
    public searchresults() {
    route_date = "";
	sales_id = "";
	cust_code = "";
	limit =0.0;
	cust_name ="";
	check_in = "";
	order_time = "";
	total_tagihan =0.0;
	alamat = "";
	overdue =0.0;
	omzet=0.0;
	tipe_harga = "";
	cara_bayar = "";
	history_no = "";
	nama_pt = "";
	cabang = "";

    }
    
	public void setRouteDate(String paramRouteDate) {
        route_date = paramRouteDate;
    }
    public String getRouteDate() {
        return route_date;
    }
    public void setHistoryNo(String paramHistoryNo) {
        history_no = paramHistoryNo;
    }
    public String getHistoryNo() {
        return history_no;
    }

    public void setNamaPt(String paramNamaPt) {
        nama_pt = paramNamaPt;
    }
    public String getNamaPt() {
        return nama_pt;
    }
    public void setCabang(String paramCabang) {
        cabang = paramCabang;
    }
    public String getCabang() {
        return cabang;
    }

    public void setTipeHarga(String paramTipeHarga) {
        tipe_harga = paramTipeHarga;
    }
    public String getTipeHarga() {
        return tipe_harga;
    }
    public void setCaraBayar(String paramCaraBayar) {
        cara_bayar = paramCaraBayar;
    }
    public String getCaraBayar() {
        return cara_bayar;
    }
    public void setAlamat(String paramAlamat) {
        alamat = paramAlamat;
    }
    public String getAlamat() {
        return alamat;
    }
    
    public void setTotalTagihan(Double paramTotalTagihan) {
        total_tagihan = paramTotalTagihan;
    }
    public Double getTotalTagihan() {
        return total_tagihan;
    }
    /**
     * Uses a number format for the default locale at call time, with grouping and up to three
     * fraction digits. Under the "id" default that submenuroute installs, 1234567.5 becomes
     * "1.234.567,5". The amount must be non-null.
     */
    public String getTotalTagihanNumeric() {
    	NumberFormat formatter = NumberFormat.getNumberInstance();
    	return formatter.format(total_tagihan);
    }

    public void setOmzet(Double paramOmzet) {
        omzet = paramOmzet;
    }
    public Double getOmzet() {
        return omzet;
    }
    /**
     * Formats omzet the same way as getTotalTagihanNumeric.
     */
    public String getOmzetNumeric() {
    	NumberFormat formatter = NumberFormat.getNumberInstance();
    	return formatter.format(omzet);
    }

    public void setLimit(Double paramLimit) {
        limit = paramLimit;
    }
    public Double getLimit() {
        return limit;
    }
    public String getLimitNumeric() {
    	NumberFormat formatter = NumberFormat.getNumberInstance();
    	return formatter.format(limit);
    }

    public void setOverdue(Double paramOverdue) {
        overdue = paramOverdue;
    }
    public Double getOverdue() {
        return overdue;
    }
    public String getOverdueNumeric() {
    	NumberFormat formatter = NumberFormat.getNumberInstance();
    	return formatter.format(overdue);
    }

    public void setSalesID(String paramSalesID) {
        sales_id = paramSalesID;
    }
    public String getSalesID() {
        return sales_id;
    }

    public void setCustCode(String paramCustCode) {
        cust_code = paramCustCode;
    }
    public String getCustCode() {
        return cust_code;
    }

    public void setCustName(String paramCustName) {
        cust_name = paramCustName;
    }
    public String getCustName() {
        return cust_name;
    }
    public void setCheckIn(String paramCheckIn) {
        check_in = paramCheckIn;
    }
    public String getCheckIn() {
        return check_in;
    }
    /**
     * A value of ten or more characters must contain a space; the result starts at that space and
     * keeps it. A value shaped like yyyy-MM-dd HH:mm:ss gives " HH:mm:ss". Shorter values,
     * including "", come back unchanged.
     */
    public String getCheckInTimeOnly() {
    	if(check_in.length()>=10){
            String modCheckIn = check_in.substring(check_in.indexOf(" "));
            return modCheckIn;
    	} else {
    		return check_in;
    	}
    }

    public void setOrderTime(String paramOrderTime) {
        order_time = paramOrderTime;
    }
    public String getOrderTime() {
        return order_time;
    }
    /**
     * Follows the same rule as getCheckInTimeOnly, applied to order_time.
     */
    public String getOrderTimeTimeOnly() {
    	if(order_time.length()>=10){
            String modOrderTime = order_time.substring(order_time.indexOf(" "));
            return modOrderTime;
    	} else {
    		return order_time;
    	}
    }


  }
