package mobile.database;

import android.content.Context;

/**
 * Attendance records, queued as "Absen" and sent by salesordersender. The table has a database
 * file of its own, so that the helper creates it whenever the sender opens it.
 */
public class tabsen extends queuedtable {

	public tabsen(Context ctx)
	{
		super(ctx, "Absen", "tabsen",
				"create table if not exists tabsen (_id integer primary key autoincrement, history_no text not null, "
				+ "tanggal text null, username text null, tanggal_absen text null, mcc text null, mnc text null, "
				+ "cid text null, lac text null, status text null);");
	}
}
