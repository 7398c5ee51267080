package mobile.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ticker.pelanggan.R;

/**
 * The servers this build knows, filled from the settings resource R.array.servers: each item is
 * nama_server|ip_public|ip_local|ip_aplikasi_public|ip_aplikasi_local|jumlah_license. The links
 * end with "/" so that a script name can be appended.
 */
public class tip extends localtable {
	private final Context context;

	public tip(Context ctx)
	{
		super(ctx, "AndroidPOS", "tip",
				"create table if not exists tip (_id integer primary key autoincrement, nama_server text not null, "
				+ "ip_public text null, ip_local text null, ip_aplikasi_public text null, ip_aplikasi_local text null, "
				+ "jumlah_license integer null);");
		this.context = ctx;
	}

	public void insert()
	{
		for (String server : context.getResources().getStringArray(R.array.servers)) {
			String[] field = server.split("\\|");
			ContentValues initialValues = new ContentValues();
			initialValues.put("nama_server", field[0]);
			initialValues.put("ip_public", field[1]);
			initialValues.put("ip_local", field[2]);
			initialValues.put("ip_aplikasi_public", field[3]);
			initialValues.put("ip_aplikasi_local", field[4]);
			initialValues.put("jumlah_license", Integer.valueOf(field[5]));
			db.insert(DATABASE_TABLE, null, initialValues);
		}
	}

	public Cursor getAll()
	{
		return db.query(DATABASE_TABLE, null, null, null, null, null, "_id");
	}

	//---the server's row, on its first row---
	public Cursor getData(String Nama_Server)
	{
		Cursor mCursor = db.query(DATABASE_TABLE, null, "nama_server = ?", new String[] {Nama_Server}, null, null, null);
		mCursor.moveToFirst();
		return mCursor;
	}

	public Cursor getUserIP(String Nama_Server)
	{
		return getData(Nama_Server);
	}
}
