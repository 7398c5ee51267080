package mobile.database;

import android.content.Context;

/**
 * Created at login with the other local tables; nothing reads it yet.
 */
public class tinpromomaterial extends localtable {
	public tinpromomaterial(Context ctx)
	{
		super(ctx, "AndroidPOS", "tinpromomaterial",
				"create table if not exists tinpromomaterial (_id integer primary key autoincrement, history_no text null);");
	}
}
