package mobile.database;

import android.content.Context;

/**
 * Created at login with the other local tables; nothing reads it yet.
 */
public class tinnewcustomerorderhistorydetail extends localtable {
	public tinnewcustomerorderhistorydetail(Context ctx)
	{
		super(ctx, "AndroidPOS", "tinnewcustomerorderhistorydetail",
				"create table if not exists tinnewcustomerorderhistorydetail (_id integer primary key autoincrement, history_no text null);");
	}
}
