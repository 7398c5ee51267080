package mobile.database;

import android.content.Context;

/**
 * Created at login with the other local tables; nothing reads it yet.
 */
public class tinstock extends localtable {
	public tinstock(Context ctx)
	{
		super(ctx, "AndroidPOS", "tinstock",
				"create table if not exists tinstock (_id integer primary key autoincrement, history_no text null);");
	}
}
