/*
 * Lists customers that match the search box and opens ticker_2 for the tapped one. onCreate forces
 * the "id" locale onto the resources and shows the user from the extras. It sets year, month, day
 * and the date label to today, then starts BackgroundTask. That task runs GetSearchResults on a
 * worker thread, then on the UI thread loads the results into a customlistfaktur adapter. The
 * search button starts a fresh task on each tap. The date fields are shared by
 * setCurrentDateOnView, datePickerListener, onCreateDialog and the query code, and the item click
 * passes the label text and the tapped row's fields on.
 */
package mobile.route;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationListener;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import mobile.database.tcustomer;
import mobile.database.tqueue;
import mobile.mainmenu.mainmenu;

import org.json.JSONArray;

import ticker.pelanggan.R;

public class route extends Activity {
	/**
	 * Position of the most recently tapped list row.
	 */
	private int varpos = 0;
	final Context context = this;
	private ListView lvroute;
	/**
	 * Cell data; filled only by gettingCellID and only when it gets past the network-type check
	 * without an exception.
	 */
	private int cid, lac;
	 private String mcc,mnc;
	private Button btnsearch,buttonChangeDate, buttonFaktur;
	private TextView txtusername,txtheadlink;
	private EditText txtsearch;
	private String paramname;
	String paramusername,paramroutetype;
	
	private ProgressDialog bar;
	private String ErrorCode;
	/**
	 * Written by doInBackground on the worker thread and read in onPostExecute on the UI thread;
	 * AsyncTask runs the second only after the first returns.
	 */
	ArrayList<searchresults> searchResults;
	
	/**
	 * Coordinates kept as text by updateWithNewLocation; both are "0.0" after a null location.
	 */
	private String strLat,strLong;
	private TextView tvDisplayDate;
	 
	private  int  year;
	private  int  month;
	private  int  day;
	
	/**
	 * The only id onCreateDialog builds a dialog for; any other id yields null.
	 */
	static final int DATE_DIALOG_ID = 999; 
	private static final int REQUEST_APP_SETTINGS = 168;

	JSONArray jArray;
	JSONArray jArray2;
	
	
	
    /**
     * Forwards each fix to updateWithNewLocation; a disabled provider forwards null, which resets
     * the stored coordinates to "0.0".
     */
    private final LocationListener locationListener = new LocationListener() {
        public void onLocationChanged(Location location) {
          updateWithNewLocation(location);
        }
        
        public void onProviderDisabled(String provider){
          updateWithNewLocation(null);
        }
        
        public void onProviderEnabled(String provider){           
           
        }
        public void onStatusChanged(String provider, int status,
          Bundle extras){
        }
    };

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default locale and base resources are switched before setContentView so that the
        // layout is inflated with "id" resources.
        String languageToLoad  = "id"; // your language
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,			getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.route);  
        
        lvroute = (ListView) findViewById(R.id.lvroute);
        
        // The extras must exist and carry bundleusername and bundlename; they are read without
        // checks.
        Bundle bundle = getIntent().getExtras();    		
        paramusername = bundle.getString("bundleusername"); 
		
		txtusername = (TextView)findViewById(R.id.constusername);
		txtusername.setText(paramusername);
		txtusername.setOnClickListener(new TextView.OnClickListener(){
			public void onClick(View v) {
		
			}
		});	
    	
		paramname = bundle.getString("bundlename");  		
		TextView  txtname = (TextView)findViewById(R.id.txtname);
		txtname.setText(paramname);		
		
		//back ke main menu
		txtheadlink = (TextView)findViewById(R.id.txtmainmenu);
		txtheadlink.setOnClickListener(new TextView.OnClickListener(){
			public void onClick(View v) {
				Intent i = new Intent(route.this.getBaseContext(), mainmenu.class);
            	Bundle bundle = new Bundle();
                bundle.putString("bundleusername",paramusername);               
                bundle.putString("bundlename",paramname);
                i.putExtras(bundle);
                startActivityForResult(i, 0);
			}
		});	

        // Must run before the first search and before any tap, because it sets the date fields and
        // tvDisplayDate that both of them read.
        setCurrentDateOnView(); 
        
        lvroute.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	@Override
        	public void onItemClick(AdapterView<?> arg0, View v, int position,
        			long id) {

        		         
 		         String StrYear = String.valueOf(year);
 		         String StrMonth = "";
 		         if ((month + 1) < 10)
 		         {
 		        	 StrMonth = "0" + String.valueOf(month + 1);
 		         }
 		         else
 		         {
 		        	 StrMonth = String.valueOf(month + 1);  
 		         }

 		         String StrDay = "";
 		         if (day < 10)
 		         {
 		        	 StrDay = "0" + String.valueOf(day);
 		         }
 		         else
 		         {
 		        	 StrDay = String.valueOf(day);
 		         }

 		         String dt = StrYear + "-" + StrMonth + "-" + StrDay;
				varpos = position;
				// varpos indexes into the adapter set by onPostExecute, and the cast expects that
				// adapter's items to be searchresults objects.
				Object o = lvroute.getItemAtPosition(varpos);		
				searchresults fullObject = (searchresults)o;			 
				Intent i = new Intent(route.this.getBaseContext(), ticker_2.class);

				Bundle bundle = new Bundle();
                bundle.putString("bundleusername",paramusername);
                bundle.putString("bundlename",paramname);                
                // Sends the label text unpadded as month-day-year with a trailing space, for
                // example month 3, day 7 becomes "3-7-" plus the year and a space, not the
                // yyyy-MM-dd form built elsewhere.
                bundle.putString("bundletanggal",tvDisplayDate.getText().toString());
                bundle.putString("bundlecustname", fullObject.getCustName());  
                bundle.putString("bundlecustcode", fullObject.getCustCode()); 
                bundle.putString("bundlecustaddress", fullObject.getAlamat()); 
                bundle.putString("bundlenamapt", fullObject.getNamaPt()); 
                bundle.putString("bundlecabang", fullObject.getCabang()); 
                i.putExtras(bundle);
                startActivityForResult(i, 0);
        	}
        });         
        
		txtsearch = (EditText)findViewById(R.id.txtsearch);
		btnsearch = (Button) findViewById(R.id.btnsearch);
        btnsearch.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void onClick(View arg0) {
				// Each tap starts a new task, which reads the search box again and replaces the
				// whole list.
				new BackgroundTask().execute("Main");
		        
			}});   
       
        // The first load uses whatever the search box holds when the screen is created.
        new BackgroundTask().execute("Main");
      
    }
	
	/**
	 * Adds noso to tqueue only if getData finds no row for it. It returns "queuesuccess" after an
	 * insert, "queue" when the row already exists, and "false" when the insert throws. The cursor
	 * and database are closed on each of the three paths before returning.
	 */
	public String Queue(String noso,String name, Integer prioritas){
		tqueue Tqueue = new tqueue(route.this.getBaseContext());
		Tqueue.open();
		Cursor c = Tqueue.getData(noso);
		if (c.getCount() == 0 ) {
			try {
				Tqueue.insert(
			    		noso,
			    		name,			    		
			    		prioritas);
				c.close();
				Tqueue.close();
				return "queuesuccess";			
			} catch (Exception e) {
				c.close();
				Tqueue.close();
				return "false";
			}
		} else {			
			c.close();
			Tqueue.close();
			return "queue";
		}
	}
    
    private void updateWithNewLocation(Location location) {
        TextView myLocationText;
        myLocationText = (TextView)findViewById(R.id.myLocationText);
        // A null location, as sent by onProviderDisabled, stores "0.0" for both values instead of
        // leaving the previous ones.
        if(location != null) {
              double lat = location.getLatitude();
              double lng = location.getLongitude();
              strLat = String.valueOf(lat);                          
              strLong = String.valueOf(lng);       
        } else {
        	strLat = "0.0";                          
            strLong = "0.0"; 
        }
    }
    
    /**
     * Resets the shared date to today; the label omits padding, so month 0 and day 5 show as
     * "1-5-" plus the year and a space.
     */
    public void setCurrentDateOnView() {
    	 
		tvDisplayDate = (TextView) findViewById(R.id.lblDate);
	 
		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
	 
		tvDisplayDate.setText(new StringBuilder().append(month + 1)
			.append("-").append(day).append("-").append(year)
			.append(" "));
	 
	}
	   
    private DatePickerDialog.OnDateSetListener datePickerListener 
        = new DatePickerDialog.OnDateSetListener() {
 
                // when dialog box is closed, below method will be called.
        @Override
        public void onDateSet(DatePicker view, int selectedYear,
            int selectedMonth, int selectedDay) {
            // The picker reports a zero-based month like Calendar, so it is stored as-is and gets
            // +1 only for display.
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;
 
            // set selected date into textview
            tvDisplayDate.setText(new StringBuilder().append(month + 1)
                .append("-").append(day).append("-").append(year)
                .append(" "));
        }
    };  
    
	/**
	 * Runs on the BackgroundTask worker thread. It queries tcustomer with the search box text and
	 * builds one searchresults per returned row, copying name, address, code, nama_pt and cabang.
	 * On no rows it sets ErrorCode and returns an empty list, never null.
	 */
	private ArrayList<searchresults> GetSearchResults(){              
        	ArrayList<searchresults> results = new ArrayList<searchresults>();                
        	searchresults sr = new searchresults();	

	        tcustomer Tcustomer = new tcustomer(this);     

			String StrYear = String.valueOf(year);
			String StrMonth = "";
			if ((month + 1) < 10)
			{
				StrMonth = "0" + String.valueOf(month + 1);
			}
			else
			{
				StrMonth = String.valueOf(month + 1);
			}

	        String StrDay = "";
			if (day < 10)
			{
				StrDay = "0" + String.valueOf(day);
			}
			else
			{
				StrDay = String.valueOf(day);
			}

	        String dt = StrYear + "-" + StrMonth + "-" + StrDay;


	        Tcustomer.open();
	        Cursor c = Tcustomer.getData(txtsearch.getText().toString());

	    	if (c.getCount() == 0 ) {
	    		// onPostExecute shows this text when the list it builds is empty.
	    		ErrorCode = "Tidak Ada Data";

	    	} else {
	    		if (c.moveToFirst())
	    		{
	    			do {
	    				// A new object for each row, so that list entries do not share one
	    				// instance.
	    				sr = new searchresults();
	    				sr.setCustName(c.getString(c.getColumnIndex("cust_name")));
	    				sr.setAlamat(c.getString(c.getColumnIndex("cust_address")));
	    				sr.setCustCode(c.getString(c.getColumnIndex("cust_code")));
						sr.setNamaPt(c.getString(c.getColumnIndex("nama_pt")));
						sr.setCabang(c.getString(c.getColumnIndex("cabang")));
	    				results.add(sr);
	    			} while (c.moveToNext());	
	    		}
	    	}
	     	
	    	c.close();
	        Tcustomer.close();        
		    return results;              
	}    
	
    class BackgroundTask extends AsyncTask<String, Integer, Void> {
    	@Override
    	protected void onPreExecute() {
        	// Runs on the UI thread before the query starts; the dialog is dismissed in
        	// onPostExecute whatever the query returned.
        	bar = new ProgressDialog(route.this);
        	bar.setMessage("Processing..");
        	bar.setIndeterminate(true); 
        	bar.show();
    	}
    	@Override
    	protected Void doInBackground(String... params) {   
        	searchResults =  GetSearchResults() ;
			return null;
    	}
    	@Override
    	protected void onPostExecute(Void result) {
        	bar.dismiss();
            try { 
                // Any exception while building or setting the adapter is caught and shown as a
                // toast with its text, so the activity keeps running.
                lvroute.setAdapter(new customlistfaktur(                 
                    route.this.getBaseContext(), searchResults));  
            	if (lvroute.getCount() == 0)
            	{
            		Toast.makeText(route.this.getBaseContext(), ErrorCode, Toast.LENGTH_LONG).show(); 
            	}            	
            } catch (Exception e) {
            	Toast.makeText(route.this.getBaseContext(), e.toString(), Toast.LENGTH_LONG).show(); 
            }                
    	}
    }
	
	
	@Override
	protected Dialog onCreateDialog(int id) {
	    switch(id) {
	    // Opens the picker on the current shared year, month and day; datePickerListener writes
	    // the chosen date back.
	    case DATE_DIALOG_ID:
	       // set date picker as current date
	       return new DatePickerDialog(this, datePickerListener, 
                         year, month,day);
	    }
	    return null;
	} 
	
	/**
	 * Returns true without reading the cell when the network type is unknown. Otherwise it splits
	 * the operator string after its third character, so "12345" gives mcc "123" and mnc "45", then
	 * reads cid and lac. It returns false if any of those steps throws, for example on an operator
	 * string shorter than three characters or a cell location that is not a GsmCellLocation.
	 */
	public boolean gettingCellID() 
	{  
        boolean isLocationFound = false;
       //requesting cellid  
        TelephonyManager telephonyManager =   (TelephonyManager)getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE); 
       
        if (telephonyManager.getNetworkType() != TelephonyManager.NETWORK_TYPE_UNKNOWN ) isLocationFound = true;
        
        if (!isLocationFound){

            return true;
        }  
           try {  
            GsmCellLocation location = (GsmCellLocation)telephonyManager.getCellLocation(); 
            String networkOperator = telephonyManager.getNetworkOperator(); 
            mcc = networkOperator.substring(0, 3); 
            mnc = networkOperator.substring(3); 
            // cell ID  
            cid = location.getCid(); 
            // LAC - Location Area Code 
            lac = location.getLac();
           }  
           catch (Exception e)  
           {  
        	   return false;
           }
        return true;
    }  

}
