package mobile.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * What the tables built on it share: a helper on its database file, open() before
 * anything else, creating() to run the create statement on an open database (onCreate runs only
 * for the helper that makes the file), truncate() to drop and create it again.
 */
public class localtable {
	protected SQLiteDatabase db;
	private final DatabaseHelper DBHelper;
	protected final String DATABASE_TABLE;

	protected localtable(Context ctx, String databaseName, String databaseTable, String databaseCreate)
	{
		DATABASE_TABLE = databaseTable;
		DBHelper = new DatabaseHelper(ctx, databaseName, databaseCreate);
	}

	private static class DatabaseHelper extends SQLiteOpenHelper
	{
		private final String create;

		DatabaseHelper(Context context, String name, String create)
		{
			super(context, name, null, 1);
			this.create = create;
		}

		@Override
		public void onCreate(SQLiteDatabase db)
		{
			db.execSQL(create);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
		}
	}

	//---opens the database---
	public localtable open() throws SQLException
	{
		db = DBHelper.getWritableDatabase();
		return this;
	}

	//---closes the database---
	public void close()
	{
		DBHelper.close();
	}

	public void creating()
	{
		DBHelper.onCreate(db);
	}

	public void truncate()
	{
		db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
		DBHelper.onCreate(db);
	}
}
