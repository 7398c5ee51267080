/*
 * Stores customer location records, with latitude, longitude, akurasi and the mcc, mnc, lac and
 * cid fields, in the tcustlocationticker table of the CustTicker database. A caller opens the
 * class and inserts records, which start with status "false". They are read back by history
 * number, as the latest one per customer, or all together joined to customer names, and
 * updateStatus() marks a record "true". Every method but the constructor, open() and close() uses
 * the handle set by open().
 */
package mobile.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class tcustlocationticker {
    public static final String KEY_History_No = "history_no";
    public static final String KEY_Save_Date = "save_date";
    public static final String KEY_Cust_Code = "cust_code";
    public static final String KEY_Emp_Id = "emp_id";
    public static final String KEY_Akurasi = "akurasi";
    public static final String KEY_Status = "status";
    public static final String KEY_Mnc = "mnc";
    public static final String KEY_Mcc = "mcc";
    public static final String KEY_Lac = "lac";
    public static final String KEY_Cid = "cid";
    public static final String KEY_Latitude = "latitude";
    public static final String KEY_Longitude = "longitude";
    public static final String KEY_Nama_PT = "nama_pt";
    public static final String KEY_Cabang = "cabang";
	public static final String KEY_ROWID = "_id";

	 private static final String TAG = "tcustlocationticker";
	    private DatabaseHelper DBHelper;
	    private SQLiteDatabase db;

	 private final Context context; 

	    /**
	     * history_no, cust_code and emp_id are not null; every other column, coordinates included,
	     * is nullable text.
	     */
	    private static final String DATABASE_CREATE = "create table if not exists tcustlocationticker (_id integer primary key autoincrement ,history_no text not null,save_date text  null,cust_code text not null, emp_id text not null ,akurasi text null, nama_pt text null, cabang text null, status text null, latitude text null, longitude text null, mcc text null, mnc text null, cid text null, lac text null);";

	    /**
	     * This table lives in its own file, CustTicker, at version 1, so onCreate runs when that
	     * file is first created.
	     */
	    private static final String DATABASE_NAME = "CustTicker";
	    private static final String DATABASE_TABLE = "tcustlocationticker";
	    private static final int DATABASE_VERSION = 1;      

	    public tcustlocationticker(Context ctx) 
	    {
	        this.context = ctx;
	        DBHelper = new DatabaseHelper(context);
	    }
	        
	    private static class DatabaseHelper extends SQLiteOpenHelper 
	    {
	        DatabaseHelper(Context context) 
	        {
	            super(context, DATABASE_NAME, null, DATABASE_VERSION);
	        }

	        @Override
	        public void onCreate(SQLiteDatabase db) 
	        {
	            db.execSQL(DATABASE_CREATE);
	        }

	        @Override
	        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	        {     
	        }
	    }
	    
	    public void truncate()
	    {
	        // Dropping discards every stored record, including those whose status is still
	        // "false"; db must already be set by open().
	        db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
	        DBHelper.onCreate(db);
	    }

	    
	    //---opens the database---
	    public tcustlocationticker open() throws SQLException 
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
	        // The if-not-exists clause makes this do nothing when the table already exists.
	        DBHelper.onCreate(db);
	    }
	  


	    //---insert a row into the database---
	    public long insert(String history_no,String cust_code,String nama_pt,String cabang, String Latitude, String Longitude, String akurasi, String mnc, String mcc, String cid, String lac, String emp_id, String save_date)
	    {
	        ContentValues initialValues = new ContentValues();

	        initialValues.put(KEY_History_No, history_no);
	        initialValues.put(KEY_Cust_Code, cust_code);
	        initialValues.put(KEY_Nama_PT, nama_pt);
	        initialValues.put(KEY_Cabang , cabang);
	        initialValues.put(KEY_Latitude, Latitude);
	        initialValues.put(KEY_Longitude, Longitude);
            initialValues.put(KEY_Akurasi, akurasi);
            initialValues.put(KEY_Mcc, mcc);
            initialValues.put(KEY_Mnc, mnc);
            initialValues.put(KEY_Cid, cid);
            initialValues.put(KEY_Lac, lac);
            initialValues.put(KEY_Emp_Id, emp_id);
            initialValues.put(KEY_Save_Date, save_date);
            // Every new record starts with status "false"; updateStatus() is the only method here
            // that changes it.
            initialValues.put(KEY_Status, "false");
	        // Returns the new _id, or -1 when the insert fails, for example when history_no,
	        // cust_code or emp_id is null.
	        return db.insert(DATABASE_TABLE, null, initialValues);
	    }

	    //---deletes a particular row---
	    public boolean delete(long rowId) 
	    {
	        // Returns true when a row with that _id was removed.
	        return db.delete(DATABASE_TABLE, KEY_ROWID + 
	                "=" + rowId, null) > 0;
	    }

	    //---retrieves all rows---
	    public Cursor getAll() throws SQLException 
	    {
        // Inner join: rows whose cust_code has no match in tcustomer are left out. tcustomer, in
        // this same database file, is created at login beside this table.
        String sql = "select tcustlocationticker.*"
                + ", tcustomer.cust_name "
                +" from tcustlocationticker, tcustomer where tcustlocationticker.cust_code =  tcustomer.cust_code";

        // The query has no placeholders, so the argument array is empty.
        String[] args = new String[] {
        };
	        
	        Cursor mCursor = db.rawQuery(sql, args);
	        if (mCursor != null) 
	        {
	            // The cursor is placed on its first row, or is empty when no record has a matching
	            // customer; each row carries cust_name after the table's own columns.
	            mCursor.moveToFirst();
	        }
	        return mCursor;
	    }



	    //---retrieves a particular row---
	    public Cursor getData(String History_No) throws SQLException
	    {
        // history_no has no unique constraint, so several rows may match; the cursor is placed on
        // the first.
        String sql = "select *  from tcustlocationticker where history_no = ?";

        String[] args = new String[] {
                History_No
        };

	        Cursor mCursor = db.rawQuery(sql, args);
	        if (mCursor != null) 
	        {
	            mCursor.moveToFirst();
	        }
	        return mCursor;
	    }

    //---retrieves the latest row of a customer---
    public Cursor getLastData(String Cust_Code) throws SQLException
    {
        // save_date is text, so desc orders it by string comparison, and the single row returned
        // is the newest only when the stored strings sort in time order; an unknown customer
        // yields an empty cursor.
        String sql = "select  mnc, mcc, lac, cid, latitude, longitude, akurasi " +
                " from tcustlocationticker where cust_code = ? order by save_date desc limit 1 ";

        String[] args = new String[] {
                Cust_Code
        };

        Cursor mCursor = db.rawQuery(sql, args);
        if (mCursor != null)
        {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

	    //---updates a row---
	 public boolean updateStatus(String History_no) 
	 	{
	        ContentValues args = new ContentValues();
	        args.put(KEY_Status, "true");
	         // Every row with that history_no is set to "true", and the result is true if at least
	         // one matched; String.valueOf turns a null argument into the text "null".
	         return db.update(DATABASE_TABLE, args, KEY_History_No + "= ?", new String[] { String.valueOf(History_no) }) > 0;
	    }
	 
	 
}
