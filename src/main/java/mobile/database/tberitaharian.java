/*
 * Keeps a local SQLite copy of daily news messages in the tberitaharian table of the AndroidPOS
 * database and fills it from a web service. A caller constructs the class, calls open() to store
 * the writable handle that every other method uses, and calls close() when done; any other call
 * made before open() meets a null handle. insert() posts a username, parses the JSON array reply
 * and adds one row per element inside a single transaction. The update methods later change the
 * status, selection and read flags of single rows by _id.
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

public class tberitaharian {
	 public static final String KEY_Tanggal = "tanggal";
	 public static final String KEY_Dari = "dari";
	 public static final String KEY_Kepada = "kepada";
	 public static final String KEY_Judul = "judul";
	 public static final String KEY_Isi = "isi";
	 public static final String KEY_Status = "status";
	 public static final String KEY_Is_Selected = "is_selected";
	 public static final String KEY_Is_Read = "is_read";
	 public static final String KEY_ROWID = "_id";

	 private static final String TAG = "tberitaharian";
	    private DatabaseHelper DBHelper;
	    private SQLiteDatabase db;
	    /**
	     * Holds the array parsed by the most recent insert(); each call replaces it, and no other
	     * method in this class reads it.
	     */
	    JSONArray jArray;
	 private final Context context;
	    /**
	     * Every column is nullable text, is_read and is_selected included, so the flags hold
	     * whatever strings the server or the update methods supply.
	     */
	    private static final String DATABASE_CREATE =	"create table tberitaharian (_id integer primary key autoincrement, "
	        + "tanggal text null, dari text null, kepada text null, judul text null , isi text null, status text null , is_selected text null, is_read text null" +");";

	    private static final String DATABASE_NAME = "AndroidPOS";
	    private static final String DATABASE_TABLE = "tberitaharian";
	    private static final int DATABASE_VERSION = 1;

	    public void truncate()
	    {
	        // Dropping the table and running onCreate again empties it; db must already be set by
	        // open().
	        db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
	        DBHelper.onCreate(db);
	    }



	    public tberitaharian(Context ctx)
	    {
	        this.context = ctx;
	        DBHelper = new DatabaseHelper(context);
	    }

	    private static class DatabaseHelper extends SQLiteOpenHelper
	    {
	        DatabaseHelper(Context context)
	        {
	            // The database file AndroidPOS at version 1 is also used by tcarabayar's helper.
	            // SQLiteOpenHelper runs onCreate only when the file is first created, so this
	            // table exists only if this helper created the file or truncate() has since built
	            // it.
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
	    public tberitaharian open() throws SQLException
	    {
	        // getWritableDatabase creates or opens the file on first use and throws if it cannot
	        // be opened; the handle is kept in db for all other methods.
	        db = DBHelper.getWritableDatabase();
	        return this;
	    }
	    /**
	     * BeginTrans, CommitTrans and EndTrans wrap the Android transaction calls and must run in
	     * that order: EndTrans commits only if CommitTrans ran after BeginTrans, and otherwise
	     * rolls back everything done since BeginTrans.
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

	    public String insert(String username , String vargloballink)
	    {
	    		// Column indexes are looked up once, before the loop, so each row only binds
	    		// values by position.
	    		DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(db, "tberitaharian");
		    	final int tanggal = ih.getColumnIndex("tanggal");
		    	final int dari = ih.getColumnIndex("dari");
		    	final int kepada = ih.getColumnIndex("kepada");
		    	final int judul = ih.getColumnIndex("judul");
		    	final int isi = ih.getColumnIndex("isi");
		    	final int is_selected = ih.getColumnIndex("is_selected");
		    	final int is_read = ih.getColumnIndex("is_read");
	            String errorcode;
	   	try {
		   			// Locking is switched off for the bulk load and switched back on at the end of
		   			// the method, whatever the outcome.
		   			db.setLockingEnabled(false);
		   			// The transaction begins before the network call, so every exit path, a failed
		   			// request included, reaches the single endTransaction below.
		   			db.beginTransaction();

		   		    ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
                    
                    postParameters.add(new BasicNameValuePair("username",username));
                    
                    String response = CustomHTTPClient.executeHttpPost(
                    		vargloballink + "searchberitaharian.php",
                            postParameters);
                    
		        	// A null response throws here and is reported through the outer catch as the
		        	// exception text.
		        	String res=response.toString();
		        	res= res.trim();
		        	StringBuilder sb = new StringBuilder("");
		        	
                    // keep only characters below U+FDE8, dropping e.g. a byte-order mark
                    char[] utf8 = res.toCharArray();
                    for(int i = 0; i < utf8.length; i++){
                    	if(utf8[i]<65000) {
                    		sb.append(utf8[i]);
                    	}
                    }
                    res = sb.toString();
                    
                    // These fixed replies mean an empty result or a server-side failure; in both
                    // cases no row is added and the transaction ends without success.
                    if (res.equals("tidakadadata")) errorcode = "Data Berita Harian Tidak ditemukan";
		        	else if (res.equals("error")) errorcode = "Error Saat Retrieve Data Berita Harian";
		        	else
		        	{
		   		try
		   		{
					// Existing rows are not removed first, so each successful call appends the
					// whole reply to what is already stored.
					jArray = new JSONArray(res);
                    

					for(int i=0;i<jArray.length();i++){
							JSONObject json_data = jArray.getJSONObject(i);
							// status is not bound, so new rows hold null there until updateStatus
							// sets it.
							ih.prepareForInsert();
							// The JSON key SUBJECT fills judul and BERITA fills isi; the other
							// keys are their column names in upper case.
							ih.bind(dari, json_data.getString("DARI"));
							ih.bind(kepada, json_data.getString("KEPADA"));
							ih.bind(judul, json_data.getString("SUBJECT"));
							ih.bind(tanggal, json_data.getString("TANGGAL"));
							ih.bind(isi, json_data.getString("BERITA"));
							ih.bind(is_read, json_data.getString("IS_READ"));
							ih.bind(is_selected, json_data.getString("IS_SELECTED"));

							// If an element lacks one of these keys, getString throws a
							// JSONException that the outer catch reports; for a reply of three
							// objects whose third has no BERITA, the first two inserts are rolled
							// back by endTransaction.
							ih.execute();
					}

					// Success is marked only after the last row, so the batch is kept all or
					// nothing.
					db.setTransactionSuccessful();
					errorcode = "sukses";
		   		}
		   		catch (ParseException e1) 
		   		{
	            	errorcode = "Error Sync Data Berita Harian";
					
			 	} 
		        	}
	     	} 
	     	catch (Exception e) 
	     	{
	     		// Any other failure, JSON and network errors included, returns the exception's own
	     		// text rather than a fixed message.
	     		errorcode = e.toString();
	 		}
	      	
			// endTransaction commits only when setTransactionSuccessful ran above; ih.close
			// releases the compiled insert statement.
			db.endTransaction();
			ih.close();
			db.setLockingEnabled(true);
	        return errorcode;
	   	
	    }

	    


	    //---deletes a particular row---
	    public boolean delete(long rowId) 
	    {
	        // Returns true when a row with that _id existed and was removed, false otherwise.
	        return db.delete(DATABASE_TABLE, KEY_ROWID + 
	                "=" + rowId, null) > 0;
	    }

	    //---retrieves all rows---
	    public Cursor getAll()
	    {
	        // No selection or ordering is given, so every row comes back in SQLite's own order;
	        // the cursor starts before the first row.
	        return db.query(DATABASE_TABLE, new String[] {
	                KEY_ROWID, 
	                KEY_Tanggal,
	                KEY_Dari,
					KEY_Kepada,
					KEY_Judul,
					KEY_Isi,
					KEY_Status,
					KEY_Is_Selected,
					KEY_Is_Read,
	                }, 
	                null, 
	                null, 
	                null, 
	                null, 
	                null,
	                null);
	    }

	    //---retrieves a particular row---
	    public Cursor getData(Integer ID) throws SQLException 
	    {
	        // The id is concatenated into the where clause; a null ID yields "_id = null", which
	        // matches no row.
	        Cursor mCursor =
	                db.query(DATABASE_TABLE, new String[] {
	                		KEY_ROWID,
                      KEY_Tanggal,
	                  KEY_Dari,
					  KEY_Kepada,
					  KEY_Judul,
					  KEY_Isi,
					  KEY_Status,
					   KEY_Is_Selected,
					   KEY_Is_Read,
                      }, 
                      		KEY_ROWID + " = " + ID, 
                        null,
                        null, 
                        null, 
                        null,
                        null);
	        if (mCursor != null) 
	        {
	            // The cursor is moved to its first row for the caller; when no _id matches it is
	            // empty and moveToFirst returns false.
	            mCursor.moveToFirst();
	        }
	        return mCursor;
	    }


	    //---updates a row---
	 	public boolean updateStatus(Integer ID, String Status) 
	 	{
	 		ContentValues args = new ContentValues();
	 		args.put(KEY_Status, Status);
	 		// Returns true only when a row with that _id exists; each of the three updaters
	 		// changes just its one column.
	 		return db.update(DATABASE_TABLE, args, KEY_ROWID + "= " + ID, null) > 0;
	 	}

		public boolean updateSelected(Integer ID, String Is_Selected)
		{
			ContentValues args = new ContentValues();
			args.put(KEY_Is_Selected, Is_Selected);
			return db.update(DATABASE_TABLE, args, KEY_ROWID + "= " + ID, null) > 0;
		}


		public boolean updateRead(Integer ID, String Is_Read)
		{
			ContentValues args = new ContentValues();
			args.put(KEY_Is_Read, Is_Read);
			return db.update(DATABASE_TABLE, args, KEY_ROWID + "= " + ID, null) > 0;
		}

}
