/*
 * Stores group names in a tgroup table of the AndroidPOS database and loads them from a server.
 * After open, insert posts an empty parameter list, filters the reply and checks two sentinel
 * replies. Otherwise it adds one row per JSON object inside a transaction and returns "sukses" or
 * a message. getAll and getData then read the names back as cursors.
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
import org.json.JSONArray;
import org.json.JSONObject;

public class tgroup {
	public static final String KEY_ROWID = "_id";
	public static final String KEY_Group_Name = "group_name";

	private static final String TAG = "tgroup";
    private static final String DATABASE_NAME = "AndroidPOS";
    private static final String DATABASE_TABLE = "tgroup";
    private static final int DATABASE_VERSION = 1;
    
    
    /**
     * This statement has no if not exists, so running onCreate while the table exists throws;
     * truncate avoids that by dropping first.
     */
    private static final String DATABASE_CREATE =
        "create table " +
        "tgroup (_id integer primary key autoincrement, " +
        " group_name text not null);";
   
    
    JSONArray jArray;

    private final Context context;
    
    private DatabaseHelper DBHelper;
    private SQLiteDatabase db;

    public tgroup(Context ctx) 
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
    public tgroup open() throws SQLException 
    {
        db = DBHelper.getWritableDatabase();
        return this;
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

    
    public String insert(String vargloballink) 
    {
    	
        // One index lookup; each row in the loop then binds only the group name.
        DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(db, DATABASE_TABLE);
        final int group_name = ih.getColumnIndex(KEY_Group_Name);

       	String errorcode=null;
        String res;
        try
        {

        	db.setLockingEnabled(false);
        	db.beginTransaction();
        	
			ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			String response = CustomHTTPClient.executeHttpPost(vargloballink + "searchgroup.php",postParameters);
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
			
			// A sentinel reply only sets a message; no rows are added and the transaction ends
			// unmarked.
			if (res.equals("tidakadadata")) {
				errorcode="Data Group Tidak ditemukan";
			}
			else if(res.equals("error")) {
				errorcode="Error Saat Retrieve Data Group";
			}
			else
			{
			
			try
			{
			
			// Nothing is cleared before this loop, so the fetched names are added to whatever
			// tgroup already holds; a JSON or insert failure rolls back only the rows added in
			// this call.
			jArray = new JSONArray(res);
			
				   JSONObject json_data;
				   for(int i=0;i<jArray.length();i++){
				        json_data = jArray.getJSONObject(i);
				        ih.prepareForInsert();
				    
				        ih.bind(group_name, json_data.getString("NAMA"));
				     
				        ih.execute();	
				   }
				   
				   
			db.setTransactionSuccessful();
			errorcode="sukses";	   
			}
			catch(ParseException e2)
			{
				errorcode="Error Sync Data Group";
			}
			
			}
			
		}
     	catch(Exception e){
     		// Unlike the fixed messages above, the caller receives the exception's own text, such
     		// as a JSONException's class and message, which never equals "sukses".
     		errorcode=e.toString();
     	}
     	// Commits only when setTransactionSuccessful was reached; otherwise the rows added in this
     	// call are discarded.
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
        // The cursor is returned before its first row; the caller moves and closes it.
        return db.query(DATABASE_TABLE, new String[] {
        		KEY_ROWID, 
        		KEY_Group_Name
                }, 
                null, 
                null, 
                null, 
                null, 
                null,
                null);
    }
    
    //---retrieves a particular data---
    public Cursor getData(String Nama) throws SQLException 
    {
        // Exact, case-sensitive match under SQLite's default collation; String.valueOf makes a
        // null argument search for the text "null".
        Cursor mCursor =
                db.query(DATABASE_TABLE, new String[] {
                		KEY_ROWID,
                		KEY_Group_Name
                }, 
                KEY_Group_Name + " = ?",
                new String[] { String.valueOf(Nama) },
                null, 
                null, 
                null, 
                null);
        // Left on the first row; with no match moveToFirst returns false and getCount is zero.
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    
}
