/*
 * Keeps a local SQLite table of discount values, keyed by customer code, item brand and employee
 * id, in the AndroidPOS database, and refreshes it from a server. After open, insert posts the
 * user name, filters the reply and checks two sentinel replies. Otherwise it replaces the table
 * with the JSON array's rows in one transaction and returns "sukses" or a message. The public
 * transaction and lock toggles let callers group their own writes on the same handle, and getAll
 * returns every stored row.
 */
package mobile.database;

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

public class tdiscount {
	public static final String KEY_ROWID = "_id";
	public static final String KEY_Cust_Code = "cust_code";
	public static final String KEY_Item_Brand = "item_brand";
	public static final String KEY_Emp_Id = "emp_id";
	public static final String KEY_Disc1 = "disc1";
	public static final String KEY_Disc2 = "disc2";
	public static final String KEY_Min_Disc2 = "min_disc2";
	public static final String KEY_Max_Disc2 = "max_disc2";


	private static final String TAG = "tdiscount";
    /**
     * tgroup opens this same file, and onCreate runs only for whichever helper first creates it;
     * on a file another helper created, this table is built by creating or truncate.
     */
    private static final String DATABASE_NAME = "AndroidPOS";
    private static final String DATABASE_TABLE = "tdiscount";
    private static final int DATABASE_VERSION = 1;
    
    
    /**
     * Columns declared double get REAL affinity, so text bound by insert such as "12.5" is stored
     * as the number 12.5; min_disc2 is text and keeps the string as sent.
     */
    private static final String DATABASE_CREATE =
        "create table if not exists tdiscount " +
        "(_id integer primary key autoincrement ," +
        "cust_code text not null, " + 
		"item_brand text not null " +
        ",emp_id text not null, " +
		"disc1 double not null , " +
        "disc2 double not null," + 
        "min_disc2 text not null, " +
 		"max_disc2 double not null " +
         ")    "+         
        ";  ";
    
    JSONArray jArray;

    private final Context context;
    
    private DatabaseHelper DBHelper;
    private SQLiteDatabase db;

    public tdiscount(Context ctx) 
    {
        this.context = ctx;
        DBHelper = new DatabaseHelper(context);
    }
        
    public static class DatabaseHelper extends SQLiteOpenHelper 
    {
        public DatabaseHelper(Context context) 
        {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) 
        {
            db.execSQL(DATABASE_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion,     int newVersion) 
        {
           
        }
    }    
    

    
    //---opens the database---
    public tdiscount open() throws SQLException 
    {
        db = DBHelper.getWritableDatabase();
        return this;
    }
    
    /**
     * Pair with LockEnabled once the batch ends, as insert does around its own transaction.
     */
    public void LockDisabled() 
    {
        db.setLockingEnabled(false);
    }
    
	public void LockEnabled() 
	{
	    db.setLockingEnabled(true);
	}
    
    
    /**
     * Used as BeginTrans, writes, CommitTrans, EndTrans; skipping CommitTrans makes EndTrans roll
     * back.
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

    //---closes the database---    
    public void close() 
    {
        DBHelper.close();
    }
    
    public void truncate(){
    	db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
    	DBHelper.onCreate(db);
     }

    public void creating(){
    	DBHelper.onCreate(db);
     }
    
    public String insert(String user_name,String vargloballink) 
    {
    	
        // Indexes are resolved once; each loop pass then binds seven values and executes one
        // insert.
        DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(db, DATABASE_TABLE);
        final int cust_code = ih.getColumnIndex(KEY_Cust_Code);
        final int item_brand =  ih.getColumnIndex(KEY_Item_Brand);
        final int emp_id = ih.getColumnIndex(KEY_Emp_Id);

        final int disc1 = ih.getColumnIndex(KEY_Disc1);
        final int disc2 = ih.getColumnIndex(KEY_Disc2);
        final int min_disc2 = ih.getColumnIndex(KEY_Min_Disc2);
        final int max_disc2 = ih.getColumnIndex(KEY_Max_Disc2);


       	String errorcode=null;
        String res;
        try
        {

        	// Re-enabled after the transaction ends, on every path.
        	db.setLockingEnabled(false);
        	// The drop, recreate and inserts all fall inside this transaction, so an exception
        	// before setTransactionSuccessful restores the previous discount rows.
        	db.beginTransaction();
        	

			ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			postParameters.add(new BasicNameValuePair("user_name",user_name));
			// Only the user name is posted; an exception here or during parsing ends in the outer
			// catch with the generic sync message.
			String response = CustomHTTPClient.executeHttpPost(vargloballink + "searchdiscount.php",postParameters);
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
			
			// These replies return a message and leave the table untouched, since the transaction
			// ends unmarked.
			if (res.equals("tidakadadata")) {
				errorcode="Data Discount Tidak ditemukan";
			}
			else if(res.equals("error")) {
				errorcode="Error Saat Retrieve Data Discount";
			}
			else
			{
			
			try
			{
			
			// Parsing comes before truncate, so a reply that is not a JSON array never empties the
			// table.
			jArray = new JSONArray(res);
			
			truncate();
			
				   JSONObject json_data;
				   for(int i=0;i<jArray.length();i++){
				        json_data = jArray.getJSONObject(i);
				        ih.prepareForInsert();
				    
				        ih.bind(cust_code, json_data.getString("KODE_CUST"));
				        ih.bind(item_brand, json_data.getString("KODE_MEREK"));
				        ih.bind(emp_id, json_data.getString("KODE_SALES"));

				        // The discounts are read as strings and left to column affinity to
				        // convert; a missing key throws and rolls back the whole sync.
				        ih.bind(disc1, json_data.getString("DISC1"));
				        ih.bind(disc2, json_data.getString("DISC2"));
				        ih.bind(min_disc2, json_data.getString("MINDISC2"));
				        ih.bind(max_disc2, json_data.getString("MAXDISC2"));


				        ih.execute();	
				   }
				   
				   
			db.setTransactionSuccessful();
			errorcode="sukses";	   
			}
			catch(ParseException e2)
			{
				errorcode="Error Sync Data Discount";
			}
			
			}
			
		}
     	catch(Exception e){
     		errorcode="Error Sync Data Discount";
     	}
     	// Commits only if setTransactionSuccessful was reached; otherwise the drop and every
     	// insert are undone.
     	db.endTransaction();
     	ih.close();
     	db.setLockingEnabled(true);

        return errorcode;
    }
    
    // delete all data
    public boolean deleteAll()
    {
    	return db.delete(DATABASE_TABLE,null,null) > 0;
    }
    
    //---retrieves all the data---
    public Cursor getAll()
    {
        // The cursor is returned before its first row, unlike the getData methods, and the caller
        // must move and close it.
        return db.query(DATABASE_TABLE, new String[] {
        		KEY_ROWID, 
        		KEY_Cust_Code, 
        		KEY_Emp_Id,
        		KEY_Item_Brand,
        		KEY_Disc1,
				KEY_Disc2,
        		KEY_Min_Disc2,
        		KEY_Max_Disc2
                }, 
                null, 
                null, 
                null, 
                null, 
                null,
                null);
    }
    
}
