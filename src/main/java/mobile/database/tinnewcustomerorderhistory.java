package mobile.database;

import android.content.Context;

/**
 * Created at login with the other local tables; nothing reads it yet.
 */
public class tinnewcustomerorderhistory extends localtable {
	public tinnewcustomerorderhistory(Context ctx)
	{
		super(ctx, "AndroidPOS", "tinnewcustomerorderhistory",
				"create table if not exists tinnewcustomerorderhistory (_id integer primary key autoincrement, history_no text null);");
	}
}
