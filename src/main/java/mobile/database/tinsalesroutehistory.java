/*
 * Keeps a local SQLite copy of a salesperson's route visits, refreshes it from a remote endpoint,
 * and updates it as visits are checked in, checked out and ordered. A caller constructs the class
 * and then calls open() to fill the db field. Every other method reads or writes through that
 * field, so open() must come first, and close() releases the helper. insert() posts a name to the
 * server; when the reply parses as a JSON array, it drops, recreates and refills the table inside
 * one transaction. Queries return cursors already moved to the first row, and update methods
 * report whether any row changed.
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

public class tinsalesroutehistory {
	/**
	 * Holds the array last parsed by insert(). No other method reads it.
	 */
	JSONArray jArray; //JSON Array definition	

	public static final String KEY_ROWID = "_id";			//ROwID
	public static final String KEY_History_No = "history_no";
	public static final String KEY_Route_Date = "route_date";
	public static final String KEY_Sales_ID = "sales_id";
	public static final String KEY_Cust_Code = "cust_code";
	public static final String KEY_Check_In = "check_in";
	public static final String KEY_Check_Out = "check_out";
	public static final String KEY_Latitude_In = "latitude_in";
	public static final String KEY_Longitude_In = "longitude_in";
	public static final String KEY_Latitude_Out = "latitude_out";
	public static final String KEY_Longitude_Out = "longitude_out";
	public static final String KEY_Jenis_Saran = "jenis_saran";
	public static final String KEY_Deskipsi_Saran = "deskripsi_saran";
	public static final String KEY_Alasan_Tidak_Terkunjungi = "alasan_tidak_terkunjungi";
	public static final String KEY_Order_Time = "order_time";
	public static final String KEY_Route_Type = "route_type";
	public static final String KEY_Status = "status";
	public static final String KEY_Status_Terkunjungi = "status_terkunjungi";
	public static final String KEY_Urutan = "urutan";
	public static final String KEY_Omzet = "omzet";
	public static final String KEY_Jumlah_Limit = "jumlah_limit";
	public static final String KEY_Overdue = "overdue";
	public static final String KEY_MNC = "mnc";
	public static final String KEY_MCC = "mcc";
	public static final String KEY_CID = "cid";
	public static final String KEY_LAC = "lac";
	private static final String TAG = "tinsalesroutehistory";
	/**
	 * The joins below read tcustomer and tinsellhistory, so those tables must live in this same
	 * database file. Because the create statement uses "if not exists", creating() can run it on
	 * an existing file without error.
	 */
	private static final String DATABASE_NAME = "CustTicker";
	private static final String DATABASE_TABLE = "tinsalesroutehistory";
	private static final int DATABASE_VERSION = 1;
	/**
	 * status and status_terkunjungi hold the text "true" or "false", not booleans. history_no
	 * carries no uniqueness constraint.
	 */
	private static final String DATABASE_CREATE =
			"create table if not exists tinsalesroutehistory (_id integer primary key autoincrement, "
					+ " history_no text not null ,"
					+ "route_date text not null, "
					+ "sales_id text not null, "
					+ "cust_code text not null, "
					+ "check_in text null, "
					+ "check_out text null, "
					+ "latitude_in text null, "
					+ "longitude_in text null, "
					+ " mcc text null, "
					+ "mnc text null, "
					+ "cid text null, "
					+ "lac text null, "
					+ "latitude_out text null, "
					+ "longitude_out text null, "
					+ "jenis_saran text null , "
					+ "deskripsi_saran text null, "
					+ "alasan_tidak_terkunjungi text null,"
					+ "order_time text null, "
					+ "route_type text null,"
					+ "status_terkunjungi text null, "
					+ "urutan number null, "
					+ "omzet number null, "
					+ "jumlah_limit number null, "
					+ "overdue number null, "
					+ "status text null );";

	private final Context context;
	private DatabaseHelper DBHelper;
	/**
	 * Stays null until open() is called, so every query or update before that fails.
	 */
	private SQLiteDatabase db;
	public tinsalesroutehistory(Context ctx)
	{
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);
	}
	private static class DatabaseHelper extends SQLiteOpenHelper
	{
		DatabaseHelper(Context context)
		{
			// The version is fixed at 1 and onUpgrade is empty. Columns added to DATABASE_CREATE
			// therefore reach an existing file only when truncate() drops and recreates the table.
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db)
		{
			db.execSQL(DATABASE_CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion,
				int newVersion) {

		}
	}

	/**
	 * Needs an open db. All rows are lost, and the table is rebuilt from DATABASE_CREATE.
	 */
	public void truncate()
	{
		db.execSQL("DROP TABLE IF EXISTS "+ DATABASE_TABLE);
		DBHelper.onCreate(db);
	}


	/**
	 * Runs the create statement on the open database. It changes nothing if the table already
	 * exists.
	 */
	public void creating()
	{

		DBHelper.onCreate(db);
	}
	/**
	 * Returns this so construction and opening can be chained in one expression.
	 */
	public tinsalesroutehistory open() throws SQLException
	{
		db = DBHelper.getWritableDatabase();

		return this;
	}

	/**
	 * Call BeginTrans, do the work, call CommitTrans, then call EndTrans. EndTrans without
	 * CommitTrans rolls back every change made since BeginTrans.
	 */
	public void BeginTrans(){
		db.beginTransaction();
	}

	public void EndTrans(){
		db.endTransaction();
	}

	public void CommitTrans(){
		db.setTransactionSuccessful();
	}
	public void close()
	{
		DBHelper.close();

	}


	/**
	 * Fetches route rows for name from vargloballink + "searchroute.php" and returns a status
	 * string, "sukses" on success. For example, a reply of "error" leaves the table untouched. A
	 * JSON array of three objects replaces the whole table with three rows.
	 */
	public String insert(String name, String vargloballink)
	{
		String errorcode;
		// Column indexes are looked up once here and reused for every row bound in the loop below.
		DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(db,DATABASE_TABLE);
		final int history_no = ih.getColumnIndex(KEY_History_No);
		final int route_date = ih.getColumnIndex(KEY_Route_Date);
		final int sales_id = ih.getColumnIndex(KEY_Sales_ID);
		final int cust_code = ih.getColumnIndex(KEY_Cust_Code);
		final int check_in = ih.getColumnIndex(KEY_Check_In);
		final int check_out = ih.getColumnIndex(KEY_Check_Out);
		final int order_time = ih.getColumnIndex(KEY_Order_Time);
		final int route_type = ih.getColumnIndex(KEY_Route_Type);
		final int urutan = ih.getColumnIndex(KEY_Urutan);
		final int status_terkunjungi = ih.getColumnIndex(KEY_Status_Terkunjungi);
		final int omzet = ih.getColumnIndex(KEY_Omzet);
		final int overdue = ih.getColumnIndex(KEY_Overdue);
		final int jumlah_limit = ih.getColumnIndex(KEY_Jumlah_Limit);

		// Any exception, such as a network failure, a null reply or a missing JSON key, lands in
		// the outer catch. The transaction is then never marked successful, so endTransaction
		// rolls back the drop and any inserts, and the previous rows survive.
		try {
			// Locking is switched back on after the transaction ends, on every path.
			db.setLockingEnabled(false);
			db.beginTransaction();

			ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			postParameters.add(new BasicNameValuePair("name", name));
			// A null reply would throw at toString() and end in the generic sync error string.
			String response = CustomHTTPClient.executeHttpPost(vargloballink + "searchroute.php",postParameters);
			String res=response.toString();
			res= res.trim();
			// strip characters from U+FDE8 upward, such as a byte order mark
			StringBuilder s1=new StringBuilder("");
			char c[] = res.toCharArray();
			for (int i = 0; i < c.length ; i++) {
				if(c[i]< '\uFDE8'){
					s1.append(c[i]);}
			}
			res = s1.toString();

			// Both sentinel replies return before truncate(), so the existing rows stay as they
			// were.
			if (res.equals("tidakadadata")){
				errorcode = "Data Rute Tidak ditemukan";
			}
			else if (res.equals("error")){
				errorcode = "Error Saat Retrieve Data Rute";
			}

			else{
				try {
					// A reply that is not a JSON array throws JSONException here. The outer catch
					// turns it into the same sync error string.
					jArray = new JSONArray(res);

					// The drop happens only after the reply has parsed. Because it runs inside the
					// open transaction, it is undone if any later row fails.
					truncate();

					for (int i=0; i < jArray.length(); i++) {

						JSONObject json_data = jArray.getJSONObject(i);
						ih.prepareForInsert();
						// getString throws if a key is absent, so one object lacking, say, "LIMIT"
						// aborts the whole sync. Numeric fields are bound as text, and the number
						// columns' numeric affinity converts numeric-looking values on storage.
						ih.bind(route_date, json_data.getString("ROUTE_DATE"));
						ih.bind(sales_id, json_data.getString("SALES_ID"));
						ih.bind(cust_code, json_data.getString("CUST_CODE"));
						ih.bind(check_in, json_data.getString("CHECK_IN"));
						ih.bind(check_out, json_data.getString("CHECK_OUT"));
						ih.bind(order_time, json_data.getString("ORDER_TIME"));
						ih.bind(route_type, json_data.getString("ROUTE_TYPE"));
						ih.bind(urutan, json_data.getString("URUTAN"));
						// Every freshly synced row starts unvisited. updateOrderTime, updateSaran
						// or updateStatusTerkunjungi later set it to "true".
						ih.bind(status_terkunjungi, "false");
						ih.bind(omzet, json_data.getString("OMZET"));
						ih.bind(overdue, json_data.getString("OVERDUE"));
						ih.bind(jumlah_limit, json_data.getString("LIMIT"));

						// The history number is SALES_ID, CUST_CODE and ROUTE_DATE joined without
						// separators. For example, "S1", "C9" and "R5" give "S1C9R5". getData and
						// updateStatus look rows up by this value.
						String History_No = json_data.getString("SALES_ID");
						History_No  = History_No.concat(json_data.getString("CUST_CODE"));
						History_No  = History_No.concat(json_data.getString("ROUTE_DATE"));
						ih.bind(history_no, History_No);
						ih.execute();
					}
					// Reached only after every object has been inserted, so a partial load is
					// never committed.
					db.setTransactionSuccessful();

					errorcode = "sukses";

				}

				catch (ParseException e)
				{
					errorcode = "Error Sync Data Rute";
				}
			}
		}

		catch (Exception e)
		{
			errorcode = "Error Sync Data Rute";
		}
		// Runs on every path, because both catches swallow their exceptions. It commits when
		// success was marked and rolls back otherwise, then releases the compiled insert
		// statement.
		db.endTransaction();
		ih.close();
		db.setLockingEnabled(true);
		return errorcode;
	}

	/**
	 * Deletes by _id. Returns true when at least one row was removed and false for an unknown id.
	 */
	public boolean delete(long rowId) 
	{

		return db.delete(DATABASE_TABLE, KEY_ROWID + 
				"=" + rowId, null) > 0;
	}	
	/**
	 * Returns every row with a subset of columns, in no defined order. Unlike the other queries,
	 * the cursor is not moved first.
	 */
	public Cursor getAll() 
	{
		return db.query(DATABASE_TABLE, new String[] {
				KEY_ROWID, 
				KEY_Route_Date, 
				KEY_Sales_ID,
				KEY_Cust_Code,
				KEY_Check_In,
				KEY_Order_Time,
				KEY_Route_Type,
				KEY_Status
		}, 
				null, 
				null, 
				null, 
				null, 
				null, 
				null);    	    
	}	
	/**
	 * Matches rows by history number. Callers must check the count, because on an empty result
	 * moveToFirst leaves no current row.
	 */
	public Cursor getData(String History_No) throws SQLException 
	{
		Cursor mCursor =

				db.query(DATABASE_TABLE, new String[] {
						KEY_ROWID,
						KEY_History_No,
						KEY_Route_Date,
						KEY_Sales_ID,
						KEY_Cust_Code,
						KEY_Check_In,
						KEY_Order_Time,
						KEY_Route_Type,
						KEY_MCC,
						KEY_MNC,
						KEY_CID,
						KEY_LAC,
						KEY_Status
				}, 
						KEY_History_No + " = ?",
						new String[] {String.valueOf(History_No)},
						null, 
						null, 
						null, 
						null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;

	}
	/**
	 * Joins route rows to customers by trimmed cust_code for one trimmed sales id. It keeps rows
	 * of the given date plus every 'LuarRute' row of any date, filters by a name substring, and
	 * sorts by urutan then name. total_tagihan sums that customer's grand_totalcredit in
	 * tinsellhistory, or 0 when none exist.
	 */
	public Cursor getDataByDate(String Date, 
			String Name,
			String Route_type,
			String Cust_Name
			) throws SQLException 
			{


		String q = "select route_date"+
				", tcustomer.cust_code cust_code, tinsalesroutehistory.sales_id sales_id,"+
				" check_in, order_time,cust_name, tcustomer.longitude, tcustomer.latitude,"+
				" route_type, tcustomer.cust_address "+
				" "+
				", (select coalesce(sum(grand_totalcredit),0) from tinsellhistory where tinsellhistory.cust_code = tcustomer.cust_code ) total_tagihan"+
				", omzet "+
				", jumlah_limit "+
				", overdue "+
				", tipe_harga "+
				", cara_bayar "+
				" , tinsalesroutehistory.history_no "+

				" from tinsalesroutehistory, tcustomer"+
				" where rtrim(tcustomer.cust_code) = rtrim(tinsalesroutehistory.cust_code) "+
				"  and rtrim(tinsalesroutehistory.sales_id) = ?"+
				" and ( route_date = ?"+
				" or rtrim(route_type) = 'LuarRute' ) "+
				" and tcustomer.cust_name like ? "+
				" order by urutan, tcustomer.cust_name";

		// The order must match the three placeholders: sales id, date, name pattern. For example,
		// a Cust_Name of " ab " becomes "%ab%", and an empty name becomes "%%", which matches any
		// non-null name.
		String[] args = { Name.trim(), Date,
				"%"+ Cust_Name.trim() +"%"
		};

		Cursor mCursor = db.rawQuery(q, args);

		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;

			}
	/**
	 * Like getDataByDate, but with exact, untrimmed matches on sales id and date only. It has no
	 * 'LuarRute' rows, no name filter, no ordering, and no cara_bayar or history_no columns.
	 */
	public Cursor getDataBySalesDate(String Date, 
			String Name
			) throws SQLException 
			{

		String q = "select route_date"+
				", tcustomer.cust_code cust_code, tinsalesroutehistory.sales_id sales_id,"+
				" check_in, order_time,cust_name, tcustomer.longitude, tcustomer.latitude,"+
				" route_type, tcustomer.cust_address "+
				" "+
				", (select coalesce(sum(grand_totalcredit),0) from tinsellhistory where tinsellhistory.cust_code = tcustomer.cust_code ) total_tagihan"+
				", omzet "+
				", jumlah_limit "+
				", overdue "+
				", tipe_harga "+

				" from tinsalesroutehistory, tcustomer"+
				" where tcustomer.cust_code = tinsalesroutehistory.cust_code "+
				"  and tinsalesroutehistory.sales_id = ?"+
				" and route_date = ?";

		String[] args = { Name, Date
		};

		Cursor mCursor = db.rawQuery(q, args);

		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;

			}
	/**
	 * Compares route_date as text against DATE('now'), which is today's UTC date as YYYY-MM-DD.
	 * Rows are removed correctly only when route_date uses that same format.
	 */
	public Cursor DeletePrevDate() throws SQLException 
	{
		String q = "delete from tinsalesroutehistory where route_date < DATE('now')";
		String[] args = { 
		};
		// rawQuery defers running the statement, and the moveToFirst call below is what actually
		// executes the delete.
		Cursor mCursor = db.rawQuery(q, args);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}

		return mCursor;

	}
	public Cursor getSumOmzetByDate(String Date, 
								      String Name
								         ) throws SQLException 
	{

		// "1=1" lets each following condition start with "and". coalesce makes the single
		// TOTAL_OMZET row hold 0 when no rows match.
		String q = "select coalesce(sum(OMZET),0) TOTAL_OMZET from tinsalesroutehistory where 1=1 " +
				" and tinsalesroutehistory.sales_id = ?"+
				" and route_date = ?";


		String[] args = { 
				Name, Date
		};

		Cursor mCursor = db.rawQuery(q, args);

		if (mCursor != null) {                         
			mCursor.moveToFirst();
		}

		return mCursor;

	}

	/**
	 * Lists a salesperson's visited rows of one route type on a date, using exact matches and no
	 * trimming.
	 */
	public Cursor getDataByDateTerkunjungi(String Date, 
			String Name, 
			String Route_Type
			) throws SQLException 
			{

		String q = "select route_date"+
				", tcustomer.cust_code cust_code, tinsalesroutehistory.sales_id sales_id,"+
				" check_in, order_time,cust_name, tcustomer.longitude, tcustomer.latitude,"+
				" route_type "+

				" from tinsalesroutehistory, tcustomer"+
				" where tcustomer.cust_code = tinsalesroutehistory.cust_code "+
				"  and tinsalesroutehistory.sales_id = ?"+
				" and route_date = ?"+
				" and route_type = ? "+
				" and status_terkunjungi = 'true'";

		String[] args = { Name, Date, Route_Type
		};

		Cursor mCursor = db.rawQuery(q, args);

		if (mCursor != null) {                         
			mCursor.moveToFirst();
		}

		return mCursor;

			}

	/**
	 * Spans all dates and salespeople. length(NULL) yields NULL, so rows never checked in are
	 * excluded along with rows holding an empty check_in.
	 */
	public Cursor getDataCheckIn() throws SQLException 
	{


		String q = "select route_date"+
				", cust_code, tinsalesroutehistory.sales_id sales_id,"+
				" check_in, order_time, "+
				" longitude_in, latitude_in, route_type "+

				", jenis_saran "+
				", deskripsi_saran "+
				", alasan_tidak_terkunjungi "+

				" from tinsalesroutehistory"+
				" where length(check_in) <> 0 " ;


		String[] args = { 
		};

		Cursor mCursor = db.rawQuery(q, args);

		if (mCursor != null) {                         
			mCursor.moveToFirst();
		}

		return mCursor;

	}

	/**
	 * Returns one customer's rows for a date, with check-in and check-out coordinates, feedback
	 * fields and visit state.
	 */
	public Cursor getDataByCust(String Date, 
								String Cust_Code
								) throws SQLException 
	{


		String q = "select route_date"+
				", tcustomer.cust_code cust_code, tinsalesroutehistory.sales_id sales_id,"+
				" check_in, check_out, order_time,cust_name, tcustomer.longitude, tcustomer.latitude,"+
				" route_type, latitude_in, longitude_in, latitude_out, longitude_out " +
				" "+
				", cust_address"+
				", jenis_saran"+
				", deskripsi_saran"+
				", alasan_tidak_terkunjungi"+
				", status_terkunjungi"+
				", tinsalesroutehistory.history_no "+

				" from tinsalesroutehistory, tcustomer"+
				" where tcustomer.cust_code = tinsalesroutehistory.cust_code "+
				"  and tinsalesroutehistory.cust_code = ?"+
				" and route_date = ?";


		String[] args = { Cust_Code, Date
		};

		Cursor mCursor = db.rawQuery(q, args);

		if (mCursor != null) {                         
			mCursor.moveToFirst();
		}

		return mCursor;

	}

	/**
	 * Writes check-in time, coordinates and cell identifiers to every row with this date and
	 * customer code. If the customer appears twice on that date, both rows change.
	 */
	public boolean updateCheckIn(String date, 
								String cust_code, 
								String DateTime, String Latitude, String Longitude,

								String mnc, String mcc, String cid, String lac) {
		ContentValues args = new ContentValues();
		args.put(KEY_Check_In, DateTime);
		args.put(KEY_Latitude_In, Latitude);
		args.put(KEY_Longitude_In, Longitude);

		
		args.put(KEY_MNC, mnc);
		args.put(KEY_MCC, mcc);
		args.put(KEY_CID, cid);
		args.put(KEY_LAC, lac);
        return (db.update(DATABASE_TABLE, args, KEY_Route_Date + "= ? and " + KEY_Cust_Code + "= ?", new String[]{date,cust_code})>0);

	}

	/**
	 * Same row match as updateCheckIn, writing only check-out time and coordinates.
	 */
	public boolean updateCheckOut(String date, 
								  String cust_code, 
								  String DateTime, String Latitude, String Longitude) {
		ContentValues args = new ContentValues();
		args.put(KEY_Check_Out, DateTime);
		args.put(KEY_Latitude_Out, Latitude);
		args.put(KEY_Longitude_Out, Longitude);
        return (db.update(DATABASE_TABLE, args, KEY_Route_Date + "= ? and " + KEY_Cust_Code + "= ?", new String[]{date,cust_code})>0);

	}

	/**
	 * Marks rows by history number. Returns false when no row carries that number.
	 */
	public boolean updateStatus(String History_no) {
		ContentValues args = new ContentValues();
		args.put(KEY_Status, "true");
		return db.update(DATABASE_TABLE, args, KEY_History_No + "= ?", new String[]{String.valueOf(History_no)})>0;

	}
	/**
	 * Recording an order time also marks the visit as made.
	 */
	public boolean updateOrderTime(String date, 
								   String cust_code, 
								   String DateTime) {
		ContentValues args = new ContentValues();
		args.put(KEY_Order_Time, DateTime);
		args.put(KEY_Status_Terkunjungi, "true");

		return db.update(DATABASE_TABLE, args, KEY_Route_Date + "= ? and " + KEY_Cust_Code + "= ?", new String[]{date,cust_code})>0;
	}
	
	/**
	 * Saving feedback also marks the visit as made.
	 */
	public boolean updateSaran(String date, 
							   String cust_code, 
							   String Jenis_Saran,
							   String Deskripsi_Saran
							   ) {
		ContentValues args = new ContentValues();
		args.put(KEY_Jenis_Saran, Jenis_Saran);
		args.put(KEY_Deskipsi_Saran, Deskripsi_Saran);
		args.put(KEY_Status_Terkunjungi, "true");

		return db.update(DATABASE_TABLE, args, KEY_Route_Date + "= ? and " + KEY_Cust_Code + "= ?", new String[]{date,cust_code})>0;
	}
	
	/**
	 * Stores the reason only, leaving status_terkunjungi unchanged.
	 */
	public boolean updateTidakTerkunjungi(String date, 
										  String cust_code, 
										  String Alasan_Tidak_Terkunjungi
							   ) {
		ContentValues args = new ContentValues();
		args.put(KEY_Alasan_Tidak_Terkunjungi, Alasan_Tidak_Terkunjungi);

		return db.update(DATABASE_TABLE, args, KEY_Route_Date + "= ? and " + KEY_Cust_Code + "= ?", new String[]{date,cust_code})>0;
	}
	
	/**
	 * Stores any text given, but the queries above treat a visit as made only when the value
	 * equals 'true'.
	 */
	public boolean updateStatusTerkunjungi(String date, 
										   String cust_code, 
				 						   String Status
										   ) {
		ContentValues args = new ContentValues();
		args.put(KEY_Status_Terkunjungi, Status);

		return db.update(DATABASE_TABLE, args, KEY_Route_Date + "= ? and " + KEY_Cust_Code + "= ?", new String[]{date,cust_code})>0;
	}
	
}
