package mobile.database;

import android.content.Context;
import android.database.Cursor;

/**
 * Offline order lines, by the header's history_no.
 */
public class tinsellorderhistorydetail extends localtable {
	public tinsellorderhistorydetail(Context ctx)
	{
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
		return db.query(DATABASE_TABLE, null, "history_no = ?", new String[] {String.valueOf(History_No)}, null, null, "_id");
	}
}
