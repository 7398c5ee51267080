package mobile.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * A table of records that go to the server through tqueue: each is found by its history_no and
 * marked status "true" once the server confirms it.
 */
public class queuedtable extends localtable {
	protected queuedtable(Context ctx, String databaseName, String databaseTable, String databaseCreate)
	{
		super(ctx, databaseName, databaseTable, databaseCreate);
	}

	public Cursor getData(String History_No)
	{
		return db.query(DATABASE_TABLE, null, "history_no = ?", new String[] {String.valueOf(History_No)}, null, null, null);
	}

	//---marks a record confirmed by the server---
	public boolean updateStatus(String History_no)
	{
		ContentValues args = new ContentValues();
		args.put("status", "true");
		return db.update(DATABASE_TABLE, args, "history_no = ?", new String[] {String.valueOf(History_no)}) > 0;
	}
}
