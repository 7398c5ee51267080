package mobile.salesorderdetailoffline;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * An item found for an order line, with the customer's discounts for its brand and the limits
 * of disc 2. Numbers the line screen shows come as Indonesian number text ("3.500", "2,5"),
 * which is what that screen parses back.
 */
public class searchadditem {
	private String code = "";
	private String name = "";
	private String metrics = "";
	private String brand = "";
	private Double qty = 0.0;
	private Double sell_qty = 0.0;
	private Double general_qty = 0.0;
	private Double sell_price = 0.0;
	private Double disc1 = 0.0;
	private Double disc2 = 0.0;
	private Double min_disc2 = 0.0;
	private Double max_disc2 = 0.0;
	private String ppn = "0";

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

	public void setMetrics(String paramMetrics) {
		metrics = paramMetrics;
	}
	public String getMetrics() {
		return metrics;
	}

	public void setBrand(String paramBrand) {
		brand = paramBrand;
	}
	public String getBrand() {
		return brand;
	}

	public void setQty(Double paramQty) {
		qty = paramQty;
	}

	public void setSellQty(Double paramSellQty) {
		sell_qty = paramSellQty;
	}

	/** Stock left: the item's quantity less what was sold. */
	public String getCurrQty() {
		return angka(qty - sell_qty);
	}

	public void setGeneralQty(Double paramGeneralQty) {
		general_qty = paramGeneralQty;
	}
	public String getGeneralQty() {
		return angka(general_qty);
	}

	public void setSellPrice(Double paramSellPrice) {
		sell_price = paramSellPrice;
	}
	public String getSellPrice() {
		return angka(sell_price);
	}

	public void setDisc1(Double paramDisc1) {
		disc1 = paramDisc1;
	}
	public String getDisc1() {
		return angka(disc1);
	}

	public void setDisc2(Double paramDisc2) {
		disc2 = paramDisc2;
	}
	public String getDisc2() {
		return angka(disc2);
	}

	public void setMinDisc2(Double paramMinDisc2) {
		min_disc2 = paramMinDisc2;
	}
	public String getMinDisc2() {
		return angka(min_disc2);
	}

	public void setMaxDisc2(Double paramMaxDisc2) {
		max_disc2 = paramMaxDisc2;
	}
	public String getMaxDisc2() {
		return angka(max_disc2);
	}

	public String getPPn() {
		return ppn;
	}

	/** A number as Indonesian text: "." groups thousands, "," marks decimals; "" for none. */
	public static String angka(Double value) {
		return value == null ? "" : NumberFormat.getNumberInstance(new Locale("id")).format(value);
	}
}
