/*
 * Shows a daily report of customer-ticker records and sends queued ticker records to a server.
 * onCreate reads the user extras, fills two counters from the local tcustlocationticker and tqueue
 * tables, then starts BackgroundTask, which builds the list rows off the main thread and binds
 * them in onPostExecute. The send button stores a server link in vargloballink before starting
 * BackgroundTaskSender. The sender walks the queue, posts each "cust_ticker" entry, confirms it
 * with a second request, and only then updates the local record and removes the queue entry. When
 * sending ends, the screen relaunches itself so the counters and list are rebuilt from the tables.
 */
package mobile.laporan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import include.CustomHTTPClient;
import include.GlobalVariable;
import include.Weblink;
import include.listviewhelper;

import java.util.ArrayList;
import java.util.Calendar;

import mobile.database.tcustlocationticker;
import mobile.database.tqueue;
import mobile.mainmenu.mainmenu;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ticker.pelanggan.R;

/**
 * Expects an Intent whose extras carry "bundleusername" and "bundlename"; both are passed on
 * unchanged whenever this screen opens the main menu or restarts itself.
 */
public class laporandailyorder extends Activity {
	
	/**
	 * Opened and closed for each confirmed queue entry inside the sender loop, separate from
	 * Tqueue, whose cursor is still being iterated at that point.
	 */
	private tqueue Tqueue2;
	private ProgressDialog bar;
	private ListView lvlistorder;
	private ListView lvorderbelumterkirim;
	private ListView lvorderdalamqueue;
	/**
	 * Filled by GetSearchResults on the worker thread and read by BackgroundTask.onPostExecute on
	 * the main thread.
	 */
	ArrayList<searchresults> searchResults;
	ArrayList<searchresults> searchOrderBelumTerkirim;
	ArrayList<searchresults> searchOrderDalamQueue;
	String errorcode = "sukses";
	/**
	 * Holds the queue table while BackgroundTaskSender reads its cursor; onCreate counts through a
	 * local variable of the same name, so only the sender sets this field.
	 */
	private tqueue Tqueue;
	/**
	 * Reused by onCreate for both count queries and closed after each one.
	 */
	Cursor c;
	/**
	 * Base address chosen in the send dialog; the request methods append a script name to it
	 * directly, with no separator added, so it must be set before BackgroundTaskSender runs.
	 */
	String vargloballink = "";
	/**
	 * Today's date as yyyy-MM-dd, built in onCreate from the year, month and day fields.
	 */
	private String todt = "";
	private Double total = Double.valueOf(0);
	private int year;
	private int month;
	private int day;
	TextView txtusername;
	Button btnsend;
	Button btnsync;
	Button btnso;
	int varjumlahqueue;
	TextView txtdalamqueue;
	TextView txtcheckin;
	TextView txtrutetakterkunjungi;
	TextView txtruteterkunjungi;
	TextView txtterkirim;
	TextView txtbelumterkirim;
	TextView txttanggal;
	TextView txttotalorderan;
	TextView txtjumlahfakturorder;
	TextView txttotalrute;
	TextView txtheadlink;
	final Context context = this;
	private String paramusername;
	private String paramname;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.laporandailyorder);
		Bundle bundle = getIntent().getExtras();
		// getExtras() returns null when the launching Intent had no extras, and this line would
		// then throw, so every caller must supply the bundle.
		paramusername = bundle.getString("bundleusername"); 
		txtusername = (TextView) findViewById(R.id.constusername);
		txtusername.setText(paramusername);
		txtusername.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});
		paramname = bundle.getString("bundlename"); 
		TextView txtname = (TextView) findViewById(R.id.txtname);
		txtname.setText(paramname);
		txtheadlink = (TextView) findViewById(R.id.txtmainmenu);
		// Opens the main menu with the same two extras; this screen is not finished here, so it
		// stays in the back stack.
		txtheadlink.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(getBaseContext(),
						mainmenu.class);
				Bundle bundle = new Bundle();
				bundle.putString("bundleusername", paramusername);
				bundle.putString("bundlename", paramname);
				i.putExtras(bundle);
				startActivityForResult(i, 0);
			}
		});
		
		btnsend = (Button)findViewById(R.id.btnSendQueue);
		btnsend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			// The dialog cannot be cancelled, so the user must pick a connection. Wi-Fi takes its
			// address from getLinkLocal and "Paket Data" from getLink, and either choice then
			// starts the same sender.
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		 	alertDialogBuilder.setTitle("");
		 	alertDialogBuilder.setMessage("Silahkan pilih cara mengirim data..")
				.setCancelable(false)
				.setPositiveButton("Wi-Fi",new DialogInterface.OnClickListener() {
		 	public void onClick(DialogInterface dialog,int id) {
	 					Weblink Link = new Weblink();
	 					GlobalVariable appState = ((GlobalVariable) getApplicationContext());		
	 					vargloballink = Link.getLinkLocal(appState);
	 					// vargloballink is assigned before execute, so the background thread reads
	 					// the link chosen here.
	 					new BackgroundTaskSender().execute("main");
	 					}
	 			  })
	 			.setNegativeButton("Paket Data",new DialogInterface.OnClickListener() {
	 		public void onClick(DialogInterface dialog,int id) {
 					Weblink Link = new Weblink();
 					GlobalVariable appState = ((GlobalVariable) getApplicationContext());		
 					vargloballink = Link.getLink(appState);
 					
 		 			new BackgroundTaskSender().execute("main");
	 					}
	 			  });
		 		AlertDialog alertDialog = alertDialogBuilder.create();
		 		alertDialog.show();		
		 	}
		});
		txtjumlahfakturorder = (TextView) findViewById(R.id.txtjumlahfakturorder);
		txtdalamqueue = (TextView) findViewById(R.id.txtdalamqueue);
		lvlistorder = (ListView) findViewById(R.id.lvlistorder);
		// Calendar.MONTH is zero-based, hence month + 1 below.
		final Calendar cal = Calendar.getInstance();
		year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH);
		day = cal.get(Calendar.DAY_OF_MONTH);	
		
		String StrYear = String.valueOf(year);
		String StrMonth = "";
		String StrDay = "";
		// Pads month and day to two digits: a month index of 2 becomes "03" and a day of 5 becomes
		// "05".
		if (month + 1 < 10)
		{
			StrMonth = "0" + String.valueOf(month + 1);
		}
		else
		{
			StrMonth = String.valueOf(month + 1);
		}
		if (day < 10)
		{
			StrDay = "0" + String.valueOf(day);
		}
		else
		{
			StrDay = String.valueOf(day);
		}
		
		todt =  StrYear + "-" + StrMonth + "-" + StrDay;
		
		// The invoice counter shows the count of every row getAll returns from the ticker table.
		tcustlocationticker Order = new tcustlocationticker(getBaseContext());
		Order.open();
		c = Order.getAll();
		txtjumlahfakturorder.setText(String.valueOf(c.getCount()));
		c.close();
		Order.close();
		
		//hitung item dalam queue 
		tqueue Tqueue = new tqueue(getBaseContext());
		Tqueue.open();
		c = Tqueue.getDataByTipe("cust_ticker");
		txtdalamqueue.setText(String.valueOf(c.getCount()));
		c.close();
		Tqueue.close();	
		
		// Started last, after both counters are set, so the progress dialog covers only the list
		// load.
		new BackgroundTask().execute("main");
	}
	
	/**
	 * Posts the ticker rows that getData returns for the given queue number. It returns "true"
	 * only when the trimmed reply equals "sukses"; an "error" reply, any other text or any
	 * exception gives "false". If getData finds no rows, the POST is still made with an empty
	 * parameter list.
	 */
	public String SendCustTickerToServer(String noso, String Link) 

	    { 

	    
	        try 
	            { 
	            //Untuk mengirim ke Server 
	        	ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>(); 
	        	
	        	tcustlocationticker Tcustlocationticker = new tcustlocationticker(this);
	        	Tcustlocationticker.open();
	        	Cursor c = Tcustlocationticker.getData(noso);
	        	
	        	if(c.getCount()==0){ 
	        		
	        	 } 
	        	 else { 
	        		  if (c.moveToFirst())
	                  {
	        	    	// Each row adds the same fourteen keys, so with several rows the keys
	        	    	// repeat in the request in row order.
	        	    	do 
	                     { 	        
	        	      		    postParameters.add(new BasicNameValuePair("history_no",c.getString(c.getColumnIndex("history_no")))); 
	        	      		    postParameters.add(new BasicNameValuePair("save_date",c.getString(c.getColumnIndex("save_date")))); 
	        	      		    postParameters.add(new BasicNameValuePair("cust_code",c.getString(c.getColumnIndex("cust_code")))); 
	        	      		    postParameters.add(new BasicNameValuePair("emp_id",c.getString(c.getColumnIndex("emp_id"))));
	        	      		    postParameters.add(new BasicNameValuePair("akurasi",c.getString(c.getColumnIndex("akurasi"))));
	        	      		    postParameters.add(new BasicNameValuePair("nama_pt",c.getString(c.getColumnIndex("nama_pt"))));
	        	    	        postParameters.add(new BasicNameValuePair("cabang",c.getString(c.getColumnIndex("cabang"))));
	        	    	        postParameters.add(new BasicNameValuePair("latitude",c.getString(c.getColumnIndex("latitude"))));
	        	    	        postParameters.add(new BasicNameValuePair("longitude",c.getString(c.getColumnIndex("longitude"))));
	        	    	        postParameters.add(new BasicNameValuePair("mnc",c.getString(c.getColumnIndex("mnc"))));
	        	    	        postParameters.add(new BasicNameValuePair("mcc",c.getString(c.getColumnIndex("mcc"))));
	        	    	        postParameters.add(new BasicNameValuePair("lac",c.getString(c.getColumnIndex("lac"))));
	        	    	        postParameters.add(new BasicNameValuePair("cid",c.getString(c.getColumnIndex("cid"))));
	        		      		// status is always sent as an empty value, whatever the local row
	        		      		// holds.
	        		      		postParameters.add(new BasicNameValuePair("status",""));  
	        	    } 
	                     while(c.moveToNext()); 
						}
	                        	} 
	        	// The cursor and table are closed before the network call, so the database is not
	        	// held open during the request.
	        	c.close(); 
	            Tcustlocationticker.close(); 
	            //http post 
	        	            
	        	        String response = CustomHTTPClient.executeHttpPost(Link+"sendcusttickertoserver.php", postParameters); 
	        	        String res = response.toString(); 
	        	            res = res.trim(); 
	        	 
	        	        //hasil if 
	        	        if (res.equals("error")){ 
	        	 
	        	            return "false"; 
	        	        } 
	        	        else if(res.equals("sukses")){ 
	        	            return "true"; 
	        	        }	        	        	
		        	        else{ 
		        	                  return "false"; 
		        	        } 
	        	        
	        	    } 
	        	    catch(Exception e){ 
	        	 
	        	          return "false";
	        	    } 
	          
	    } 
	/**
	 * Asks the server whether a history number was received. It returns "true", "tidakadadata" or
	 * "error"; otherwise it returns the raw response when that is not a JSON array whose elements
	 * all carry NO_TIKET, or an exception's text on failure. The sender acts only on "true".
	 */
	public String functioncekcustticker(String history_no, String Link) 

    { 
        String res = ""; 
        String ErrorCode = "error"; 
         ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>(); 
         try 
         { 
        	 postParameters.add(new BasicNameValuePair("history_no",history_no));
        	String response = CustomHTTPClient.executeHttpPost(Link+"custtickerhistorynocheck.php", postParameters);
                    res = response.toString(); 
                    res = res.trim(); 
         
                    StringBuilder properres=new StringBuilder(""); 
                    char[] fixencode=res.toCharArray(); 
                    for(int i=0;i<fixencode.length;i++){ 
                    // Keeps only characters whose code is below 65000, so high code points in the
                    // reply cannot spoil the equality checks or the JSON parse.
                    if(fixencode[i]<65000){ 
                  	 properres.append(fixencode[i]); 
                       } 
                } 
                    res = properres.toString();
                    
                        if (res.equals("tidakadadata")){ 
                            ErrorCode = "tidakadadata"; 
                       }else if (res.equals("error")){ 
                           ErrorCode = "error";
                       } 
                       else{ 
	                           try{ 
	                           // A reply of "[]" also yields "true", because the loop checks
	                           // nothing when the array is empty. An element without NO_TIKET
	                           // makes getString throw JSONException, and the raw text is returned
	                           // instead.
	                           JSONArray jArray = new JSONArray(res); 
	                           for(int i=0;i<jArray.length();i++){ 
	                        	      JSONObject json_data = jArray.getJSONObject(i); 
	                                  json_data.getString("NO_TIKET");
	                    } 
	                           ErrorCode = "true"; 
	                        }catch(JSONException e){ 
	                                // the raw response is returned when it is not a valid ticket list
	                                ErrorCode = res; 
	                      }catch(ParseException e1){ 
	                                ErrorCode = e1.toString(); 
	                      } 
                   } 
         } 
         catch(Exception e) 
         { 
             ErrorCode = e.toString(); 
         } 
          return ErrorCode; 
     }

	/**
	 * Runs on BackgroundTask's worker thread and returns one searchresults per ticker row,
	 * carrying name, code and status. An empty table gives an empty list, never null.
	 */
	private ArrayList<searchresults> GetSearchResults() {
		final ArrayList<searchresults> results = new ArrayList<searchresults>();
		searchresults sr = new searchresults();
		tcustlocationticker Tcustlocationticker = new tcustlocationticker(this);
		
		String StrYear = String.valueOf(year);
		String StrMonth = "";
		String StrDay = "";
		if (month + 1 < 10)
		{
			StrMonth = "0" + String.valueOf(month + 1);
		}
		else
		{
			StrMonth = String.valueOf(month + 1);
		}
		if (day < 10)
		{
			StrDay = "0" + String.valueOf(day);
		}
		else
		{
			StrDay = String.valueOf(day);
		}
		
		String todt = StrYear + "-" + StrMonth + "-" + StrDay;
		
		Tcustlocationticker.open();
		Cursor c = Tcustlocationticker.getAll();
		// getCount guards against an empty cursor before moveToFirst, which would itself return
		// false there.
		if (c.getCount() != 0)
		{
			if (c.moveToFirst())
			{
				do
				{
					sr = new searchresults();
					sr.setName(c.getString(c.getColumnIndex("cust_name")));
					sr.setCode(c.getString(c.getColumnIndex("cust_code")));
					sr.setStatus(c.getString(c.getColumnIndex("status")));
					results.add(sr);
				}
				while (c.moveToNext());
			}
		}
		c.close();
        Tcustlocationticker.close();
		return results;
	}
	
	/**
	 * Loads the list rows off the main thread. onPreExecute shows the shared bar dialog, and
	 * onPostExecute dismisses it before binding.
	 */
	class BackgroundTask extends AsyncTask<String, Integer, Void> {
		@Override
		protected void onPreExecute() {
			bar = new ProgressDialog(laporandailyorder.this);
			bar.setMessage("Processing..");
			bar.setIndeterminate(true);
			bar.show();
		}
		
		@Override
		protected Void doInBackground(String... arg0) {
			searchResults = GetSearchResults();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			bar.dismiss();
		try
			{
				// Any failure while building or sizing the adapter is shown to the user as a toast
				// instead of ending the activity.
				customlistfaktur adapter = new customlistfaktur(getBaseContext(), searchResults);
				lvlistorder.setAdapter(adapter);
				listviewhelper.getListViewSize(lvlistorder);
			}
			catch (Exception e)
			{
				Toast toast = Toast.makeText(getBaseContext(), e.toString(), Toast.LENGTH_LONG);
				toast.show();
			}
		}
	}
	
	/**
	 * Shows no progress dialog and runs the whole send in doInBackground. The restart in
	 * onPostExecute follows whether or not any entry was confirmed.
	 */
	class BackgroundTaskSender extends AsyncTask<String, Integer, Void>
	{	

		@Override
		protected void onPreExecute() {
			
		}
		
		@Override
		protected Void doInBackground(String... arg0) {
		
			try{	
		Tqueue = new tqueue(getBaseContext());
		Tqueue.open();
		// Every queue row is read, but only rows named "cust_ticker" are handled; other rows stay
		// in the queue untouched.
		Cursor cso = Tqueue.getAll();
		
		if(cso.getCount() == 0){
		
		}
		else {
				if (cso.moveToFirst())
                {
                  do 
                 {
                	 String varqueueno = cso.getString(cso.getColumnIndex("queue_no"));
                	 String varqueuename = cso.getString(cso.getColumnIndex("queue_name"));
                	 if (varqueuename.equals("cust_ticker"))
                	 {
                		 // Whether the entry is cleared depends only on the follow-up check below.
                		 // A record the server already holds is therefore cleared even when this
                		 // post returns false.
                		 SendCustTickerToServer(varqueueno,vargloballink);
                    	
                    	 String res = functioncekcustticker(varqueueno,vargloballink);
                            // Only an exact "true" clears the entry; any other result leaves it
                            // queued for the next send.
                            if(res.equals("true")){
                                
                        		tcustlocationticker Tcustlocationticker = new tcustlocationticker(getBaseContext());
                        		Tcustlocationticker.open();
                        		// The local record is updated before the queue entry is deleted,
                        		// and both use the same queue number.
                        		Tcustlocationticker.updateStatus(varqueueno);	 	                        	                  	
                        	 	Tcustlocationticker.close();
                        	 	
                        		Tqueue2 = new tqueue(getBaseContext());
                        		Tqueue2.open();
                        		Tqueue2.delete(varqueueno, "cust_ticker");
                        		Tqueue2.close();
                        			
                            }                		 
                	 }

			} 
               while (cso.moveToNext());
		}
	
                }
				cso.close();
		        Tqueue.close();
			}
		    catch(SQLException e)
		    {
		     // An SQLException ends the walk for the remaining entries, and onPostExecute still
		     // restarts the screen.
		     e.printStackTrace();
		    }      
		return null;
		}	

		@Override
		protected void onPostExecute(Void result) {		
				// Restarts this screen with the same extras so that the counts and list are read
				// again after the send; the new copy takes this one's place.
				Intent i = new Intent(getBaseContext(),laporandailyorder.class);
				Bundle bundle = new Bundle();
				bundle.putString("bundleusername", paramusername);
				bundle.putString("bundlename", paramname);
				i.putExtras(bundle);
				startActivityForResult(i, 0);
				finish();
		}
	}
}
