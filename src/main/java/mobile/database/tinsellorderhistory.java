package mobile.database;

import android.content.Context;

/**
 * Offline order headers, queued as "Sales Order" and sent by salesordersender. It lives in the
 * CustTicker file beside tcustomer and the order lines, which the order list joins.
 */
public class tinsellorderhistory extends queuedtable {

	public tinsellorderhistory(Context ctx)
	{
		super(ctx, "CustTicker", "tinsellorderhistory",
				"create table if not exists tinsellorderhistory (_id integer primary key autoincrement, "
				+ "history_no text not null, cust_code text not null, so_date text null, save_date text null, "
				+ "send_date text null, so_send_date text null, emp_id text null, cara_bayar text null, term double null, "
				+ "discount double null, disc3 double null, ndisc3 double null, disc4 double null, ndisc4 double null, "
				+ "disc5 double null, ndisc5 double null, grand_total double null, grand_totalppn double null, "
				+ "grand_totalnett double null, remark text null, latitude text null, longitude text null, "
				+ "mcc text null, mnc text null, cid text null, lac text null, status text null);");
	}
}
