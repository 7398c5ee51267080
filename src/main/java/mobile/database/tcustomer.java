/*
 * Keeps a local SQLite copy of customer records in the CustTicker database and refreshes it from a
 * server. A caller constructs the object, calls open to get the writable database, then uses
 * insert to replace the table with the server's customer list, the query methods to read it back
 * as cursors, and close when done. insert posts the user name and customer name, filters the
 * reply, and checks two sentinel replies. Otherwise it rebuilds the table from a JSON array inside
 * one transaction and returns a status string.
 */
package mobile.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.ParseException;

import include.CustomHTTPClient;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class tcustomer {
	/**
	 * Column names are public so callers can read cursor columns by name, e.g.
	 * getColumnIndex(KEY_Cust_Code).
	 */
	public static final String KEY_ROWID = "_id";
	public static final String KEY_Cust_Code = "cust_code";
	public static final String KEY_Cust_Name = "cust_name";
	public static final String KEY_Cust_Address = "cust_address";
	public static final String KEY_Cust_City = "cust_city";
	public static final String KEY_Nama_Pt = "nama_pt";
	public static final String KEY_Cabang = "cabang";
	public static final String KEY_Latitude = "latitude";
	public static final String KEY_Longitude = "longitude";
	public static final String KEY_Cust_PaymentDue = "cust_paymentdue";

	private static final String TAG = "tcustomer";
    /**
     * Customer rows live in their own database file, apart from the AndroidPOS file used by
     * tdiscount and tgroup.
     */
    private static final String DATABASE_NAME = "CustTicker";
    private static final String DATABASE_TABLE = "tcustomer";
    private static final int DATABASE_VERSION = 1;
    
    
    /**
     * nama_pt, cabang, latitude, longitude, tipe_harga, cara_bayar and cust_paymentdue may be
     * null. insert fills only the four not-null text columns, so synced rows leave these null.
     */
    private static final String DATABASE_CREATE =
        "create table if not exists tcustomer " +
        "(_id integer primary key autoincrement, " + 
        "cust_code text not null, " + 
        "cust_name text not null, " +
        "cust_address text not null, " +
        "cust_city text not null, " +
        "nama_pt text null, " +
        "cabang text null, " +
        "latitude real null, " +
        " longitude real null, " +
        "tipe_harga text null, cara_bayar text null, cust_paymentdue integer null" +
        " );";

    
    JSONArray jArray;

    private final Context context;
    
    /**
     * Set once in the constructor; db stays null until open runs, so every other method requires
     * open to be called first.
     */
    private DatabaseHelper DBHelper;
    private SQLiteDatabase db;

    public tcustomer(Context ctx) 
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
            // SQLiteOpenHelper calls this only when the database file is first created; truncate
            // and creating also call it directly, which the if not exists clause allows when the
            // table is already there.
            db.execSQL(DATABASE_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion,     int newVersion) 
        {
           
        }
    }    
    
    
    /**
     * Callers pair these as BeginTrans, the writes, CommitTrans, then EndTrans; EndTrans without
     * CommitTrans rolls the writes back.
     */
    public void BeginTrans() 
    {  
        db.beginTransaction();
    }
    
    public void EndTrans() 
    {  
        db.endTransaction();
    }

    public void CommitTrans() 
    {
        db.setTransactionSuccessful();
    }
    
    //---opens the database---
    public tcustomer open() throws SQLException 
    {
        // getWritableDatabase creates the file and runs onCreate on first use; the returned handle
        // is kept for every later call.
        db = DBHelper.getWritableDatabase();
        return this;
    }

    //---closes the database---    
    public void close() 
    {
        // Closes the helper's database; open must be called again before further queries or
        // writes.
        DBHelper.close();
    }
    
    public void truncate(){
    	// Every row is discarded; when called inside a transaction, the drop is undone with
    	// everything else if the transaction is never marked successful.
    	db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
    	DBHelper.onCreate(db);
     }

    public void creating(){
    	DBHelper.onCreate(db);
     }
    
    public String insert(String name,String user_name,String vargloballink) 
    {
    	
        // Column indexes are looked up once, so each row in the loop below only binds values and
        // executes.
        DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(db, DATABASE_TABLE);
        final int cust_code = ih.getColumnIndex(KEY_Cust_Code);
        final int cust_name = ih.getColumnIndex(KEY_Cust_Name);
        final int cust_address = ih.getColumnIndex(KEY_Cust_Address);
        final int cust_city = ih.getColumnIndex(KEY_Cust_City);
        final int nama_pt = ih.getColumnIndex(KEY_Nama_Pt);
        final int cabang = ih.getColumnIndex(KEY_Cabang);

       	String errorcode=null;
        String res;
        try
        {

        	// Locking is turned back on after the transaction ends, on every path.
        	db.setLockingEnabled(false);
        	// The drop, recreate and all inserts share this one transaction, so a failure anywhere
        	// before setTransactionSuccessful leaves the previous customer rows in place.
        	db.beginTransaction();
        	

			ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			postParameters.add(new BasicNameValuePair("user_name",user_name));
			postParameters.add(new BasicNameValuePair("cust_name",name));
			// Any exception from the post, from toString on the reply, or later from JSON parsing
			// or inserts reaches the outer catch and yields the generic sync message.
			String response = CustomHTTPClient.executeHttpPost(vargloballink + "searchcustomer.php",postParameters);
			res=response.toString();
			res= res.trim();

	        // drop characters from U+FDE8 upwards
	        StringBuilder properString = new StringBuilder("");
	        char[] chars = res.toCharArray();
	        for (int i = 0; i < chars.length; i++) {
	            if (chars[i] < 0xFDE8) {
	                properString.append(chars[i]);
	            }
	        }
	        res=properString.toString();
			
			// A sentinel reply only sets a message; the table is untouched and the transaction
			// ends unmarked.
			if (res.equals("tidakadadata")) {
				errorcode="Data Pelanggan Tidak ditemukan";
			}
			else if(res.equals("error")) {
				errorcode="Error Saat Retrieve Data Pelanggan";
			}
			else
			{
			
			try
			{
			
			// A reply that is neither sentinel nor a JSON array throws here, before truncate, so
			// the old rows survive.
			jArray = new JSONArray(res);
			
			truncate();	
			
				   JSONObject json_data;
				   for(int i=0;i<jArray.length();i++){
				        json_data = jArray.getJSONObject(i);
				        ih.prepareForInsert();
				    
				        // getString throws if a key is missing, which aborts the whole sync and
				        // rolls back rather than storing a partial list.
				        ih.bind(cust_code, json_data.getString("CUST_CODE"));
				        ih.bind(cust_name, json_data.getString("CUST_NAME"));
				        ih.bind(cust_address, json_data.getString("CUST_ADDRESS"));
				        ih.bind(cust_city, json_data.getString("CUST_CITY"));
				        ih.execute();	
				   }
				   
				   
			db.setTransactionSuccessful();
			// Callers test for this exact value to detect success; every other return value is a
			// message for the user.
			errorcode="sukses";	   
			}
			catch(ParseException e2)
			{
				errorcode="Error Sync Data Pelanggan";
			}
			
			}
			
		}
     	catch(Exception e){
     		errorcode="Error Sync Data Pelanggan";
     	}
     	// Commits only when setTransactionSuccessful was reached; otherwise everything since
     	// beginTransaction is undone.
     	db.endTransaction();
     	ih.close();
     	db.setLockingEnabled(true);

        return errorcode;
    }
    
    //---deletes a particular data---
    public boolean delete(String Cust_Code)
    {
        // Removes every row with this code, binding it as an argument, and reports whether at
        // least one row went.
        return db.delete(DATABASE_TABLE, KEY_Cust_Code + 
        		"=?", new String[] { Cust_Code }) > 0;
    }
    
    // delete all data
    public boolean deleteAll()
    {
    	return db.delete(DATABASE_TABLE,null,null) > 0;
    }
    
    //---retrieves all the data---
    public Cursor getAll()
    {
        return db.query(DATABASE_TABLE, new String[] {
        		KEY_ROWID, 
        		KEY_Cust_Code, 
        		KEY_Cust_Name,
        		KEY_Cust_Address,
        		KEY_Cust_City,
        		KEY_Nama_Pt,
        		KEY_Cabang
                }, 
                null, 
                null, 
                null, 
                null, 
                null,
                null);
    }
    
    //---retrieves a particular data---
    public Cursor getData(String Cust_Name) throws SQLException 
    {
        // Substring match: the argument is wrapped in %, so "jaya" finds "SURYA JAYA" because
        // SQLite LIKE ignores ASCII case; a % or _ inside the argument also acts as a wildcard.
        Cursor mCursor =
                db.query(DATABASE_TABLE, new String[] {
                		KEY_ROWID,
                		KEY_Cust_Code, 
                		KEY_Cust_Name,
                		KEY_Cust_Address
                		, KEY_Cust_City,
                		KEY_Nama_Pt,
                		KEY_Cabang,
                		KEY_Cust_PaymentDue
                }, 
                KEY_Cust_Name + " LIKE ?",
                new String[] { "%" + Cust_Name + "%" },
                null, 
                null, 
                null, 
                null);
        if (mCursor != null) {
            // The cursor comes back already on its first row; with no matches moveToFirst returns
            // false, so callers check getCount before reading.
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    
    //---retrieves a particular data---
    public Cursor getExactData(String Cust_Code) throws SQLException 
    {
        // Exact match on cust_code. Unlike getData, it returns no nama_pt or cabang columns, but
        // the payment due that a new order starts from.
        Cursor mCursor =
                db.query(DATABASE_TABLE, new String[] {
                		KEY_ROWID,
                		KEY_Cust_Code, 
                		KEY_Cust_Name,
                		KEY_Cust_Address
                		, KEY_Cust_City,
                		KEY_Cust_PaymentDue
                }, 
                KEY_Cust_Code + " = ?",
                new String[] { String.valueOf(Cust_Code) },
                null, 
                null, 
                null, 
                null);
        // String.valueOf turns a null code into the text "null", so the query looks for that text
        // instead of throwing; the cursor is positioned as in getData.
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    
    
    
    
    
    //---updates a customer---
    public boolean updateData(long rowId, 
    		String Cust_Code, 
    		String Cust_Name, 
    		String Cust_Address, 
    		String Cust_City,
    		Integer Cust_PaymentDue,
    		String Cust_Level
    		) 
    {
        // Rows are matched by cust_code rather than row id, so every row with that code gets the
        // new name, address and city; returns true when at least one row changed.
        ContentValues args = new ContentValues();
        args.put(KEY_Cust_Name, Cust_Name);
        args.put(KEY_Cust_Address, Cust_Address);
        args.put(KEY_Cust_City, Cust_City);
        
        return db.update(DATABASE_TABLE, args, 
                         KEY_Cust_Code + "=?", new String[] { Cust_Code }) > 0;
    }
    
}
