/*
 * Keeps one server name in the AndroidPOS file: insert adds a row, updateServer rewrites the name,
 * and getAll reads back the _id and the name.
 */
package mobile.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * The server this device was set to on its first start (one row), by name from tip.
 */
public class tuserip extends localtable {
	public static final String KEY_Nama_Server = "nama_server";

	public tuserip(Context ctx)
	{
		super(ctx, "AndroidPOS", "tuserip",
				"create table if not exists tuserip (_id integer primary key autoincrement, nama_server text not null);");
	}

	public long insert(String Nama_Server)
	{
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_Nama_Server, Nama_Server);
		return db.insert(DATABASE_TABLE, null, initialValues);
	}

	public boolean updateServer(String Nama_Server)
	{
		ContentValues args = new ContentValues();
		args.put(KEY_Nama_Server, Nama_Server);
		// There is no where clause, so every row gets the new name. On an empty table nothing
		// changes and false is returned, so insert must come first.
		return db.update(DATABASE_TABLE, args, null, null) > 0;
	}

	public Cursor getAll()
	{
		return db.query(DATABASE_TABLE, new String[] {"_id", KEY_Nama_Server}, null, null, null, null, null);
	}
}
