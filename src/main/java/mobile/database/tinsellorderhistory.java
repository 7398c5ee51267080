/*
 * A header starts with insert, holding status "false" and zero amounts, and is rewritten by
 * updateData from the edit screen. Its totals come in two steps: updateGrandTotal sums the lines,
 * and then updateGrandTotalNett subtracts the discount amounts. getAll joins the headers with
 * customers and lines for the order list.
 */
package mobile.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * Offline order headers, queued as "Sales Order" and sent by salesordersender. It lives in the
 * CustTicker file beside tcustomer and the order lines, which the order list joins.
 */
public class tinsellorderhistory extends queuedtable {

	public tinsellorderhistory(Context ctx)
	{
		// Opening the CustTicker file lets getAll and updateGrandTotal reach tcustomer and the
		// line table in the same database.
		super(ctx, "CustTicker", "tinsellorderhistory",
				"create table if not exists tinsellorderhistory (_id integer primary key autoincrement, "
				+ "history_no text not null, cust_code text not null, so_date text null, save_date text null, "
				+ "send_date text null, so_send_date text null, emp_id text null, cara_bayar text null, term double null, "
				+ "discount double null, disc3 double null, ndisc3 double null, disc4 double null, ndisc4 double null, "
				+ "disc5 double null, ndisc5 double null, grand_total double null, grand_totalppn double null, "
				+ "grand_totalnett double null, remark text null, latitude text null, longitude text null, "
				+ "mcc text null, mnc text null, cid text null, lac text null, status text null);");
	}

	//---a new order header, not yet sent---
	public long insert(String History_No, String Cust_Code, String SO_Date, String Emp_Id, String Cara_Bayar, Double Term,
			Double Disc3, String Remark, String Save_Date)
	{
		ContentValues initialValues = new ContentValues();
		initialValues.put("history_no", History_No);
		initialValues.put("cust_code", Cust_Code);
		initialValues.put("so_date", SO_Date);
		initialValues.put("save_date", Save_Date);
		initialValues.put("emp_id", Emp_Id);
		initialValues.put("cara_bayar", Cara_Bayar);
		initialValues.put("term", Term);
		initialValues.put("disc3", Disc3);
		// Only the percentage disc3 comes from the caller; the discount amounts, disc4 and disc5
		// start at 0 until updateData writes them.
		initialValues.put("ndisc3", 0);
		initialValues.put("disc4", 0);
		initialValues.put("ndisc4", 0);
		initialValues.put("disc5", 0);
		initialValues.put("ndisc5", 0);
		// Totals start at 0 and are filled by updateGrandTotal and updateGrandTotalNett once lines
		// exist.
		initialValues.put("grand_total", 0);
		initialValues.put("grand_totalppn", 0);
		initialValues.put("grand_totalnett", 0);
		initialValues.put("remark", Remark);
		// "false" marks the header as not yet confirmed; queuedtable.updateStatus sets "true".
		initialValues.put("status", "false");
		// Returns the new row id, or -1 if the insert fails, as SQLiteDatabase.insert does.
		return db.insert(DATABASE_TABLE, null, initialValues);
	}

	/**
	 * Writes the header as the edit screen saves it: the discounts as amounts (NDisc) and as
	 * percentages (Disc).
	 */
	public boolean updateData(String History_No, String SO_Date, String Save_Date, String Cust_Code, String Send_Date,
			String Remark, String Discount, Double Term, String Status, Double NDisc3, Double NDisc4, Double NDisc5,
			Double Disc3, Double Disc4, Double Disc5, String Cara_Bayar)
	{
		ContentValues args = new ContentValues();
		args.put("so_date", SO_Date);
		args.put("save_date", Save_Date);
		args.put("cust_code", Cust_Code);
		args.put("send_date", Send_Date);
		args.put("remark", Remark);
		args.put("discount", Discount);
		args.put("term", Term);
		args.put("status", Status);
		args.put("ndisc3", NDisc3);
		args.put("ndisc4", NDisc4);
		args.put("ndisc5", NDisc5);
		args.put("disc3", Disc3);
		args.put("disc4", Disc4);
		args.put("disc5", Disc5);
		args.put("cara_bayar", Cara_Bayar);
		// Updates every row with this history_no and returns true if at least one changed; an
		// unknown number returns false.
		return db.update(DATABASE_TABLE, args, "history_no = ?", new String[] {History_No}) > 0;
	}

	//---the order's total: the sum of its lines' net values---
	public void updateGrandTotal(String History_No)
	{
		// Lines with a null nilai_netto are skipped by sum, and an order with no lines gets 0
		// through coalesce instead of null. Example: lines of 100 and 250 give 350.
		db.execSQL("update tinsellorderhistory set grand_total = (select coalesce(sum(nilai_netto), 0)"
				+ " from tinsellorderhistorydetail where history_no = ?) where history_no = ?",
				new Object[] {History_No, History_No});
	}

	//---the net total: the total less the three discount amounts---
	public void updateGrandTotalNett(String History_No)
	{
		// Must run after updateGrandTotal, since it reads grand_total; null discounts count as 0.
		// Example: a total of 350 with ndisc3 20, ndisc4 10 and ndisc5 null gives 320.
		db.execSQL("update tinsellorderhistory set grand_totalnett = coalesce(grand_total, 0) - coalesce(ndisc3, 0)"
				+ " - coalesce(ndisc4, 0) - coalesce(ndisc5, 0) where history_no = ?", new Object[] {History_No});
	}

	//---every order, in the form tinsellhistory.getDataByCust gives one customer's---
	public Cursor getAll()
	{
		// The left joins keep orders that have no customer row or no lines. count(sod.item_code)
		// counts only lines with an item code, so an order of empty lines shows 0 kinds. strftime
		// turns so_date into month-day-year, and gives null unless the stored text is a date form
		// SQLite reads.
		Cursor mCursor = db.rawQuery("select so.history_no history_no, so.cust_code cust_code, cust_name,"
				+ " count(sod.item_code) jumlah_jenis, strftime('%m-%d-%Y', so_date) so_date, grand_totalnett, cust_paymentdue,"
				+ " so.remark, so.status from tinsellorderhistory so left join tcustomer on so.cust_code = tcustomer.cust_code"
				+ " left join tinsellorderhistorydetail sod on so.history_no = sod.history_no"
				+ " group by so.history_no order by so.history_no", null);
		// The result of moveToFirst is ignored, so callers must check getCount before reading an
		// empty result.
		mCursor.moveToFirst();
		return mCursor;
	}
}
