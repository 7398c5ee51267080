/*
 * Runs the login screen of the app. On launch it resets the local server table, loads it into a
 * spinner in the background, and lets the user save or change the target server. Login first looks
 * for a user row cached for today's date and otherwise posts the typed credentials to the chosen
 * server. The tasks report back through the shared errorcode field, where "sukses" marks success.
 * A successful login rewrites the cached user, schedules AlarmReceiver2 once and opens mainmenu.
 * The update button downloads a new package and opens the installer, but only while the tqueue
 * table is empty.
 */
package login.main;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationListener;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationRequest;

import include.CustomHTTPClient;
import include.GlobalVariable;
import include.Weblink;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;

import mobile.alarm.service.AlarmReceiver2;
import mobile.database.ncustomer;
import mobile.database.tcustlocationticker;
import mobile.database.tcustomer;
import mobile.database.tinnewcustomerorderhistory;
import mobile.database.tinnewcustomerorderhistorydetail;
import mobile.database.tinpromomaterial;
import mobile.database.tinsalesactivitytracker;
import mobile.database.tinsellhistory;
import mobile.database.tinsellorderhistory;
import mobile.database.tinsellorderhistorydetail;
import mobile.database.tinsellpayment;
import mobile.database.tinstock;
import mobile.database.tinstockoutlet;
import mobile.database.tip;
import mobile.database.tmanajemenkas;
import mobile.database.tqueue;
import mobile.database.tuser;
import mobile.database.tuserip;
import mobile.mainmenu.mainmenu;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ticker.pelanggan.R;

/**
 * Activity that registers as the callback target for the Play services client and location
 * updates; those callback bodies further down are empty, so the screen's work is done by its
 * buttons and its three AsyncTask classes.
 */
public class login_2 extends Activity implements GooglePlayServicesClient.ConnectionCallbacks,
		GooglePlayServicesClient.OnConnectionFailedListener, LocationListener {
	
	TextView TxtServer;
	EditText username;
	EditText password;
	Button BtnLogin;
	Button clear;
	Button update;
	Button BtnLow;
	Button BtnDef;
	Button BtnHigh;
	Button BtnChange;
	Button BtnSave;
	
	/**
	 * Parsed login reply; filled in functionlogin and read only within that method.
	 */
	JSONArray jArray;
	String result = null;
	InputStream is = null;
	String vargloballink="";
	String varLink;
	/**
	 * Shared result channel. GetSearchResultsServer, functionlogin and BackgroundTask write it,
	 * and the onPostExecute methods read it. The exact value "sukses" means login succeeded; any
	 * other value is shown as a toast.
	 */
	String errorcode = "";
	/**
	 * The user fields are filled either from the server's JSON reply or from the cached tuser row,
	 * then passed to mainmenu as bundle extras.
	 */
	String varuser = null;
	String varlastsync = null;
	String varname = null;
	Integer varsync = 0;
	Integer varasync = 0;
	int resp;
	private ProgressDialog pDialog;
	/**
	 * One progress dialog shared by BackgroundTaskServer and BackgroundTask; each creates it in
	 * onPreExecute and dismisses it in onPostExecute.
	 */
	private ProgressDialog bar;
	/**
	 * Dialog id passed to showDialog and dismissDialog and matched in onCreateDialog; that dialog
	 * is the one DownloadTask fills.
	 */
	public static final int progress_bar_type = 0; 
	protected static final int TIMEOUT_MILLISEC = 0000;
	/**
	 * Name of the server saved in tuserip, or empty when none is saved; BackgroundTaskServer uses
	 * it to preselect the matching spinner entry.
	 */
	String varServer;
	/**
	 * Built on the background thread by GetSearchResultsServer and bound to CBServer only in
	 * onPostExecute.
	 */
	ArrayList<searchserver> searchResultsServer;
	Spinner CBServer;
	final Context context = this;
	String IP_PREF = "IP_PREF";
	int PERMISSION_ALL = 1;
	/**
	 * Permissions requested at startup when any one of them is not yet granted.
	 */
	String[] PERMISSIONS = {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.LOCATION_HARDWARE,
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION};

	
	private static final int REQUEST_APP_SETTINGS = 168;
	private PendingIntent pendingIntent;

	
	
    private String mcc;
    private String mnc;
    private int lac;
    private int cid;

    private Intent mIntentService;
    private PendingIntent mPendingIntent;


	private LocationClient locationclient;
	private LocationRequest locationrequest;

	
	public static final long REPEAT_TIME = 1000 * 20 ;
	private static final long REPEAT_TIME2 = 1000 * 60 ;
	private int year;
	private int month;
	private int day;
	/**
	 * Today's date as year-month-day, built by setCurrentDateOnViewSend; it is the key under which
	 * the logged-in user is cached in tuser.
	 */
	String Tanggal;
	private PendingIntent pendingIntent2;
	
	/**
	 * Wires up the login screen. The tip server table is reset on every launch. The saved choice
	 * in tuserip decides whether the save or the change control is shown. The server list then
	 * loads in the background, and the save and change buttons read their selection from it.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
       
        // close this activity if it was only brought to the front of an existing task.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // Returning here skips all view setup, so this instance never gets any of the
            // listeners below.
            finish();
            return;
        }
        
        
        //Check Permission
        if(!hasPermissions(this, PERMISSIONS)){
            // The request runs asynchronously; setup continues at once without waiting for the
            // user's answer.
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
        }
        
     // get the following views
        username = (EditText) findViewById(R.id.TxtUsername);
        password = (EditText) findViewById(R.id.TxtPassword);
        BtnLogin = (Button) findViewById(R.id.BtnLogin);
        clear = (Button) findViewById(R.id.BtnClear);
        update = (Button) findViewById(R.id.btnUpdateProgram);
        BtnLow = (Button) findViewById(R.id.buttonlow);
        BtnDef = (Button) findViewById(R.id.buttondef);
        BtnHigh = (Button) findViewById(R.id.buttonhigh);
        TxtServer = (TextView) findViewById(R.id.TxtServer);
        BtnChange = (Button) findViewById(R.id.BtnChange);
        BtnChange.setOnClickListener(new View.OnClickListener() 
        {
        	@Override
			public void onClick(View v) {
        		
        		// Password-masked field read when the confirmation dialog's Ok button is pressed.
        		final EditText input = new EditText(login_2.this);
        		input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        		new AlertDialog.Builder(login_2.this)
                    .setTitle("Konfirmasi")
                    .setMessage("Masukkan Password Untuk Mengubah Server Tujuan :")
                    .setView(input)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
				            String SKE = input.getText().toString();
				            // Only this exact, case-sensitive text allows the change. The
				            // spinner's current selection then replaces the saved server name
				            // through updateServer, and login is enabled.
				            if(SKE.equals("depsfa")){
				            	// Reads the selected spinner item, so this relies on
				            	// BackgroundTaskServer having already set the adapter.
				            	Object o = CBServer.getItemAtPosition(CBServer.getSelectedItemPosition());
								searchserver fullObject = (searchserver)o;
								
								tuserip Tuserip = new tuserip(getApplicationContext());
								Tuserip.open();
								Tuserip.updateServer(fullObject.getName().toString());			
								Tuserip.close();
								BtnLogin.setEnabled(true);
								Toast.makeText(login_2.this, "Server Berhasil Diubah", Toast.LENGTH_LONG).show();
					        }else {
					        	Toast.makeText(login_2.this, "Password Salah, Tidak Bisa Mengubah Server", Toast.LENGTH_LONG).show();
					        }
				            				            
						}
					}).setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
	                    @Override
	                    public void onClick(DialogInterface dialog, int which) {
	                    	
	                    }
	                })
	            .show();
              	
			}
	    });
        
        CBServer=(Spinner)findViewById(R.id.CBServer);
        BtnSave = (Button) findViewById(R.id.BtnSave);
        // Offered only when no server is saved yet. It inserts the selected server into tuserip
        // and enables the login button, which onCreate left disabled.
        BtnSave.setOnClickListener(new View.OnClickListener() 
        {
        	@Override
			public void onClick(View v) {
        		Object o = CBServer.getItemAtPosition(CBServer.getSelectedItemPosition());
				searchserver fullObject = (searchserver)o;
				
				tuserip Tuserip = new tuserip(getApplicationContext());
				Tuserip.open();
				Tuserip.insert(fullObject.getName().toString());			
				Tuserip.close();
				BtnLogin.setEnabled(true);
			}
	    });
        

       	
       	// Empties and refills the tip server table on every launch; GetSearchResultsServer later
       	// reads these rows to build the spinner list.
       	tip TIP = new tip(this);
    	TIP.open();
    	TIP.truncate();
    	TIP.insert();
    	TIP.close();
       	
    	varServer = "";
    	tuserip Tuserip = new tuserip(this);
   		Tuserip.open();
   		// creating() is called before getAll. With zero rows no server has been saved, so the
   		// change path and label are hidden and login stays disabled until BtnSave runs.
   		Tuserip.creating();
   		Cursor c = Tuserip.getAll();
		if (c.getCount()==0)
		{
			TxtServer.setVisibility(View.GONE);
			BtnChange.setVisibility(View.GONE);
			BtnLogin.setEnabled(false);
		}else if (c.moveToFirst()) {
			
			
			// With a saved server only the change path stays, and varServer keeps its name so the
			// spinner can be preselected after loading.
			TxtServer.setVisibility(View.GONE);
			BtnSave.setVisibility(View.GONE);
			varServer = c.getString(c.getColumnIndex("nama_server"));
			
			tip Tip = new tip(this);
	    	Tip.open();
	    	Cursor cip = Tip.getData(varServer);
			BtnLogin.setEnabled(true);
			cip.close();
	    	Tip.close();
		}
		c.close();
		Tuserip.close();
		
		
		// Loads the spinner list off the main thread; until onPostExecute binds the adapter, the
		// spinner has no items for the save and change buttons to read.
		new BackgroundTaskServer().execute("Main");
        
		BtnLow.setVisibility(View.GONE);
		BtnDef.setVisibility(View.GONE);
		BtnHigh.setVisibility(View.GONE);
		
        // Login first asks for the network path. Wi-fi uses getLinkLocal and Paket Data uses
        // getLink. The chosen base link goes into varLink, and BackgroundTask passes it to
        // functionlogin.
        BtnLogin.setOnClickListener(new View.OnClickListener() 
        {
        	@Override
			public void onClick(View v) {
        		final Weblink Link = new Weblink();
				final GlobalVariable gv = (GlobalVariable) getApplicationContext();
        		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

				alertDialogBuilder.setTitle("");	

				// set dialog message				
				alertDialogBuilder
						.setMessage("Cara Login")
						.setCancelable(false)
						.setPositiveButton("Wi-fi",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
								final Weblink Link = new Weblink();
								final GlobalVariable gv = (GlobalVariable) getApplicationContext();
								varLink=Link.getLinkLocal(gv);
								new BackgroundTask().execute("Main");
							}
						  })
						.setNegativeButton("Paket Data",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
								final Weblink Link = new Weblink();
								final GlobalVariable gv = (GlobalVariable) getApplicationContext();
								varLink=Link.getLink(gv);
								new BackgroundTask().execute("Main");
							}
						});

				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();

				// show it
				alertDialog.show();
				
			}
	    });
        clear.setOnClickListener(new View.OnClickListener() 
        {
        	@Override
			public void onClick(View v) {
        		
        		username.setText("");
      			password.setText("");
      			
			}
	    });

        // An update is refused while tqueue still holds rows. Otherwise the queue table is
        // truncated and recreated, then two dialogs confirm and pick the download source before
        // DownloadTask starts.
        update.setOnClickListener(new View.OnClickListener() 
        {
        	@Override
			public void onClick(View v) {
        		
        		tqueue Tqueue = new tqueue(getBaseContext());
        		Tqueue.open();
        		Tqueue.creating();
        		Cursor c = Tqueue.getAll();
        		if(c.getCount()>0)
        		{
        			Toast.makeText(getApplication(), "Masih Ada Data Dalam Antrian, Mohon kirim data terlebih dahulu!", Toast.LENGTH_SHORT).show();
        			c.close();
        			Tqueue.close();
        		}else
        		{
        			// Reached only with a zero row count, so truncating drops no pending entries.
        			Tqueue.truncate();
        			Tqueue.creating();
        			c.close();
        			Tqueue.close();
        			
        			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
    				alertDialogBuilder.setTitle("");	
    				alertDialogBuilder
    						.setMessage("Download Program Terbaru dan Install..")
    						.setCancelable(false)
    						.setPositiveButton("Ya",new DialogInterface.OnClickListener() {
    							public void onClick(DialogInterface dialog,int id) {
    								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
    								alertDialogBuilder.setTitle("");	
    								alertDialogBuilder
    										.setMessage("Silahkan pilih cara mengakses data..")
    										.setCancelable(false)
    										.setPositiveButton("Wi-Fi",new DialogInterface.OnClickListener() {
    											public void onClick(DialogInterface dialog,int id) {
    												final Weblink Link = new Weblink();
    												final GlobalVariable gv = (GlobalVariable) getApplicationContext();
    												// Wi-Fi uses getLinkLocalDownload and Paket Data
    												// uses getLinkPublicDownload; either result is the
    												// full file address handed to DownloadTask.
    												vargloballink = Link.getLinkLocalDownload(gv);
    												new DownloadTask().execute(vargloballink);
    											}
					    					  })
    										.setNegativeButton("Paket Data",new DialogInterface.OnClickListener() {
    											public void onClick(DialogInterface dialog,int id) {
    												final Weblink Link = new Weblink();
    												final GlobalVariable gv = (GlobalVariable) getApplicationContext();
    												vargloballink = Link.getLinkPublicDownload(gv);					
    												new DownloadTask().execute(vargloballink);
    											}
    										});

    								// create alert dialog
    								AlertDialog alertDialog = alertDialogBuilder.create();

    								// show it
    								alertDialog.show();
    							}
    						  })
    						.setNegativeButton("Tidak",new DialogInterface.OnClickListener() {
    							public void onClick(DialogInterface dialog,int id) {
    								
    							}
    						});

    				// create alert dialog
    				AlertDialog alertDialog = alertDialogBuilder.create();

    				// show it
    				alertDialog.show();
        		}
			}
	    });
     
        // Fills Tanggal before any button can be pressed, so BackgroundTask always finds a date to
        // look up.
        setCurrentDateOnViewSend();
        
    }

	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		
		// The location client is only disconnected when it was set, so a null client is skipped.
		if(locationclient!=null){locationclient.disconnect();}
		
	}
	 
	 /**
	  * Reads the server list from tip in the background, then binds it to CBServer and selects the
	  * entry whose name equals varServer.
	  */
	 class BackgroundTaskServer extends AsyncTask<String, Integer, Void> {
					                
		@Override
		protected void onPreExecute ()  {
			bar = new ProgressDialog(login_2.this);
			bar.setMessage("Processing..");
			bar.setIndeterminate(true);
			bar.show();
		}
		/**now doing a background work, can also update the changes to 
		 * 
		 * User Interface **/
		@Override
		protected Void doInBackground(String ...arg0) {
			searchResultsServer = GetSearchResultsServer();				
			return null;
		}
		
		/** this is executed when the background work is finished & can
		 * 
		 *  update the results to the User Interface **/
		@Override
		protected void onPostExecute(Void result) {
			bar.dismiss();
			try{
				CBServer.setAdapter(new customlistserver(getBaseContext(),searchResultsServer));
				// An empty list shows errorcode, which GetSearchResultsServer set to its no-data
				// message when tip had no rows.
				if (CBServer.getCount() == 0) {
					Toast.makeText(getBaseContext(), errorcode, Toast.LENGTH_LONG).show();
				}
				// Linear search by name where the first match wins; with no match the spinner
				// keeps its default first position.
				for (int ix = 0; ix < CBServer.getCount(); ix++)
				{
						Object o = CBServer.getItemAtPosition(ix);
						searchserver fullObject = (searchserver)o;
						
						if(fullObject.getName().toString().equals(varServer)){
							CBServer.setSelection(ix);
							break;
						}
				}
			}catch (Exception e){
		        // Any exception raised while binding or selecting is shown as its text instead of
		        // ending the activity.
		        Toast.makeText(getBaseContext(),e.toString(), Toast.LENGTH_LONG).show();
       	 }
		}
	}	
	
	   /**
	    * Performs the login. It prepares each local table, then checks for a user row cached for
	    * today's date before contacting the server.
	    */
	   class BackgroundTask extends AsyncTask<String, Integer, Void> {
			String res="";
	                
			@Override
			protected void onPreExecute ()  {
				bar = new ProgressDialog(login_2.this);
				bar.setMessage("Processing..");
				bar.setIndeterminate(true);
				bar.show();
			}
			/**now doing a background work, can also update the changes to 
			 * 
			 * User Interface **/
			@Override
			protected Void doInBackground(String ...arg0) {
				// Each table helper is opened and creating() is called on it; all of them are
				// closed together at the end of doInBackground.
				tuser Tuser = new tuser(getBaseContext());
				Tuser.open();
				Tuser.creating();
				tcustlocationticker Tcustlocationticker = new tcustlocationticker(getBaseContext());
				Tcustlocationticker.open();
				Tcustlocationticker.creating(); 
				tcustomer Tcustomer = new tcustomer(getBaseContext());
				Tcustomer.open();
				Tcustomer.creating();
				tqueue Tqueue = new tqueue(getBaseContext());
				Tqueue.open();
				Tqueue.creating();
				Cursor c = Tqueue.getAll();
				// An empty queue is truncated and recreated; a queue that still holds rows is left
				// untouched, so unsent entries survive the login.
				if(c.getCount()==0)
				{
					Tqueue.truncate();
					Tqueue.creating();
				}
				c.close();
				tinsalesactivitytracker Tinsalesactivitytracker = new tinsalesactivitytracker(getBaseContext());
				Tinsalesactivitytracker.open();
				Tinsalesactivitytracker.creating();
				tinsellorderhistory Tinsellorderhistory = new tinsellorderhistory(getBaseContext());
				Tinsellorderhistory.open();
				Tinsellorderhistory.creating();
				tinsellorderhistorydetail Tinsellorderhistorydetail = new tinsellorderhistorydetail(getBaseContext());
				Tinsellorderhistorydetail.open();
				Tinsellorderhistorydetail.creating();
				tinsellhistory Tinsellhistory = new tinsellhistory(getBaseContext());
				Tinsellhistory.open();
				Tinsellhistory.creating();
				tinstock Tinstock = new tinstock(getBaseContext());
				Tinstock.open();
				Tinstock.creating();
				tinsellpayment Tinsellpayment = new tinsellpayment(getBaseContext());
				Tinsellpayment.open();
				Tinsellpayment.creating();
				tinpromomaterial Tinpromomaterial = new tinpromomaterial(getBaseContext());
				Tinpromomaterial.open();
				Tinpromomaterial.creating();
				tinstockoutlet Tinstockoutlet = new tinstockoutlet(getBaseContext());
				Tinstockoutlet.open();
				Tinstockoutlet.creating();
				tmanajemenkas Tmanajemenkas = new tmanajemenkas(getBaseContext());
				Tmanajemenkas.open();
				Tmanajemenkas.creating();
				ncustomer Ncustomer = new ncustomer(getBaseContext());
				Ncustomer.open();
				Ncustomer.creating();
				tinnewcustomerorderhistory Tinnewcustomerorderhistory = new tinnewcustomerorderhistory(getBaseContext());
				Tinnewcustomerorderhistory.open();
				Tinnewcustomerorderhistory.creating();
				tinnewcustomerorderhistorydetail Tinnewcustomerorderhistorydetail = new tinnewcustomerorderhistorydetail(getBaseContext());
				Tinnewcustomerorderhistorydetail.open();
				Tinnewcustomerorderhistorydetail.creating();
					// Username and password are uppercased here as well as when onPostExecute
					// stores them. A second login on the same day with any letter case therefore
					// finds the cached row without a network call.
					Cursor c1 = Tuser.getDataTanggalUser(Tanggal,username.getText().toString().toUpperCase(),password.getText().toString().toUpperCase());
					if (c1.getCount()==0)
					{
						// No cached row, so the credentials go to the server; functionlogin itself
						// sets errorcode and the user fields.
						res=functionlogin(varLink);
					}else if (c1.moveToFirst()) {

							// With several rows each pass overwrites the fields, so the last row
							// wins; varlastsync stays empty for a cached login.
							do {
								errorcode="sukses";
								
								varuser = c1.getString(c1.getColumnIndex("username"));
								varlastsync="";
								varname = c1.getString(c1.getColumnIndex("nama"));
								
							} while (c1.moveToNext());
							
						}
					c1.close();
					Tuser.close();
					Tcustlocationticker.close();
					Tcustomer.close();
					Tqueue.close();
					Tinsalesactivitytracker.close();
					Tinsellorderhistory.close();
					Tinsellorderhistorydetail.close();
					Tinsellhistory.close();
					Tinstock.close();
					Tinsellpayment.close();
					Tinpromomaterial.close();
					Tinstockoutlet.close();
					Tmanajemenkas.close();
					Ncustomer.close();
					Tinnewcustomerorderhistory.close();
					Tinnewcustomerorderhistorydetail.close();
					
				return null;
			}
			
			/** this is executed when the background work is finished & can
			 * 
			 *  update the results to the User Interface **/
			@Override
			protected void onPostExecute(Void result) {
				bar.dismiss();
	  			 try
	  			 {
		  			// Only the exact value "sukses" counts as success; every other errorcode value
		  			// is shown to the user as it stands.
		  			if (errorcode.equals("sukses"))
					{
		  				tuser Tuser = new tuser(getBaseContext());
		  				Tuser.open();
		  				// deleteAll leaves at most one cached user: today's date with the
		  				// uppercased name, the uppercased password typed now and the uppercased
		  				// display name.
		  				Tuser.deleteAll();
		  				Tuser.insert(Tanggal,varuser.toUpperCase(),password.getText().toString().toUpperCase(),
	  						varname.toUpperCase());
		  				Tuser.close();
		  				
		  				//periksa apakah Alarm Service masih berjalan
		  	           boolean alarmRunning = (PendingIntent.getBroadcast(login_2.this, 1002,
		  	            new Intent(login_2.this, AlarmReceiver2.class),
		                   PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE) != null);
		               // FLAG_NO_CREATE makes getBroadcast return null when no PendingIntent with
		               // request code 1002 for AlarmReceiver2 exists. The same code and receiver
		               // are used below, so the alarm is scheduled once and later logins find it.
		               if (!alarmRunning)
		               {
		            	   Intent alarmIntent = new Intent(login_2.this, AlarmReceiver2.class);
		            	   PendingIntent pendingIntent = PendingIntent.getBroadcast(login_2.this, 1002, alarmIntent, PendingIntent.FLAG_IMMUTABLE);
		               	
		            	   AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
		            	   Calendar calendar = Calendar.getInstance();
		            	   calendar.setTimeInMillis(System.currentTimeMillis());
		            	   // First trigger is five seconds after now; a login at time T schedules
		            	   // the receiver for T plus 5000 ms.
		            	   calendar.add(Calendar.SECOND, 5);
		            	
		            	   // API 21 and later use setAlarmClock, 19 and 20 use setExact, and older
		            	   // versions use set. All three take the same wake-up trigger time.
		            	   if (Build.VERSION.SDK_INT >= 21) {
		            		   AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), pendingIntent);
		            		   alarmManager.setAlarmClock(alarmClockInfo, pendingIntent);
		            	   }else {
		            		   if (Build.VERSION.SDK_INT >= 19) {
		            			   alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
		            		   }else {
		            			   alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
		            		   }
		            	   }

		              }
		  				
		      			// The bundle keys bundleusername, bundlelastsync and bundlename carry the
		      			// login result to mainmenu, which is started with request code 0.
		      			Intent i = new Intent(login_2.this,mainmenu.class);
		      			Bundle bundle = new Bundle();
		      			bundle.putString("bundleusername", varuser);
		      			bundle.putString("bundlelastsync", varlastsync);
		      			bundle.putString("bundlename", varname);
		      			i.putExtras(bundle);
		      			startActivityForResult(i, 0);
					}else
					{
						Toast.makeText(getBaseContext(), errorcode, Toast.LENGTH_LONG).show(); 
					}
     	          }
     	          catch(Exception e){
     	              Toast.makeText(getBaseContext(),e.toString(), Toast.LENGTH_LONG).show();
     	         }
			}
		}
	
	   /**
	    * Builds Tanggal as year-month-day without zero padding. Calendar months start at 0, hence
	    * month+1, so month index 2 and day 5 give a value ending in "-3-5".
	    */
	   public void setCurrentDateOnViewSend() {
			final Calendar c = Calendar.getInstance();
			
			year  = c.get(Calendar.YEAR);
			month = c.get(Calendar.MONTH);
			day = c.get(Calendar.DAY_OF_MONTH);
			
			Tanggal = "";
			Tanggal = Tanggal+String.valueOf(year)+"-"+String.valueOf(month+1)+"-"+String.valueOf(day);
		}
	   
	   /**
	    * Posts the typed username and password, not uppercased, to the given base link with
	    * login.php appended, and interprets the reply. It returns the trimmed and filtered reply
	    * text and reports the outcome through errorcode.
	    */
	   public String functionlogin(String vargloballink)
	 	{
	 		String res = "";
	 		ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			
	 		postParameters.add(new BasicNameValuePair("username", username.getText().toString()));
	    	postParameters.add(new BasicNameValuePair("password", password.getText().toString()));
	    	
	 		try
	 		{
	 			String response = CustomHTTPClient.executeHttpPost(vargloballink+"login.php", postParameters);
	 			res=response.toString();
	 			res = res.trim();
	 			StringBuilder properString = new StringBuilder("");
	 			char[] utf8 = res.toCharArray();
	 			// Keeps only characters whose value is below 65000; for example, a three-character
	 			// reply with one character of value 65100 becomes two characters before the
	 			// comparisons below.
	 			for (int i = 0; i < utf8.length; i++) {
	 			   if (utf8[i] < 65000)
	 				properString.append(utf8[i]);
	 			   }
	 			   res = properString.toString();
	 				// Two fixed replies map to their own messages; anything else is parsed as a
	 				// JSON array of user records.
	 				if (res.equals("tidakadadata"))
		      		{
		      			errorcode = "Username atau Password Tidak ditemukan";
		      		}else
		      		{
		      			if (res.equals("error"))
		      			{
		      				errorcode = "Error Saat Login";
		      			}else
		      			{
		      				try{
				      			jArray = new JSONArray(res);
				      			JSONObject json_data=null;
				      			// Each element overwrites the user fields, so the last one wins.
				      			// An empty array sets none of them and leaves errorcode as it was
				      			// before the call.
				      			for(int i=0;i<jArray.length();i++)
					            {
					            	json_data = jArray.getJSONObject(i);
					            	varuser = json_data.getString("USER_NAME");
					            	varlastsync = json_data.getString("LAST_SYNC");
					            	varname = json_data.getString("NAME");
					            	varsync = json_data.getInt("SYNC");
					            	varasync = json_data.getInt("ASYNC"); 
					            	
					            	final Weblink Link = new Weblink();
									final GlobalVariable gv = (GlobalVariable) getApplicationContext();
									
									int jumlahlicense; jumlahlicense = Link.getJumlahLicense(gv);
									
					            	errorcode="sukses";
							     }
					      }catch(JSONException e){     
					      		// A reply that does not parse as a JSON array is shown to the user
					      		// as the error message itself.
					      		errorcode=res;	
					      }catch(ParseException e1){
					    		errorcode=e1.toString();
					      }
		      			}
		      			
				   }
	 		}catch(Exception e){
	 			// If the post throws, or returns null so that toString throws, errorcode gets the
	 			// connection message and res stays empty.
	 			errorcode= "Tidak Dapat Terhubung Dengan Server, Mohon Cek Koneksi Anda atau Koneksi ke Server Bermasalah!";
	 		}
	 		return res;
	 	}
	 
	 	/**
	 	 * Downloads the package into the Download folder of external storage while a percentage
	 	 * dialog shows progress, then opens the installer if the file exists.
	 	 */
	 	class DownloadTask extends AsyncTask<String, Integer, Void> {
	 			String res="";
	 			
	 		    @Override
	 		    protected void onPreExecute() {
	 		        super.onPreExecute();
	 		        showDialog(progress_bar_type);
	 		    }
	 		 
	 		    /**
	 		     * Downloading file in background thread
	 		     * */
	 		    @Override
	 		    protected Void doInBackground(String... f_url) {
	 		    	
		    		File extStore = Environment.getExternalStorageDirectory();
		    		String SD_PATH = extStore.getAbsolutePath()+"/Download/";
		    		File file = new File(SD_PATH);
		    		if (!file.exists()) {
		    		    file.mkdirs();
		    		}
		    		
		    		// Any earlier copy is deleted first, so the existence check in onPostExecute
		    		// only sees a file written by this run.
		    		File f = new File(SD_PATH.concat("DirgaPutra.apk"));
		    		f.delete();
		    		
	 		    	int count;
	 		    	InputStream input = null;
	 		    	OutputStream output = null;
	 		        try {
	 		        	
	 		            URL url = new URL(f_url[0]);
	 		            URLConnection conection = url.openConnection();
	 		            conection.connect();
	 		            // getting file length
	 		            int lenghtOfFile = conection.getContentLength();
	 		           
	 		            // input stream to read file - with 8k buffer
	 		            input = new BufferedInputStream(url.openStream(), 8192);
	 		            
	 		            // Output stream to write file
	 		            output = new FileOutputStream(SD_PATH.concat("DirgaPutra.apk"));
	 		            
	 		            byte data[] = new byte[1024];
	 		            long total = 0;
	 		 
	 		            // Progress is total*100 divided by the reported length, so 512 of 2048
	 		            // bytes gives 25. A length of 0 makes the long division throw, which lands
	 		            // in the catch and removes the file. An unknown length of -1 gives
	 		            // negative values.
	 		            while ((count = input.read(data)) != -1) {
	 		                total += count;
	 		                // publishing the progress....
	 		                // After this onProgressUpdate will be called
	 		                publishProgress((int)((total*100)/lenghtOfFile));
	 		 
	 		                // writing data to file
	 		                output.write(data, 0, count);
	 		            }
	 		            // flushing output
	 		            output.flush();
	 		            // closing streams
	 		            output.close();
	 		            input.close();
	 		        } catch (Exception e) {
	 		        	// The message onPostExecute shows; the streams are closed and the part
	 		        	// written is dropped, so no broken package reaches the installer.
	 		        	res = "Tidak Dapat Terhubung Dengan Server, Mohon Cek Koneksi Anda atau Koneksi ke Server Bermasalah!";
	 		        	try {
	 		        		if (output != null) output.close();
	 		        		if (input != null) input.close();
	 		        	} catch (IOException ignored) {
	 		        	}
	 		        	f.delete();
	 		        }
	 		       	 
	 		        return null;
	 		    }
	 		 
	 		    /**
	 		     * Updating progress bar
	 		     * */
	 		    protected void onProgressUpdate(Integer... progress) {
	 		    	// setting progress percentage
	 		    	pDialog.setProgress(progress[0]);
	 		   }
	 		 
	 		   /**
	 		     * After completing background task
	 		     * **/
	 		    @Override
	 		    protected void onPostExecute(Void result) {
	 		        // dismiss the dialog after the file was downloaded
	 		        dismissDialog(progress_bar_type);
	 		       
	 		        // Success is judged only by whether the file exists: after a failure the catch
	 		        // has deleted it, and res's message is shown instead.
	 		        File apkfile = new File(Environment.getExternalStorageDirectory()+"/Download/"+"DirgaPutra.apk");
	                if (!apkfile.exists()) {
	                    Toast.makeText(getApplication(), res, Toast.LENGTH_LONG).show();
	                } else {
	                    Intent installIntent = new Intent(Intent.ACTION_VIEW);
	                    installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                    installIntent.setDataAndType(Uri.parse("file://" + apkfile.toString()),
	                            "application/vnd.android.package-archive");
	                    startActivity(installIntent);
	                }
	 		    }
	 	}
	 	
	 	/**
	     * Showing Dialog
	     * */
	    @Override
	    protected Dialog onCreateDialog(int id) {
	        // Reached through showDialog in DownloadTask.onPreExecute. It creates pDialog, which
	        // onProgressUpdate writes to, so it must run before the first progress update. Any
	        // other id gets no dialog.
	        switch (id) {
	            case progress_bar_type:
	                pDialog = new ProgressDialog(this);
	                pDialog.setMessage("Downloading file. Please wait...");
	                pDialog.setIndeterminate(false);
	                // A maximum of 100 matches the whole-number percentage that DownloadTask
	                // publishes.
	                pDialog.setMax(100);
	                pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	                pDialog.setCancelable(true);
	                pDialog.show();
	                return pDialog;
	            default:
	                return null;
	        }
	    }
	    
	 	private static void downloadFile(String url, File outputFile) {
	        try {
	            URL u = new URL(url);
	            URLConnection conn = u.openConnection();
	            int contentLength = conn.getContentLength();
	           
	            DataInputStream stream = new DataInputStream(u.openStream());
	           
	            byte[] buffer = new byte[contentLength];
	            stream.readFully(buffer);
	            stream.close();
	           
	            InputStream input = new BufferedInputStream(u.openStream(), 8192);
	            
	            DataOutputStream  fos = new DataOutputStream(new FileOutputStream(outputFile));
	            int count;
	            byte data[] = new byte[1024];
	            long total = 0;

	            while ((count = input.read(data)) != -1) {
	                total += count;
	            }
	            
	            fos.write( buffer );
	            fos.flush();
	            fos.close();
	        } catch(FileNotFoundException e) {
	            return; // swallow a 404
	        } catch (IOException e) {
	        	 return;
	        }
	    }
	 	
	 	/**
	 	 * Non-cancelable prompt: Yes opens the system location source settings screen, and No
	 	 * simply cancels the dialog.
	 	 */
	 	private void buildAlertMessageNoGps() {
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Nyalakan GPS terlebih dahulu")
				.setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
						startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
					}
				})

				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
						dialog.cancel();
					}
				});
			final AlertDialog alert = builder.create();
			alert.show();
		}
	 	
	/**
	 * The Play services and location callbacks have empty bodies, so connection events, failures
	 * and location updates cause no action in this activity.
	 */
	@Override
    public void onConnected(Bundle connectionHint) {
    }
    @Override
    public void onDisconnected() { }
    @Override
    public void onConnectionFailed(ConnectionResult result) { }
	

	@Override
	public void onLocationChanged(Location location) {
	}
 
 // Method to check for permissions
    public static boolean hasPermissions(Context context, String... permissions) {
        // Returns false at the first permission that is not granted; for example, storage granted
        // but fine location denied gives false. With a null context or a null array the loop is
        // skipped and true is returned.
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }
    
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) { }
    @Override
    public void onProviderEnabled(String provider) { }
    @Override
    public void onProviderDisabled(String provider) { }
    
    /**
     * Runs on the background thread. It reads every tip row, in cursor order, into a searchserver
     * holding the server name, the public and local ip columns and the license count. With no rows
     * it returns an empty list and sets errorcode for the toast.
     */
    private ArrayList<searchserver> GetSearchResultsServer(){
		ArrayList<searchserver> results = new ArrayList<searchserver>();
		searchserver sr = new searchserver();
   	 
   	 	tip TIP = new tip(this);
		TIP.open();
		Cursor c = TIP.getAll();
        if (c.getCount()==0)
        {
        	errorcode= "Tidak Ada Data";
        }else if (c.moveToFirst()) {

      	  do {
      		sr = new searchserver();	
	        	sr.setName(c.getString(c.getColumnIndex("nama_server")));
	        	sr.setIpPublic(c.getString(c.getColumnIndex("ip_public")));
	        	sr.setIpLocal(c.getString(c.getColumnIndex("ip_local")));
	        	sr.setJumlahLicense(c.getInt(c.getColumnIndex("jumlah_license")));
	        	results.add(sr);
      	} 
      	while (c.moveToNext());
        }
        c.close();
        TIP.close();
	    return results;
	}
    
 // Cell Site Service
    public boolean gettingCellID() {
    	// Reads the operator code and the GSM cell into mcc, mnc, cid and lac. It returns true
    	// when those were read and also when the network type is unknown, in which case nothing is
    	// read. It returns false only when reading throws, for example with a cell location that
    	// is null or not a GsmCellLocation, or an operator string shorter than three characters.
    	boolean networkAvail = false;
        boolean result = false;
        TelephonyManager telephonyManager=(TelephonyManager)getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        
        if(telephonyManager.getNetworkType()!=TelephonyManager.NETWORK_TYPE_UNKNOWN){
            networkAvail=true;
             
        }

        if (networkAvail)
        {
            try {
              
	            GsmCellLocation cellLocation = (GsmCellLocation) telephonyManager.getCellLocation();
	            String networkOperator = telephonyManager.getNetworkOperator();
	            
	            // The operator string is split after its first three characters, which go to mcc,
	            // with the rest going to mnc; a six-character value therefore gives three and
	            // three.
	            mcc = networkOperator.substring(0, 3);
	            mnc = networkOperator.substring(3);
	
	            cid = cellLocation.getCid();
	            lac = cellLocation.getLac();
	            
	            result=true;
            
            }catch (Exception e) {
      		  result = false;
            }
            
        }else
        {
        	result = true;
        }
    	return result;
	}
}
