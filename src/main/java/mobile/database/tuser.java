package mobile.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * The user who last logged in online, and the date of that login, so that the same user can log
 * in again that day without the server.
 */
public class tuser extends localtable {

	public tuser(Context ctx)
	{
		super(ctx, "AndroidPOS", "tuser",
				"create table if not exists tuser (_id integer primary key autoincrement, tanggal text not null, "
				+ "username text not null, password text not null, nama text null);");
	}

	public long insert(String Tanggal, String Username, String Password, String Nama)
	{
		ContentValues initialValues = new ContentValues();
		initialValues.put("tanggal", Tanggal);
		initialValues.put("username", Username);
		initialValues.put("password", Password);
		initialValues.put("nama", Nama);
		return db.insert(DATABASE_TABLE, null, initialValues);
	}

	public boolean deleteAll()
	{
		return db.delete(DATABASE_TABLE, null, null) > 0;
	}

	public Cursor getDataTanggalUser(String Tanggal, String Username, String Password)
	{
		Cursor mCursor = db.query(DATABASE_TABLE, new String[] {"_id", "tanggal", "username", "nama"},
				"tanggal = ? and username = ? and password = ?", new String[] {Tanggal, Username, Password},
				null, null, null);
		mCursor.moveToFirst();
		return mCursor;
	}
}
