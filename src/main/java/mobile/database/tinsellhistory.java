/*
 * Keeps a local SQLite table of sell-history records, which a server sync fills and cursors read
 * back. A caller builds the object, calls open() to get the writable database held in db, then
 * calls insert() with a customer code and name; insert() posts them to the server and replaces the
 * whole table with the returned JSON rows in one transaction. The other methods query, delete or
 * update rows by history number, customer code or row id, and getDataByCust reads order-history
 * tables in the same database file. Every method except the constructor and close() needs open()
 * to have run first.
 */
package mobile.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import include.CustomHTTPClient;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Local copy of the sell history, rebuilt from the server by insert(). It lives in the
 * "CustTicker" database next to the tables that getDataByCust joins, and that
 * tinsalesroutehistory.getDataByDate reads it from.
 */
public class tinsellhistory {
      /**
       * Public so callers can look up cursor columns by name; each value is a column name in
       * DATABASE_CREATE.
       */
      public static final String KEY_ROWID = "_id";
      public static final String KEY_History_No = "history_no";
      public static final String KEY_Send_History_No = "send_history_no";
      public static final String KEY_Sell_Date = "sell_date";
      public static final String KEY_Cust_Code = "cust_code";
      public static final String KEY_Cust_Name = "cust_name";
      public static final String KEY_Cust_Address = "cust_address";
      public static final String KEY_Max_Paydate = "max_paydate";
      public static final String KEY_Emp_Id = "emp_id";
      public static final String KEY_Grand_Total = "grand_total";
      public static final String KEY_Grand_Totaldisc = "grand_totaldisc";
      public static final String KEY_DPP = "DPP";
      public static final String KEY_PPn = "PPn";
      public static final String KEY_Grand_TotalNett = "grand_totalnett";
      public static final String KEY_Grand_TotalPaid = "grand_totalpaid";
      public static final String KEY_Grand_TotalCredit = "grand_totalcredit";
      public static final String KEY_Overdue = "overdue";
      public static final String KEY_Status = "status";
      public static final String KEY_Remark = "remark";
      private static final String TAG = "tinsellhistory";
      /**
       * Other tables share this database name, so the helper's onCreate runs only when the file
       * itself is first created, not when this table is missing.
       */
      private static final String DATABASE_NAME = "CustTicker";
      private static final String DATABASE_TABLE = "tinsellhistory";
      private static final int DATABASE_VERSION = 1;
      /**
       * Only _id is unique; history_no is not, so the updates and getData below can touch or
       * return several rows for one number.
       */
      private static final String DATABASE_CREATE = "create table IF NOT EXISTS "+DATABASE_TABLE+" ("
                    + KEY_ROWID + " integer primary key autoincrement, "
                    + KEY_History_No + " text not null, "
                    + KEY_Send_History_No + " text null, "
                    + KEY_Sell_Date + " text not null, "
                    + KEY_Cust_Code + " text not null , "
                    + KEY_Cust_Name + " text not null, "
                    + KEY_Cust_Address + " text not null ,"
                    + KEY_Emp_Id + " text not null, "
                    + KEY_Max_Paydate + " text not null,"
                    + KEY_Grand_Total + " Double  null, "
                    + KEY_Grand_Totaldisc + " Double  null ,"
                    + KEY_DPP + " Double  null, "
                    + KEY_PPn + " Double  null ,"
                    + KEY_Grand_TotalNett + " Double  null, "
                    + KEY_Grand_TotalPaid + " Double  null ,"
                    + KEY_Grand_TotalCredit + " Double not null ,"
                    + KEY_Overdue + " number null  , "
                    + KEY_Status + " text  null , "
                    + KEY_Remark + " text  null"
                    + ");";
      private final Context context; 
      private DatabaseHelper DBHelper;
      /**
       * Null until open() runs; every query, update and transaction wrapper goes through it.
       */
      private SQLiteDatabase db;
      /**
       * Holds the last parsed server response after insert() succeeds in parsing it.
       */
      JSONArray jArray;
      /**
       * Only builds the helper; no database is opened until open() is called.
       */
      public tinsellhistory(Context ctx) 
      {
          this.context = ctx;
          DBHelper = new DatabaseHelper(context);
      }
          
      /**
       * Opens the shared database file at version 1 and creates this table only when the file is
       * new.
       */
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
          
      /**
       * Drops and re-creates the table, so all rows are lost; insert() calls it inside its
       * transaction, so a failed sync rolls the drop back with it.
       */
      public void truncate()
      {
        db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
        DBHelper.onCreate(db); 
      }
       
      /**
       * Returns this so a caller can chain open() straight after the constructor.
       */
      public tinsellhistory open() throws SQLException 
      {
           db = DBHelper.getWritableDatabase();
           return this;
      }
      
      /**
       * Must be paired with EndTrans; the rows since BeginTrans are kept only if CommitTrans ran
       * in between, otherwise EndTrans rolls them back.
       */
      public void BeginTrans()
      {
          db.beginTransaction();
      }
          
      public void EndTrans()
      {
          db.endTransaction();
      }
          
      /**
       * Only marks the transaction successful; nothing is written until EndTrans ends it.
       */
      public void CommitTrans()
      {
          db.setTransactionSuccessful();
      }
          
      /**
       * Closing the helper closes db as well, so open() must run again before further use.
       */
      public void close() 
      {
        DBHelper.close();
      }
      /**
       * Lets a caller create the table in a database file that already existed; IF NOT EXISTS
       * makes repeat calls harmless.
       */
      public void creating()
      {
          DBHelper.onCreate(db);
      }
       
      /**
       * Returns "sukses" on success, one of two fixed messages for the server's two marker
       * replies, or the sync error text for any other failure; only the success path commits, so
       * on failure the table keeps its old rows.
       */
      public String insert(String Cust_Code, String Name, String vargloballink)
      {
            // Column indexes are resolved once here and reused for every row bound in the loop.
            DatabaseUtils.InsertHelper h = new DatabaseUtils.InsertHelper(this.db, "tinsellhistory");
            int HISTORY_NO = h.getColumnIndex("history_no");
            int EMP_ID = h.getColumnIndex("emp_id");
            int GRAND_TOTALCREDIT = h.getColumnIndex("grand_totalcredit");
            int CUST_CODE = h.getColumnIndex("cust_code");
            int CUST_NAME = h.getColumnIndex("cust_name");
            int CUST_ADDRESS = h.getColumnIndex("cust_address");
            int SELL_DATE = h.getColumnIndex("sell_date");
            int MAX_PAYDATE = h.getColumnIndex("max_paydate");
            int OVERDUE = h.getColumnIndex("overdue");
            int STATUS = h.getColumnIndex("status");
            try
            {
                // vargloballink is the server base URL; the script name is appended directly, so
                // the base must end with a separator.
                String IPModul = vargloballink+"searchsellhistory.php";
                // Locking is switched off for the bulk insert and turned back on in finally,
                // whichever way the method exits.
                this.db.setLockingEnabled(false);
                BeginTrans();
                String result = "";
                ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("custcode",Cust_Code));
                nameValuePairs.add(new BasicNameValuePair("name",Name));
                // The server is queried with both the customer code and name; the reply is a
                // marker string or a JSON array.
                result  = CustomHTTPClient.executeHttpPost(IPModul, nameValuePairs);
                String responseString = result.toString();
                responseString = responseString.trim();
                // keep only characters below U+FDE8, dropping e.g. a byte order mark
                StringBuilder properString = new StringBuilder("");
                char[] res = responseString.toCharArray();
                for(int i=0;i<res.length;i++) {
                    if(res[i]<0xfde8) {
                        properString.append(res[i]);
                    }
                }
                responseString = properString.toString();

                // Returning here still runs finally, which ends the uncommitted transaction
                // without changing the table.
                if(responseString.equals("tidakadadata")){
                    return "Data Tagihan Tidak ditemukan";
                } else if (responseString.equals("error")){
                    return "Error Saat Retrieve Data Tagihan";
                } else {
                    try{
                        // Parsing comes before truncate, so a reply that is not a JSON array
                        // throws before any rows are dropped.
                        jArray = new JSONArray(responseString);
                        truncate();
                        for(int i=0;i<jArray.length();i++){
                        JSONObject json_data = jArray.getJSONObject(i);
                        h.prepareForInsert();

                        h.bind(HISTORY_NO, json_data.getString("HISTORY_NO"));
                        h.bind(EMP_ID, json_data.getString("EMP_ID"));
                        // grand_totalcredit is not null in the schema, so each record must carry a
                        // value that getDouble can read as a number.
                        h.bind(GRAND_TOTALCREDIT, json_data.getDouble("GRAND_TOTALCREDIT"));
                        h.bind(CUST_CODE, json_data.getString("CUST_CODE"));
                        h.bind(CUST_NAME, json_data.getString("CUST_NAME"));
                        h.bind(CUST_ADDRESS, json_data.getString("CUST_ADDRESS"));
                        h.bind(SELL_DATE, json_data.getString("SELL_DATE"));
                        h.bind(MAX_PAYDATE, json_data.getString("MAX_PAYDATE"));
                        // OVERDUE is bound as text; the column's numeric affinity stores
                        // numeric-looking text as a number.
                        h.bind(OVERDUE, json_data.getString("OVERDUE"));
                        // status is "true" when the record carries a ticket number
                        if (json_data.getString("NO_TIKET").length() > 0 && !json_data.getString("NO_TIKET").equals("null")){
                            h.bind(STATUS, "true");
                        } else {
                            h.bind(STATUS, "false");
                        }
                        // Columns not bound above, such as send_history_no and grand_total, are
                        // left null in the new row.
                        h.execute();
                        }
                        // Reached only after every array element was inserted; a missing key in
                        // any element throws first, so the sync is all or nothing.
                        CommitTrans();
                        return "sukses";
                    }
                    catch(android.net.ParseException e){
                        return "Error Sync Data Tagihan";
                    }
                }
            }
            catch(Exception e)
            {
                // any failure ends in the sync error result below
            }
            finally
            {
                // Ends the transaction on every path: it commits after CommitTrans and rolls back
                // otherwise.
                EndTrans();
                h.close();
                db.setLockingEnabled(true);
            }
          // Reached only when an exception was caught above, since each other branch returns
          // inside the try.
          return "Error Sync Data Tagihan";
      }

      /**
       * True when at least one row with that _id was removed; rowId is a long, so the where clause
       * is built directly.
       */
      public boolean delete(long rowId) 
      {
          return db.delete(DATABASE_TABLE, KEY_ROWID + "=" + rowId, null) > 0;
      }

      /**
       * Returns every row with all 19 columns, unsorted and not positioned; the caller must move
       * and close the cursor.
       */
      public Cursor getAll() 
      {
          return db.query(DATABASE_TABLE, new String[] {KEY_ROWID, 
                                                  KEY_History_No,
                                                  KEY_Send_History_No, 
                                                  KEY_Sell_Date, KEY_Cust_Code, 
                                                  KEY_Cust_Name, KEY_Cust_Address,
                                                  KEY_Emp_Id, KEY_Max_Paydate, 
                                                  KEY_Grand_Total, KEY_Grand_Totaldisc, 
                                                  KEY_DPP, KEY_PPn,
                                                  KEY_Grand_TotalNett, KEY_Grand_TotalPaid,
                                                  KEY_Grand_TotalCredit,
                                                  KEY_Overdue,
                                                  KEY_Status, 
                                                  KEY_Remark}, 
                      null, null, null, null, null, null);
       }

      /**
       * A null argument becomes the text null through String.valueOf rather than failing.
       */
      public Cursor getData(String History_No) throws SQLException 
      {
          Cursor mCursor =
                    db.query(DATABASE_TABLE, new String[] {KEY_ROWID,
                                                  KEY_History_No,
                                                  KEY_Send_History_No, 
                                                  KEY_Sell_Date, KEY_Cust_Code, 
                                                  KEY_Cust_Name, KEY_Cust_Address,
                                                  KEY_Emp_Id, KEY_Max_Paydate, 
                                                  KEY_Grand_Total, KEY_Grand_Totaldisc, 
                                                  KEY_DPP, KEY_PPn,
                                                  KEY_Grand_TotalNett, KEY_Grand_TotalPaid,
                                                  KEY_Grand_TotalCredit,
                                                  KEY_Overdue,
                                                  KEY_Status, 
                                                  KEY_Remark}, 
                            KEY_History_No + " = ?", new String[] {String.valueOf(History_No)},
                            null, null, null, null); 
          // moveToFirst returns false when no row matched, so callers should check the cursor's
          // count before reading columns.
          if (mCursor != null) 
          {
                    mCursor.moveToFirst();
          }
          return mCursor;
      }
      
      /**
       * Same columns as getData, filtered on cust_code; several rows can match one customer.
       */
      public Cursor getDataByCustCode(String Cust_Code) throws SQLException 
      {
          Cursor mCursor =
                    db.query(DATABASE_TABLE, new String[] {KEY_ROWID,
                                                  KEY_History_No,
                                                  KEY_Send_History_No, 
                                                  KEY_Sell_Date, KEY_Cust_Code, 
                                                  KEY_Cust_Name, KEY_Cust_Address,
                                                  KEY_Emp_Id, KEY_Max_Paydate, 
                                                  KEY_Grand_Total, KEY_Grand_Totaldisc, 
                                                  KEY_DPP, KEY_PPn,
                                                  KEY_Grand_TotalNett, KEY_Grand_TotalPaid,
                                                  KEY_Grand_TotalCredit,
                                                  KEY_Overdue,
                                                  KEY_Status, 
                                                  KEY_Remark}, 
                            KEY_Cust_Code + " = ?", new String[] {String.valueOf(Cust_Code)},
                            null, null, null, null); 
          if (mCursor != null) 
          {
                    mCursor.moveToFirst();
          }
          return mCursor;
      }
      
      /**
       * Reads sell-order history for one customer joined with tcustomer and its detail lines, not
       * this table.
       */
      public Cursor getDataByCust(String Cust_Code) throws SQLException 
      {
          // The left join keeps orders that have no detail lines, and count(sod.item_code) counts
          // only non-null items, so an order with three detail rows gives jumlah_jenis 3 and one
          // with none gives 0; the comma join drops orders whose customer is absent from
          // tcustomer, and so_date must be a date string SQLite can parse, or strftime yields
          // null.
          String query = "select so.history_no history_no,so.cust_code cust_code, cust_name , count(sod.item_code) jumlah_jenis, strftime('%m-%d-%Y', so_date) so_date, grand_totalnett, cust_paymentdue, so.remark, so.status "
                  + " from tcustomer, " + 
                  " tinsellorderhistory so left join  tinsellorderhistorydetail " +
                  " sod on so.history_no = sod.history_no " + 
                  " where so.cust_code = tcustomer.cust_code " +
                  " and so.cust_code = ?" + 
                  " group by so.history_no,so.cust_code, cust_name, so_date, so.grand_totalnett,cust_paymentdue  order by so.history_no";
          
          Cursor mCursor =
                    db.rawQuery(query, new String[] {Cust_Code});
          if (mCursor != null) 
          {
                    mCursor.moveToFirst();
          }
          return mCursor;
      }

      /**
       * SO_Date is stored in sell_date; send_history_no, the totals and status are left unchanged.
       */
      public boolean updateData(String History_no,String SO_Date, 
                                String Cust_Code, String Max_PayDate,
             String Remark) 
      {
          ContentValues args = new ContentValues();
          
          args.put(KEY_Sell_Date, SO_Date);
          args.put(KEY_Cust_Code, Cust_Code);
          args.put(KEY_Max_Paydate, Max_PayDate);
          args.put(KEY_Remark, Remark);
          // True if at least one row with that history number was changed.
          return db.update(DATABASE_TABLE, args, KEY_History_No + "= ?", new String[] {String.valueOf(History_no)}) > 0;
      }
      
      /**
       * Sets the same "true" flag that insert() writes for records carrying a ticket number.
       */
      public boolean updateStatus(String History_no) 
      {
          ContentValues args = new ContentValues();
          
          args.put(KEY_Status, "true");
          
          return db.update(DATABASE_TABLE, args, KEY_History_No + "= ?", new String[] {String.valueOf(History_no)}) > 0;
      }
      
      /**
       * Fills send_history_no, which insert() always leaves null, for every row with the given
       * history number.
       */
      public boolean updateSend_History_No(String History_no, String Send_History_No) 
      {
          ContentValues args = new ContentValues();
          
          args.put(KEY_Send_History_No, Send_History_No);
          
          return db.update(DATABASE_TABLE, args, KEY_History_No + "= ?", new String[] {String.valueOf(History_no)}) > 0;
      }
   
      
}
