/*
 * Mirrors a list of payment methods from a web service into the tcarabayar table of the AndroidPOS
 * database. After open() stores the writable handle, insert() posts a request with no parameters
 * and, on a JSON array reply, drops and recreates the table and inserts one row per element. All
 * of that runs in one transaction, so the previous list survives any failure. getAll() reads the
 * stored rows and close() releases the helper.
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

public class tcarabayar {
	 public static final String KEY_Kode_Bayar = "kodebayar";
	 public static final String KEY_Nama_Bayar = "namabayar";
	 public static final String KEY_Lama_Bayar = "lamabayar";
	 public static final String KEY_Disc3 = "disc3";
	 public static final String KEY_ROWID = "_id";

	 private static final String TAG = "tcarabayar";
	    private DatabaseHelper DBHelper;
	    private SQLiteDatabase db;
	    JSONArray jArray;
	 private final Context context;
	    /**
	     * The if-not-exists clause lets onCreate run again on an existing table, as creating()
	     * does, without error; lamabayar and disc3 are declared double and not null.
	     */
	    private static final String DATABASE_CREATE =
	        "create table if not exists tcarabayar (_id integer primary key autoincrement, "
	        + "kodebayar text null, namabayar text null, lamabayar double not null, disc3 double not null"
	        + ");";

	    private static final String DATABASE_NAME = "AndroidPOS";
	    private static final String DATABASE_TABLE = "tcarabayar";
	    private static final int DATABASE_VERSION = 1;      


	    public tcarabayar(Context ctx) 
	    {
	        this.context = ctx;
	        DBHelper = new DatabaseHelper(context);
	    }

	    /**
	     * Shares the AndroidPOS file at version 1; SQLiteOpenHelper calls onCreate only when that
	     * file is first created, so when another helper created it this table needs creating()
	     * after open().
	     */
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
	        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	        {
	        }
	    }

	    //---opens the database---
	    public tcarabayar open() throws SQLException 
	    {
	        db = DBHelper.getWritableDatabase();
	        return this;
	    }

	    /**
	     * EndTrans commits only if CommitTrans ran after BeginTrans; otherwise it rolls back
	     * everything done since BeginTrans.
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

	    public void truncate()
	    {
	        // insert() calls this inside its own transaction, so the drop is undone when that
	        // transaction is not marked successful.
	        db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
	        DBHelper.onCreate(db);
	    }

	    public void creating()
	    {
	        // Can be called repeatedly because of the if-not-exists clause; db must already be set
	        // by open().
	        DBHelper.onCreate(db);
	    }

	    public String insert(String vargloballink)
	    {


	    		DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(db, "tcarabayar");
		    	final int kodebayar = ih.getColumnIndex("kodebayar");
		    	final int namabayar  = ih.getColumnIndex("namabayar");
		    	final int lamabayar = ih.getColumnIndex("lamabayar");
		    	final int disc3 = ih.getColumnIndex("disc3");
	            String errorcode;
	   	try {

		   			db.setLockingEnabled(false);
		   			db.beginTransaction();    				    		   		  

		   		    // The request carries no parameters, unlike the username sent for news
		   		    // messages.
		   		    ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		        	 

                    String response = CustomHTTPClient.executeHttpPost(
                    		vargloballink + "searchcarabayar.php",
                            postParameters);

                    String res=response.toString();

                    res= res.trim();
		        	StringBuilder sb = new StringBuilder("");
		        	
                    // keep only characters below U+FDE8, dropping e.g. a byte-order mark
                    char[] utf8 = res.toCharArray();
                    for(int i = 0; i < utf8.length; i++){
                    	if(utf8[i]<65000)
                    		sb.append(utf8[i]);
                    }
                    res = sb.toString();
                    
                    // These fixed replies leave the stored list untouched, since truncate() is
                    // reached only after a JSON array parses.
                    if (res.equals("tidakadadata")) errorcode = "Data Cara Pembayaran Tidak ditemukan";
		        	else if (res.equals("error")) errorcode = "Error Saat Retrieve Data Cara Pembayaran";
		        	else
		        	{
		   		try
		   		{
	    			jArray = new JSONArray(res);
	    			
		    		// Emptying the table after parsing but inside the transaction means a reply
		    		// that is not a JSON array keeps the old rows, and a failure on any element
		    		// rolls back both the drop and the rows already inserted.
		    		truncate();
					for(int i=0;i<jArray.length();i++){
						JSONObject json_data = jArray.getJSONObject(i);
						ih.prepareForInsert();
	    				ih.bind(kodebayar, json_data.getString("KODEBAYAR"));
	    				ih.bind(namabayar, json_data.getString("NAMABAYAR"));
	    				// LAMABAYAR is bound as text; the double declaration gives the column REAL
	    				// affinity, so a value such as "30" is stored as 30.0.
	    				ih.bind(lamabayar, json_data.getString("LAMABAYAR"));
	    				// getDouble throws a JSONException when DISC3 is missing or not numeric,
	    				// sending control to the outer catch.
	    				ih.bind(disc3, json_data.getDouble("DISC3"));
	    				ih.execute();	    		   		    
					}

					db.setTransactionSuccessful();
					errorcode = "sukses";
	    		
	    		
		   		}
		   		catch (ParseException e1) 
		   		{
	            	errorcode = "Error Sync Data Cara Pembayaran";
			 	} 
		        	}
	    	} 
	    	catch (Exception e) 
	    	{
	    		// Every exception here, JSON and network errors included, is reported with the
	    		// same fixed message.
	    		errorcode = "Error Sync Data Cara Pembayaran";
	    	}

			// endTransaction commits only when setTransactionSuccessful was reached; otherwise the
			// previous table contents come back.
			db.endTransaction();
			ih.close();
			db.setLockingEnabled(true);
	        return errorcode;
	   	
	    }

	    

	    //---deletes all rows---
	    public boolean deleteAll() 
	    {
	    	// Returns false when the table was already empty.
	    	return db.delete(DATABASE_TABLE, null, null) > 0;    
	    }

	    //---retrieves all rows---
	    public Cursor getAll() 
	    {
	        // The cursor starts before the first row, with columns in the order listed here.
	        return db.query(DATABASE_TABLE, new String[] {
	        		KEY_ROWID, 
	        		KEY_Kode_Bayar,
					KEY_Nama_Bayar,
					KEY_Lama_Bayar,
					KEY_Disc3
	                }, 
	                null, 
	                null, 
	                null, 
	                null, 
	                null,
					null);
	    }

	    

}
