package mobile.database;

import android.content.Context;

/**
 * Created at login with the other local tables; nothing reads it yet.
 */
public class ncustomer extends localtable {
	public ncustomer(Context ctx)
	{
		super(ctx, "AndroidPOS", "ncustomer",
				"create table if not exists ncustomer (_id integer primary key autoincrement, history_no text null);");
	}
}
