package mobile.database;

import android.content.Context;

/**
 * Created at login with the other local tables; nothing reads it yet.
 */
public class tmanajemenkas extends localtable {
	public tmanajemenkas(Context ctx)
	{
		super(ctx, "AndroidPOS", "tmanajemenkas",
				"create table if not exists tmanajemenkas (_id integer primary key autoincrement, history_no text null);");
	}
}
