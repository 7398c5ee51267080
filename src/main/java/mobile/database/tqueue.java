package mobile.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * Records waiting to be sent: queue_no is the record's history number, queue_name its kind
 * ("cust_ticker", "Sales Order", "Absen", "checkin", "Tracking"). getAll gives the lowest
 * prioritas first, then the oldest.
 */
public class tqueue extends localtable {

	public tqueue(Context ctx)
	{
		super(ctx, "AndroidPOS", "tqueue",
				"create table if not exists tqueue (_id integer primary key autoincrement, queue_no text not null, "
				+ "queue_name text not null, prioritas integer null);");
	}

	public long insert(String Queue_No, String Queue_Name, Integer Prioritas)
	{
		ContentValues initialValues = new ContentValues();
		initialValues.put("queue_no", Queue_No);
		initialValues.put("queue_name", Queue_Name);
		initialValues.put("prioritas", Prioritas);
		return db.insertOrThrow(DATABASE_TABLE, null, initialValues);
	}

	public boolean delete(String Queue_No, String Queue_Name)
	{
		return db.delete(DATABASE_TABLE, "queue_no = ? and queue_name = ?", new String[] {Queue_No, Queue_Name}) > 0;
	}

	public Cursor getAll()
	{
		return db.query(DATABASE_TABLE, null, null, null, null, null, "prioritas, _id");
	}

	public Cursor getData(String Queue_No)
	{
		return db.query(DATABASE_TABLE, null, "queue_no = ?", new String[] {Queue_No}, null, null, null);
	}

	public Cursor getDataByTipe(String Queue_Name)
	{
		return db.query(DATABASE_TABLE, null, "queue_name = ?", new String[] {Queue_Name}, null, null, "prioritas, _id");
	}
}
