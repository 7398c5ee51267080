package mobile.database;

import android.content.Context;

/**
 * Tracking points of the salesperson, queued as "Tracking" and sent by salesordersender.
 */
public class tinsalesactivitytracker extends queuedtable {

	public tinsalesactivitytracker(Context ctx)
	{
		super(ctx, "AndroidPOS", "tinsalesactivitytracker",
				"create table if not exists tinsalesactivitytracker (_id integer primary key autoincrement, "
				+ "history_no text not null, sales_id text null, mcc text null, mnc text null, cid text null, lac text null, "
				+ "latitude text null, longitude text null, waktu_track text null, status text null);");
	}
}
