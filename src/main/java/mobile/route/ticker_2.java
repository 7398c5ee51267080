/*
 * Records a customer's location on an Android screen. Customer details come from the launching
 * intent. The activity listens to GPS and network location updates and reads the serving cell's
 * MCC, MNC, LAC and CID. Each location callback goes through updateWithNewLocation, which
 * refreshes the cell fields and the current fix, and keeps the most accurate fix seen so far in
 * the save fields. On confirmation, Save writes that fix and the cell data to the local
 * tcustlocationticker table, queues the record for sending through tqueue, and reloads the last
 * stored record. Several click handlers and the location callback share the mcc/mnc/cid/lac and
 * strLat/strLong/strAccuracy fields, so whichever ran last decides what is shown.
 */
package mobile.route;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import mobile.database.tcustlocationticker;
import mobile.database.tqueue;
import mobile.mainmenu.mainmenu;

import org.json.JSONArray;

import ticker.pelanggan.R;

//locationlistener lokasi
public class ticker_2 extends Activity implements LocationListener{
	
	/**
	 * Request code passed to startActivityForResult when goToSettings opens the app details page.
	 */
	private static final int REQUEST_APP_SETTINGS = 168;
	
	
	/**
	 * Used by every requestLocationUpdates call; a zero distance means movement never filters out
	 * an update, so only the two-second interval limits how often onLocationChanged runs.
	 */
	private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 0; // 0 meters 
	 private static final long MIN_TIME_BW_UPDATES = 1000 * 2; // 2 seconds
	 
	static final int DATE_DIALOG_ID = 999;
	private int varpos =0;
	
	/**
	 * Alias of the activity, used as the owner of the alert dialogs built inside anonymous
	 * listeners, where this would be the listener.
	 */
	final Context context = this;

	//username
	String paramusername,paramnamapt,paramcabang,paramcustcode,paramcustname,paramroutetype,paramcustaddress;
	private String paramname;
	private TextView txtusername,txtheadlink;
	LocationManager locationManager;
	Location location;
	LocationManager locationManager2;
	
	private TextView txtCustCode,txtCustName,txtCustAddress;
	
		/**
		 * Three groups of views: the current fix, the best fix (the one Save stores), and the
		 * fields of the last record stored for this customer.
		 */
		private TextView txtLong,txtLat,txtAccuracy,
		txtSaveLong,txtSaveLat,txtSaveAccuracy,txtMCC,txtMNC,txtLAC,txtCID,
		txtLongLast,txtLatLast,txtAccuracyLast,txtMCCLast,txtMNCLast,txtLACLast,txtCIDLast;
		
		private Button btnGetLocationByGPS,btnOpenGoogleMaps,btnSave,btnGetLocationByCellId;
	
	
	private int day,month,year;
	
	private TextView tvDisplayDate;
	
	private Button btnsearch;
    private EditText txtsearch;
	
	//String
	  String varStatus;
	  /**
	   * Written only by LastSavedLocation, either "Tidak Ada Data" when no row exists or the text
	   * of a caught exception.
	   */
	  private String ErrorCode;
	  
	  /**
	   * Cell identity shared by onCreate, the cell button, updateWithNewLocation and
	   * gettingCellID; on any read failure each of them sets "000" and 0 instead.
	   */
	  private String  mcc ,mnc;
	  private int cid,lac;
	  
	  /**
	   * Last fix with accuracy, as text. Only updateWithNewLocation assigns these, so they stay
	   * null until the first callback; the maps button and the onCreate display code read them.
	   */
	  private String strLat,strLong,strAccuracy;
	  
	  GPSTracker gps;
	   
	//ARRAYLIST
	  ArrayList<searchresults> searchResults;
	  private ListView lvroute;

	//PROGRESSDIALOG
	private ProgressDialog bar;
    
    JSONArray jArray,jArray2;
    
    /**
     * Provider states read in onCreate; they are not refreshed later when providers change.
     */
    boolean isGPSEnabled = false;
	boolean isNetworkEnabled = false;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
		
	    //BAHASA
	    String languageToLoad  = "id";
	    // Forcing the default locale to Indonesian also changes later
	    // DateFormat.getDateTimeInstance output, which becomes part of the history number built in
	    // the save handler.
	    Locale locale = new Locale(languageToLoad); 
	    Locale.setDefault(locale);
	    Configuration config = new Configuration();
	    config.locale = locale;
	    getBaseContext().getResources().updateConfiguration(config,  getBaseContext().getResources().getDisplayMetrics());
        
		setContentView(R.layout.ticker);
	
        //username
        Bundle bundle = getIntent().getExtras();
        // The starting intent must carry extras; this one bundle also supplies the name, company,
        // branch and customer fields read below.
        paramusername = bundle.getString("bundleusername");
        txtusername = (TextView) findViewById(R.id.constusername);
        txtusername.setText(paramusername);
        txtusername.setOnClickListener(new View.OnClickListener() {

    		public void onClick(View v) {
    		}
    	});
        
        
        //name
        paramname = bundle.getString("bundlename");
        TextView txtname = (TextView) findViewById(R.id.txtname);
        txtname.setText(paramname);
        
        //paramnamapt , paramcabang
        paramnamapt = bundle.getString("bundlenamapt");
        paramcabang = bundle.getString("bundlecabang");
        
        //main menu
        txtheadlink  = (TextView) findViewById(R.id.txtmainmenu);
        // The main menu gets only the username and name, not the company, branch or customer
        // values.
        txtheadlink.setOnClickListener(new View.OnClickListener() {

		public void onClick(View v) {

			//menu
			Intent i = new Intent(getBaseContext(), mainmenu.class);
			Bundle bundle = new Bundle();
			bundle.putString("bundleusername",  paramusername);
			bundle.putString("bundlename",  paramname);
			i.putExtras(bundle);
			startActivityForResult(i, 0);

		}
        });
        
        
        //Customer Code,paramcustname
        paramcustname = bundle.getString("bundlecustname");
        txtCustName = (TextView) findViewById(R.id.txtCustName);
        txtCustName.setText(paramcustname);
        
        //txtCustCode
        paramcustcode= bundle.getString("bundlecustcode");
        txtCustCode = (TextView) findViewById(R.id.txtCustCode);
        txtCustCode.setText(paramcustcode);
        
        //txtCustAddress
        paramcustaddress= bundle.getString("bundlecustaddress");
        txtCustAddress = (TextView) findViewById(R.id.txtCustAddress);
        txtCustAddress.setText(paramcustaddress);

        	txtLong = ((TextView) findViewById(R.id.txtLong));
        	txtLat = ((TextView) findViewById(R.id.txtLat));
        	txtAccuracy = ((TextView) findViewById(R.id.txtAccuracy));
        	
        	txtSaveLong = ((TextView) findViewById(R.id.txtSaveLong));
        	txtSaveLat = ((TextView) findViewById(R.id.txtSaveLat));
        	txtSaveAccuracy= ((TextView) findViewById(R.id.txtSaveAccuracy));

               //AKTIFKAN GPS MANAGER
               locationManager =
               (LocationManager)getSystemService(Context.LOCATION_SERVICE);

               // Both flags are read again inside the try block below, after GPS updates are
               // already registered.
               isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

               isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

               // Registers this activity for GPS updates before the enabled check, so fixes reach
               // onLocationChanged as soon as GPS is on.
               locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                       MIN_TIME_BW_UPDATES,
                       MIN_DISTANCE_CHANGE_FOR_UPDATES, this);

               // With GPS off this prompt appears; if network is off too, the check below opens a
               // second prompt.
               if (!isGPSEnabled) {

                   showSettingsAlert();

               }

          

               try {
               		isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                   	isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                   
                   if (!isGPSEnabled && !isNetworkEnabled) {

                       showSettingsAlert();

                   } else {

                       // The network provider is tried first; its last known fix decides whether
                       // the GPS branch below runs.
                       if (isNetworkEnabled) {

                           locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                                   MIN_TIME_BW_UPDATES,
                                   MIN_DISTANCE_CHANGE_FOR_UPDATES, this);

                           Log.d("Network", "Network");

                           if (locationManager != null) {

                               location = locationManager
                                       .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                               // The text set here comes from strLat, strLong and strAccuracy, not
                               // from the fetched location, so before any callback it is null.
                               if (location != null) {
              							txtLat.setText(strLat);
              							txtLong.setText(strLong);
              							txtAccuracy.setText(strAccuracy);
                           }

                       }

                       }



                       //get the location by gps

                       if (isGPSEnabled) {

                           // The GPS last known fix is fetched only when the network branch
                           // produced none.
                           if (location == null) {

                               locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                                       MIN_TIME_BW_UPDATES,
                                       MIN_DISTANCE_CHANGE_FOR_UPDATES, this);

                               Log.d("GPS Enabled", "GPS Enabled");

                                if (locationManager != null) {

                                       location = locationManager
                                               .getLastKnownLocation(LocationManager.GPS_PROVIDER);

                                       if (location != null) {
                                      							txtLat.setText(strLat);
                                      						 	txtLong.setText(strLong);
                           								    	 txtAccuracy.setText(strAccuracy);
                                       }

                               }

                           }

                       }

                   }
               }

               catch (Exception e)

               {

                   e.printStackTrace();

               }
               
        
           	//btnOpenGoogleMaps
		btnOpenGoogleMaps =(Button) findViewById(R.id.btnOpenGoogleMaps);
			// Stays disabled until updateWithNewLocation receives a fix with accuracy.
			btnOpenGoogleMaps.setEnabled(false);
               btnOpenGoogleMaps.setOnClickListener(new View.OnClickListener() {
                 		public void onClick(View v) {

               					   // The geo URI is built from the stored strings, for example
               					   // strLat "-6.2" and strLong "106.8" give "geo:-6.2,106.8";
               					   // setPackage limits the intent to the Google Maps app.
               					   txtLat.setText(strLat);
                 					   txtLong.setText(strLong);
                 					   txtAccuracy.setText(strAccuracy);

                 		// buat Uri dari intent
                 				Uri gmmIntentUri = Uri
                 						.parse("geo:" + strLat+ ","+ strLong 
                 						);
                 				// buat intent
                 				Intent mapIntent = new Intent(Intent.ACTION_VIEW,
                 						gmmIntentUri);
                 				// set package google maps
                 				mapIntent.setPackage("com.google.android.apps.maps");

                 				// start activity
                 				                 	startActivity(mapIntent);
                 	   			   
                 		}
                 	});		
      
        
        //MCC,MNC,LAC,CID
        				txtMCC = ((TextView) findViewById(R.id.txtMCC));
    	        		txtMNC = ((TextView) findViewById(R.id.txtMNC));
    	        		txtLAC = ((TextView) findViewById(R.id.txtLAC));
    	        		txtCID = ((TextView) findViewById(R.id.txtCID));
    	        		
    	        		txtLongLast  = ((TextView) findViewById(R.id.txtLongLast));
    	        		txtLatLast  = ((TextView) findViewById(R.id.txtLatLast));
    	        		txtAccuracyLast  = ((TextView) findViewById(R.id.txtAccuracyLast));
    	        		txtMCCLast = ((TextView) findViewById(R.id.txtMCCLast));
    	        		txtMNCLast = ((TextView) findViewById(R.id.txtMNCLast));
    	        		txtLACLast = ((TextView) findViewById(R.id.txtLACLast));
    	        		txtCIDLast = ((TextView) findViewById(R.id.txtCIDLast));
    	        		
    	        			// getNetworkOperator returns MCC followed by MNC, so "12345" splits
    	        			// into mcc "123" and mnc "45". An empty operator string, a null cell
    	        			// location or a non-GSM cell location throws, and the catch falls back
    	        			// to "000" and 0.
    	        			try
    	        		    {
								String networkOperator ;
								TelephonyManager telephonyManager =
										(TelephonyManager) ticker_2.this.getSystemService(Context.TELEPHONY_SERVICE);
								GsmCellLocation cellLocation = (GsmCellLocation) telephonyManager.getCellLocation();
								networkOperator = telephonyManager.getNetworkOperator();
								
								mcc 	 = networkOperator.substring(0,3);
								mnc 	 = networkOperator.substring(3);
								cid 	 = cellLocation.getCid();
								lac 	 = cellLocation.getLac();
								
								} catch (Exception e) {
									
									mcc = "000";
									mnc = "000";
									cid = 0;
									lac = 0;
								}
    	        		    	
    			txtMCC.setText(mcc);
    			txtMNC.setText(mnc);
    			txtCID.setText(cid + "");
    			txtLAC.setText(lac + "");

    	        // Repeats the startup cell read on demand and rewrites the four cell fields.
    	        btnGetLocationByCellId=(Button) findViewById(R.id.btnGetLocationByCellId);
    	        		    btnGetLocationByCellId.setOnClickListener(new View.OnClickListener() {
    	                 		public void onClick(View v) {
    	                 			try {
    	                 			String networkOperator ;
    	    			TelephonyManager telephonyManager =
    	    					(TelephonyManager) ticker_2.this.getSystemService(Context.TELEPHONY_SERVICE);
    	    			GsmCellLocation cellLocation = (GsmCellLocation) telephonyManager.getCellLocation();
    	    			networkOperator = telephonyManager.getNetworkOperator();
    	    			
    	    			mcc 	 = networkOperator.substring(0,3);
    	    			mnc 	 = networkOperator.substring(3);
    	    			cid 	 = cellLocation.getCid();
    	    			lac 	 = cellLocation.getLac();
    	    			
    	    			} catch (Exception e) {
    	    				
    	    				mcc = "000";
    	    				mnc = "000";
    	    				cid = 0;
    	    				lac = 0;
    	    			}
    	    			
        			txtMCC.setText(mcc);
        			txtMNC.setText(mnc);
        			txtCID.setText(cid + "");
        			txtLAC.setText(lac + "");

    	                 		}
    	                 	});
    	        		
    	        		// tampilkan lokasi terakhir yang tersimpan
    	        		LastSavedLocation(txtCustCode.getText().toString());
    	        		
    	        		btnSave=(Button) findViewById(R.id.btnSave);
    	        		btnSave.setOnClickListener(new View.OnClickListener() {
    	                 		public void onClick(View v) {
    	                 		
    	                 			// Saving needs either a saved accuracy that is neither empty
    	                 			// nor "-1", or a CID that is neither empty, "-1" nor "0". For
    	                 			// example, accuracy "" with CID "0", which is the cell-read
    	                 			// fallback, is rejected; accuracy "12.0" passes whatever the
    	                 			// CID is.
    	                 			if ((!txtSaveAccuracy.getText().toString().equals("") && !txtSaveAccuracy.getText().toString().equals("-1")) ||
    									    ((!txtCID.getText().toString().equals("") && !txtCID.getText().toString().equals("-1")) && !txtCID.getText().toString().equals("0")) ) {
    	                 	
    	                 			
    	                 			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder( context);
    			 				 
    			 				// set title
    			 				alertDialogBuilder.setTitle("");
    			  
    			 				// set dialog message
    			 				alertDialogBuilder
    			 					.setMessage("Apakah Anda Yakin Untuk Menyimpan dan Mengirim Data Lokasi Ini?")
    			 					.setCancelable(false)
    			 					.setPositiveButton("Ya",new DialogInterface.OnClickListener() {
    			 						public void onClick(DialogInterface dialog,int id) {
    			 							// Fixed numeric pattern for the stored timestamp,
    			 							// which does not depend on the forced locale.
    			 							SimpleDateFormat sdfcurrent = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    									    String currentDateandTime = sdfcurrent.format(new Date());
    			 							
    			 							//1.simpan data lokasi
    			 							tcustlocationticker Tcustlocationticker= new tcustlocationticker(	getApplicationContext());
           	    		            	Tcustlocationticker.open();
           	    		                long varinsertstatus;
           	    		                
           	    		                // The history number is the customer code plus the
           	    		                // locale-formatted date and time. It is the row key passed
           	    		                // to insert and to Queue, so two saves within the same
           	    		                // formatted second share one key.
           	    		                String varhistory_no = txtCustCode.getText().toString();
           	    		                String varhistory_no1 = varhistory_no +  " " + DateFormat.getDateTimeInstance().format(new Date()) ;
           	    		                
           	    		                
           	    		                // Arguments follow tcustlocationticker.insert's parameter
           	    		                // order; MNC is passed before MCC, and the username comes
           	    		                // from the on-screen text.
           	    		                varinsertstatus = Tcustlocationticker.insert(
           	    		                		varhistory_no1, 
           	    		                		txtCustCode.getText().toString(),
           	    		                		paramnamapt,
           	    		                		paramcabang,
           	    		                		txtSaveLat.getText().toString(), 
           	    		                		txtSaveLong.getText().toString(),
           	    		                		txtSaveAccuracy.getText().toString(),
           	    		                		txtMNC.getText().toString(),
           	    		                		txtMCC.getText().toString(), 
           	    		                		txtCID.getText().toString(), 
           	    		                		txtLAC.getText().toString(), 
           	    		                		txtusername.getText().toString(), 
           	    		                		currentDateandTime);		                
           	    		
           	    		                Tcustlocationticker.close();
    			 								
           	    		                // A negative insert result is treated as failure; only
           	    		                // then is the record left out of the queue.
           	    		                if (varinsertstatus < 0)
           	    		                {
           	    		                	Toast.makeText(getBaseContext(),"Proses Simpan Data Gagal, Mohon Diulang kembali " , Toast.LENGTH_LONG).show();
										
           	    		                }else{
           	    		                	
           	    		                	//2.masuk ke proses sending
           	    		                	Queue(varhistory_no1,"cust_ticker",1);
           	    		                	
											LastSavedLocation(txtCustCode.getText().toString());
           	    		                	
           	    		                }
           	    		                }
    			 			}).setNegativeButton("Tidak",new DialogInterface.OnClickListener() {
    			 						public void onClick(DialogInterface dialog,int id) {
    			 						}
    			 					});
    			  
    			 				// create alert dialog
    			 				AlertDialog alertDialog = alertDialogBuilder.create();
    			  
    			 				// show it
    			 				alertDialog.show();
    			 				
    			 
    	                 	}else{
    	                 		Toast.makeText(getBaseContext(), "Penyimpanan Data Gagal, Data Antara (LATITUDE LONGITUDE) atau (MCC MNC LAC CID) Harus Terisi dan Valid  ", Toast.LENGTH_LONG).show();
    	                 	}
    	                 	
    	                 
    	                 		}
    	                 	});

    	        	}
    
	/**
	 * Opens the location table, asks getLastData for the customer's rows and copies each row into
	 * the Last fields; with several rows, the final row's values remain. With no rows, the fields
	 * keep their previous text and only ErrorCode changes. It returns "" in every case.
	 */
	public String LastSavedLocation(String cust_code) {
		
		tcustlocationticker Tcustlocationticker = new tcustlocationticker(
				getApplicationContext());
		Tcustlocationticker.open();
		Cursor c = Tcustlocationticker.getLastData(cust_code);

		// jika tidak ada data
		if (c.getCount() == 0) {
			ErrorCode = "Tidak Ada Data";
		} else {
			try {
				if (c.moveToFirst()) {
					// The column names used here must match the table's columns; an unknown name
					// gives index -1, getString throws, and the catch records the exception in
					// ErrorCode.
					do {
						txtLatLast.setText(c.getString(c.getColumnIndex("latitude")));
						txtLongLast.setText(c.getString(c.getColumnIndex("longitude")));
						txtAccuracyLast.setText(c.getString(c.getColumnIndex("akurasi")));
						txtMNCLast.setText(c.getString(c.getColumnIndex("mnc")));
						txtMCCLast.setText(c.getString(c.getColumnIndex("mcc")));
						txtLACLast.setText(c.getString(c.getColumnIndex("lac")));
						txtCIDLast.setText(c.getString(c.getColumnIndex("cid")));

					} while (c.moveToNext());
				}
			}catch (Exception e1) {
 				ErrorCode = e1.toString();
			}
		}
			
			// The table is closed before the cursor, after all values are copied into the views.
			Tcustlocationticker.close();
			c.close();
		
		return "";
	}

	//QUEUE
		public String Queue(String noso,String name,Integer prioritas) {
			
			Cursor c;
			
			
			tqueue Tqueue = new tqueue(getBaseContext());
			Tqueue.open();
				c = Tqueue.getData(noso);

				// jika tidak ada data
				if (c.getCount() == 0) {
					//proses insert
					try {
						
							
							Tqueue.insert(noso,name,prioritas);
							c.close();
							Tqueue.close();
							
							varStatus = "queuesuccess";
							
					} catch (Exception e) {
						c.close();
						Tqueue.close();
						varStatus = "false";
						return varStatus;
					}
				}else{
					c.close();
					Tqueue.close();
					return "queuesuccess";
				}
				// Reached only after a successful insert, where varStatus was just set to
				// "queuesuccess".
				return varStatus;
			}
		
	/**
	 * Offers to open the system location source settings; Cancel only dismisses the dialog.
	 */
	public void showSettingsAlert() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("GPS is settings");
        alertDialog.setMessage("GPS is not enabled. Do you want to go to settings menu?");

        // On pressing Settings button
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);

                context.startActivity(intent);

           }

        });

        // on pressing cancel button

        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            dialog.cancel();

            }

           });

        // Showing Alert Message

            alertDialog.show();

       }

    /**
     * Runs on every location callback. It first rereads the cell identity with the same "000"/0
     * fallback as onCreate, then handles the fix. A fix without accuracy changes nothing else,
     * while a null location resets the current fields to "0.0"/"-1" and disables the maps button.
     */
    private void updateWithNewLocation(Location location) {
    	
			try
		    {
		          TelephonyManager  telephonyManager =
		            (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
		          GsmCellLocation cl = (GsmCellLocation) telephonyManager.getCellLocation();
		          String mccMnc = telephonyManager.getNetworkOperator();
		
		          mcc       = mccMnc.substring(0,3);			
		          mnc       = mccMnc.substring(3);			
		          cid         = cl.getCid();
		          lac         = cl.getLac();
	        }
			
			catch (Exception e)

            {
				mcc = "000";
				mnc = "000";
				cid = 0;
				lac = 0;
            }
			
    		txtMCC.setText(mcc);
			txtMNC.setText(mnc);
			txtCID.setText(cid + "");
			txtLAC.setText(lac + "");
			
			if (location != null) {
				double latitude = location.getLatitude();
				double longitude = location.getLongitude();
				double accuracy = location.getAccuracy();

				if(location.hasAccuracy()){
					
					strLat=latitude+ "";
					strLong=longitude+ "";
					strAccuracy=accuracy+ "";
					
					txtLat.setText(strLat);
					txtLong.setText(strLong);
					txtAccuracy.setText(strAccuracy);
					
					btnOpenGoogleMaps.setEnabled(true);
					
					// The first fix with accuracy fills the empty save fields; after that, the
					// check below compares it with itself and leaves it unchanged.
					if (txtSaveAccuracy.getText().toString().equals("")) {

						// jika kosong
						txtSaveLat.setText(strLat);
						txtSaveLong.setText(strLong);
						txtSaveAccuracy.setText(strAccuracy);

					}
					
					// Only a strictly smaller accuracy replaces the saved fix. For example, saved
					// 20.0 and new 8.5 replaces it, while new 20.0 or 25.0 keeps the saved one.
					if (accuracy < Double.parseDouble(txtSaveAccuracy.getText().toString())) {
						// jika lebih kecil dari saved akuracy
							txtSaveLat.setText(strLat);
							txtSaveLong.setText(strLong);
							txtSaveAccuracy.setText(strAccuracy);

					}
					
				}

			} else {

				// These values only reach the current fields. The save fields keep their last best
				// fix, so Save still uses it.
				strLat = "0.0";
				strLong = "0.0";
				strAccuracy = "-1";

				txtLat.setText("0.0");
				txtLong.setText(strLong);
				txtAccuracy.setText(strAccuracy);
				btnOpenGoogleMaps.setEnabled(false);
			}

		}
    
    /**
     * Returns true when the network type is unknown, without reading anything, and true when the
     * cell read succeeds. It returns false only when the read throws. It updates the
     * mcc/mnc/cid/lac fields but not their views.
     */
    public boolean gettingCellID() {
    	  TelephonyManager mTelephonyManager = (TelephonyManager)getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
    	  
    	  boolean hasNetwork = (mTelephonyManager.getNetworkType() != TelephonyManager.NETWORK_TYPE_UNKNOWN); 	  
    	  if (hasNetwork) {    		  
    	   try{		 
    			    GsmCellLocation cl =
    			    	            (GsmCellLocation) mTelephonyManager.getCellLocation();
    		    	        		          String mccMnc = mTelephonyManager.getNetworkOperator();
    		    	        				
    		    	        		          mcc       = mccMnc.substring(0,3);			
    		    	        		          mnc       = mccMnc.substring(3);			
    		    	        		          cid         = cl.getCid();
    		    	        		          lac         = cl.getLac();
    			return true;
    	   }catch(Exception e){
      		      return false;
    	   }
    	  }else return true;
    	 }
    
    /**
     * Opens this app's details page in system settings, where its permissions can be changed.
     */
    private void goToSettings() {
	    Intent myAppSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
	    myAppSettings.addCategory(Intent.CATEGORY_DEFAULT);
	    myAppSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    startActivityForResult(myAppSettings, REQUEST_APP_SETTINGS);
	}

    /**
     * Applies only on API level 23 and above, where permissions are granted at runtime. When the
     * cell read fails, it offers to open the app settings through goToSettings; "Tidak" only
     * closes the dialog.
     */
    public void cekAndroidVersi23danlokasi() {
        	
        	 
        	if (Build.VERSION.SDK_INT > 22) {
				if(gettingCellID()==false){
				
								//MENGELUARKAN ALERT BOX
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder( context);
				 
				 				// set title
				 				alertDialogBuilder.setTitle("");
				  
				 				// set dialog message
				 				alertDialogBuilder
				 					.setMessage("Mohon Cek Mengakses Lokasi. Apakah anda ingin menuju ke setting Izin Aplikasi?")
				 					.setCancelable(false)
				 					.setPositiveButton("Ya",new DialogInterface.OnClickListener() {
				 						public void onClick(DialogInterface dialog,int id) {
				 							// menuju ke setting izin aplikasi
											goToSettings();
											                                                  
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
}

	/**
	 * Every provider registered in onCreate delivers here, so network and GPS fixes both compete
	 * for the best saved fix.
	 */
	@Override
	public void onLocationChanged(Location location) {

		updateWithNewLocation(location);
	}

	/**
	 * Provider state changes are ignored; the enabled flags are not updated here.
	 */
	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}
}
