/*
 * Shows a user's monthly sales achievement against target. onCreate reads the username from the
 * launching intent, wires the header links, records today's date, and starts BackgroundTask. The
 * task calls GetAchievementResults off the UI thread: it posts name, month and year to the
 * server's achievement.php, parses the JSON reply, and computes the achievement percentage and a
 * month-to-date target prorated by the days elapsed. Results pass from the worker thread to the UI
 * thread through the fields achieved, target, percentage, targetmtd, percentagemtd and errorcode.
 * onPostExecute shows the numbers only when errorcode is "sukses", otherwise it shows errorcode in
 * a toast. The date must be recorded before the task starts, because both the request and the
 * proration use it.
 */
package mobile.achievement;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import include.CustomHTTPClient;
import include.GlobalVariable;
import include.Weblink;

import java.util.ArrayList;
import java.util.Calendar;

import login.main.login_2;

import mobile.mainmenu.mainmenu;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ticker.pelanggan.R;

public class achievement extends Activity{
	
	/**
	 * Taken from the "bundleusername" extra and handed on unchanged when the main menu is opened.
	 */
	String paramusername;		
	
	private TextView txttanggal;	
	
	private TextView txtheadlink;
	private TextView txtusername;	
	
	private TextView txtachievement;
	private TextView txtachievementmtd;
	private TextView txtpercentage;
	private TextView txtpercentagemtd;
	private TextView txttarget;
	private TextView txttargetmtd;	
	private ProgressDialog bar;			
	
	/**
	 * Boxed doubles that stay null until the background task parses a reply.
	 */
	Double achieved, percentage, target, targetmtd, percentagemtd;	
	
	private int year;
	private int month;
	private int day;
	/**
	 * Number of days in the current month, used as the divisor for the month-to-date target.
	 */
	private int endday;	
	
	/**
	 * Either "sukses" or a message to show the user; set by the worker thread and read in
	 * onPostExecute.
	 */
	String errorcode;	
	
	JSONArray jArray, jArray2;
	
	/** Called when the activity is first created. */	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.achievement);				
		
		Bundle extras = getIntent().getExtras();
		// The launching intent must carry extras, because getExtras returns null when there are
		// none.
		paramusername = extras.getString("bundleusername");
		
		txtusername = (TextView)findViewById(R.id.constusername); 
        txtusername.setText(paramusername);
        // Tapping the username opens login_2.
        txtusername.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(getBaseContext(), login_2.class);							
				
				startActivityForResult(i, 0);
			}
		});
		             				
		txtheadlink = (TextView)findViewById(R.id.txtmainmenu);
		txtheadlink.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The main menu is opened with the same username passed on under the same key.
				Intent i = new Intent(getBaseContext(), mainmenu.class);							
				Bundle extras = new Bundle();
				
				extras.putString("bundleusername", paramusername);
				i.putExtras(extras);						
				startActivityForResult(i, 0);				
			}
		});
		
		// Must run before the task starts, since it sets year, month, day and endday.
		setCurrentDateOnView();
		
		txtachievement = (TextView)findViewById(R.id.lblachievement);
		txtachievementmtd = (TextView)findViewById(R.id.lblachievementmtd);
		txtpercentage = (TextView)findViewById(R.id.lblpersen);
		txtpercentagemtd = (TextView)findViewById(R.id.lblpersenmtd);
		txttarget = (TextView)findViewById(R.id.lbltarget);
		txttargetmtd = (TextView)findViewById(R.id.lbltargetmtd);
		
		new BackgroundTask().execute("Main");
	}

	private void GetAchievementResults()
	{				
		Weblink Link=new Weblink();	
		GlobalVariable appState = ((GlobalVariable)getApplicationContext());	
		// Base server address from the local database, or the text "false" when none is stored.
		String vargloballink = Link.getLink(appState);
		
    	ArrayList<NameValuePair> postParameters  = new ArrayList<NameValuePair>();    	
    	postParameters.add(new BasicNameValuePair("name", txtusername.getText().toString()));    			
    	// Calendar.MONTH is zero-based, so January is sent as "1".
    	postParameters.add(new BasicNameValuePair("bulan", String.valueOf(month+1)));    	
    	postParameters.add(new BasicNameValuePair("tahun", String.valueOf(year)));    	
    	
    	//http post
        try{                                        
            // Blocking network call; it runs on the AsyncTask worker thread, never on the UI
            // thread.
            String response = CustomHTTPClient.executeHttpPost(vargloballink + "achievement.php", postParameters);  
            String res=response.toString();            
            res = res.trim();                                 
            
            StringBuilder properString = new StringBuilder("");
            char[] utf8 = res.toCharArray();
            
            // A leading U+FEFF byte-order mark, for example, is above this bound and is removed,
            // so the equality checks and JSON parsing below see the bare text.
            for (int i = 0; i < utf8.length; i++) {
                // drop characters at or above U+FDE8
                if (utf8[i] >= 0xFDE8) {
                    continue;
                }
                properString.append(utf8[i]);
            }                        
            res = properString.toString();         
                      	            
            // The server signals "no data" and "error" with these plain words instead of JSON;
            // each sets the message and stops before parsing.
            if (res.equals("tidakadadata")){errorcode = "Tidak Ada Data";return;}   
            else if (res.equals("error")){errorcode = "Error saat mengambil data";return;}
            
            try{
                // Malformed JSON throws JSONException, which the outer catch turns into errorcode.
                jArray = new JSONArray(res);                                          
            }
        
            catch(ParseException e1){errorcode = e1.toString();return;}		    		    		                              	                	        
        }                
        catch(Exception e){errorcode = e.toString();return;}
        
        // Each element overwrites the same fields, so after the loop they hold the values from the
        // last element.
        for (int i = 0, count = jArray.length(); i< count; i++)
        {
           try{                					
               JSONObject json_data = jArray.getJSONObject(i);
                         
               // A non-numeric value makes parseDouble throw NumberFormatException, which the
               // generic catch below records.
               target = Double.parseDouble(json_data.getString("sales_target")); 
               achieved = Double.parseDouble(json_data.getString("total"));                 
               // Double division never throws: a target of 0 gives Infinity or NaN instead of an
               // error.
               percentage = achieved/target;                              	
                              	
            	// Multiplying by 1.0 forces floating-point division, since day / endday in int
            	// would be 0 before the last day. For a target of 3,000,000 on day 10 of a 30-day
            	// month, targetmtd is 1,000,000; with 800,000 achieved, percentage is about 0.2667
            	// and percentagemtd is 0.8.
            	targetmtd = target * ((day * 1.0) / endday);
            	percentagemtd = achieved/targetmtd;            					    		    		                              	                	        
        	}
        
        	catch(JSONException e1){errorcode = e1.toString();return;}
        	catch (ParseException e1){errorcode = e1.toString();return;}
        	catch (Exception e){errorcode = e.toString();return;}
        }
           
        // Reached only when no step above returned early.
        errorcode = "sukses";
	}	
	
  	// display current date
  	public void setCurrentDateOnView() {
 		txttanggal = (TextView)findViewById(R.id.lbltanggal);  		
  		// Captures the current date once, so the request and the proration use the same day.
  		final Calendar c = Calendar.getInstance();
  		year = c.get(Calendar.YEAR);
  		month = c.get(Calendar.MONTH);
  		day = c.get(Calendar.DAY_OF_MONTH);  		
  		
  		// Actual length of this month, for example 28 for February in a non-leap year.
  		endday = c.getActualMaximum(Calendar.DAY_OF_MONTH); 
  		
  		// The month is shown one-based with no zero padding, in month-day-year order, followed by
  		// a trailing space.
  		txttanggal.setText(
			new StringBuilder()
	       		.append(month + 1).append("-")
	       		.append(day).append("-")
	       		.append(year).append(" "));
  	}	
  	
  	// loads the achievement data in the background and shows it
    class BackgroundTask extends AsyncTask <String, Integer, Void>                                                   
    {                                
                                     
            protected void onPreExecute() 
            {                                 
                                     // Runs on the UI thread before the worker starts, and shows
                                     // an indeterminate spinner while the request runs.
                                     bar = new ProgressDialog(achievement.this);
                                     bar.setMessage("Processing..");
                                     bar.setIndeterminate(true);      
                                     bar.show();                                                        
            }
            
            protected Void doInBackground(String... strTemp) 
            {                                                                                    	
            	// All network and parsing work happens here; the views are only touched in
            	// onPostExecute.
            	GetAchievementResults();            	
            	return null;
            }                                               
                        
            protected void onPostExecute(final Void result)
            {                             	
            	// The spinner is dismissed first, on both the success and the error path.
            	bar.dismiss();            	                	

                // This compares references, and it matches only because the success path assigns
                // this same string literal, which Java interns; a "sukses" built any other way
                // would fall through to the toast.
                if (errorcode == "sukses"){                    	                   
                    txtachievement.setText(String.format("%,.2f", achieved));    
                    // The month-to-date achievement shows the same achieved total as the monthly
                    // one; only the target and the percentage are prorated.
                    txtachievementmtd.setText(String.format("%,.2f", achieved));    
                    
                    // The ratio is scaled to a percentage, so 0.2667 is shown as "26.67 %".
                    txtpercentage.setText(String.format("%.2f",percentage*100)
                    		.concat(" %"));
                    
                    txtpercentagemtd.setText(String.format("%.2f",percentagemtd*100)
                    		.concat(" %"));
                    
                    txttarget.setText(String.format("%,.2f", target));    
                    txttargetmtd.setText(String.format("%,.2f", targetmtd));    
                } else {                                       
                   // Shows the server word, the fixed message or the exception text stored in
                   // errorcode.
                   Toast.makeText(getBaseContext(), errorcode, Toast.LENGTH_LONG).show();  
                }                              
             }                  
         }                			
	
}
