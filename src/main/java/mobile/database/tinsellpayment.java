package mobile.database;

import android.content.Context;

/**
 * Created at login with the other local tables; nothing reads it yet.
 */
public class tinsellpayment extends localtable {
	public tinsellpayment(Context ctx)
	{
		super(ctx, "AndroidPOS", "tinsellpayment",
				"create table if not exists tinsellpayment (_id integer primary key autoincrement, history_no text null);");
	}
}
