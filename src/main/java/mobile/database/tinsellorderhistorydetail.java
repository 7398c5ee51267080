/*
 * Order lines are tied to a header by history_no. A line is first inserted empty, then filled by
 * updateData through its _id, and can be removed with delete. The header's grand_total is summed
 * from nilai_netto here, so after a line changes it holds the old sum until
 * tinsellorderhistory.updateGrandTotal runs again.
 */
package mobile.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * Offline order lines, by the header's history_no.
 */
public class tinsellorderhistorydetail extends localtable {
	public tinsellorderhistorydetail(Context ctx)
	{
		// Uses the same CustTicker file as tinsellorderhistory, whose updateGrandTotal and getAll
		// read this table.
		super(ctx, "CustTicker", "tinsellorderhistorydetail",
				"create table if not exists tinsellorderhistorydetail (_id integer primary key autoincrement, "
				+ "history_no text not null, item_code text null, item_name text null, item_metrics text null, "
				+ "item_brand text null, ppn double null, item_qty double null, item_qtybig double null, "
				+ "item_qtyrecord double null, item_sellprice double null, item_discprice double null, "
				+ "item_discpercent1 double null, item_discpercent2 double null, comission double null, "
				+ "nilai_bruto double null, nilai_netto double null);");
	}

	public Cursor getDataByHistoryNo(String History_No)
	{
		// Ordered by _id, so lines come back in the order they were added.
		return db.query(DATABASE_TABLE, null, "history_no = ?", new String[] {String.valueOf(History_No)}, null, null, "_id");
	}

	//---an empty line of the order, to be filled on the line screen---
	public long insert(String History_No)
	{
		ContentValues initialValues = new ContentValues();
		initialValues.put("history_no", History_No);
		// Only history_no is set, so every other column stays null until updateData. The returned
		// row id is the key that updateData and delete take.
		return db.insert(DATABASE_TABLE, null, initialValues);
	}

	//---the same item on the same order under another line id---
	public Cursor getDataByHistoryNoItemCodeID(String History_No, String Item_Code, String ID, String Item_Brand)
	{
		// An empty cursor means the item is not yet elsewhere on the order. The line's own _id is
		// excluded, so a line being edited does not match itself. Rows with a null item_brand
		// never match, since comparing with null is never true in SQL.
		return db.query(DATABASE_TABLE, null, "history_no = ? and item_code = ? and item_brand = ? and _id <> ?",
				new String[] {History_No, Item_Code, Item_Brand, ID}, null, null, null);
	}

	public boolean updateData(int ID, String Item_Code, String Item_Name, String Item_Metrics, String Item_Brand, Double PPn,
			Double Item_Qty, Double Item_QtyBig, Double Item_QtyRecord, Double Item_SellPrice, Double Item_DiscPrice,
			Double Item_DiscPercent1, Double Item_DiscPercent2, Double Comission, Double Nilai_Bruto, Double Nilai_Netto)
	{
		ContentValues args = new ContentValues();
		args.put("item_code", Item_Code);
		args.put("item_name", Item_Name);
		args.put("item_metrics", Item_Metrics);
		args.put("item_brand", Item_Brand);
		args.put("ppn", PPn);
		args.put("item_qty", Item_Qty);
		args.put("item_qtybig", Item_QtyBig);
		args.put("item_qtyrecord", Item_QtyRecord);
		args.put("item_sellprice", Item_SellPrice);
		args.put("item_discprice", Item_DiscPrice);
		args.put("item_discpercent1", Item_DiscPercent1);
		args.put("item_discpercent2", Item_DiscPercent2);
		args.put("comission", Comission);
		args.put("nilai_bruto", Nilai_Bruto);
		args.put("nilai_netto", Nilai_Netto);
		// Updates by _id alone and returns false if no row has that id.
		return db.update(DATABASE_TABLE, args, "_id = ?", new String[] {String.valueOf(ID)}) > 0;
	}

	public boolean delete(int ID)
	{
		// Returns true only if a row was removed.
		return db.delete(DATABASE_TABLE, "_id = ?", new String[] {String.valueOf(ID)}) > 0;
	}
}
