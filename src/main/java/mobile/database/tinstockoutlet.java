package mobile.database;

import android.content.Context;

/**
 * Created at login with the other local tables; nothing reads it yet.
 */
public class tinstockoutlet extends localtable {
	public tinstockoutlet(Context ctx)
	{
		super(ctx, "AndroidPOS", "tinstockoutlet",
				"create table if not exists tinstockoutlet (_id integer primary key autoincrement, history_no text null);");
	}
}
