/*
 * Shows the action menu for one customer during a route visit, using the user and customer values
 * received in the starting intent's extras. Each menu choice starts another screen and forwards
 * some of those values as extras. "Tidak Terkunjungi" first reads today's local route history for
 * the customer and may only show a toast. "Selesai Kunjungan" writes a check-out time and
 * coordinates into that history, posts today's rows to the server, then opens the next screen. The
 * coordinates live in strLat and strLong, which are shared by the location listener and the
 * check-out step; the listener is registered at check-out and removed in onDestroy.
 */
package mobile.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import include.CustomHTTPClient;
import include.GlobalVariable;
import include.Weblink;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import mobile.database.tcustomer;
import mobile.database.tinsalesroutehistory;
import mobile.kegiatan.kegiatan;
import mobile.kegiatan.kunjungan;
import mobile.mainmenu.mainmenu;
import mobile.promomaterial.promomaterial;
import mobile.salesorderoffline.salesorderoffline;
import mobile.salesorderoffline.salesorderofflineadd;
import mobile.sellhistory.sellhistory;
import mobile.stockoutlet.stockoutlet;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import ticker.pelanggan.R;

public class submenuroute extends Activity{
	private TextView txtusername;
	private TextView txtheadlink;

	ListView lvmenu;

	/**
	 * The click handler matches on these exact label strings, so a label changed here must also be
	 * changed in the matching branch.
	 */
	String[] items={"Order Baru","Lihat Orderan","Tagihan","Saran","Tidak Terkunjungi","Selesai Kunjungan"};
	
	/**
	 * Holds the server base address from Weblink; the check-out upload appends
	 * "updateroutehistory.php" to it.
	 */
	String vargloballink = "";
	String paramusername ;
	String paramcustcode  ;
	String paramcustname ;
	String paramtipeharga;
	String paramcarabayar;
	String paramname;
	
	/**
	 * strLat and strLong hold coordinates as text, or "0.0" when there is no fix. They stay null
	 * until the first visit end calls updateWithNewLocation.
	 */
	private String strLat ;
	private String strLong ;
	@Override
	public void onCreate(Bundle icicle) {
		  super.onCreate(icicle);
		  // Makes Indonesian the process default and the resource locale before the layout is
		  // inflated. The date formats below pin Locale.US, so stored timestamps keep ASCII digits
		  // whatever this default is.
		  Locale locale = new Locale( "id" );
          Locale.setDefault(locale);

          Configuration configx = new Configuration();
          configx.locale = locale;
          getBaseContext().getResources().updateConfiguration( configx, getBaseContext().getResources().getDisplayMetrics() );    		  
		  setContentView(R.layout.submenuroute);
		  
		  Weblink Link = new Weblink();
		  GlobalVariable appState = ((GlobalVariable)getApplicationContext());
		  vargloballink = Link.getLink(appState);
		  
		  // The starting intent must carry extras. A missing key reads as null and is forwarded as
		  // null to the next screens.
		  Bundle bundle = getIntent().getExtras();
		  paramusername = bundle.getString("bundleusername");
		  paramcustcode = bundle.getString("bundlecustcode");
		  paramcustname = bundle.getString("bundlecustname");
		  paramtipeharga= bundle.getString("bundletipeharga");
		  paramcarabayar= bundle.getString("bundlecarabayar");
		  
		  txtusername = (TextView) findViewById(R.id.constusername);
		  txtusername.setText(paramusername);
		  txtusername.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View view) {
				}
			});
	
		  paramname = bundle.getString("bundlename");
		  
		  TextView txtname = (TextView) findViewById(R.id.txtname);
		  txtname.setText(paramname);
		  TextView txtactivecust = (TextView) findViewById(R.id.txtactivecust);
		  txtactivecust.setText(paramcustname);
			
		  txtheadlink = (TextView) findViewById(R.id.txtmainmenu);
		  
		  txtheadlink.setOnClickListener(new View.OnClickListener() {
			
			// The main menu receives only the username and display name, not the customer values.
			public void onClick(View view) {
				Intent i = new Intent(getBaseContext(), mainmenu.class);
				Bundle bundle = new Bundle();
				bundle.putString("bundleusername", paramusername);
				bundle.putString("bundlename", paramname);
		         	
		          	//Add the bundle to the intent.
					i.putExtras(bundle);
	    			startActivityForResult(i,0);		
			}
		});
          
		  lvmenu = (ListView) findViewById(R.id.menu);
		  ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
		  android.R.layout.simple_expandable_list_item_1, items);
		  lvmenu.setAdapter(adapter);
		  

		   AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener () {
		      public void onItemClick(AdapterView<?> arg0, View v,
		      int position, long id) { 
		    	  // Each branch builds a fresh Bundle. "Order Baru" and "Lihat Orderan" also
		    	  // forward the price type and payment method.
		    	  if(items[position].equals("Order Baru"))
		          {
		        	  
		        	  Intent i = new Intent(getBaseContext(), salesorderofflineadd.class);
		        	  Bundle bundle = new Bundle();
				         bundle.putString("bundleusername", paramusername);
				         bundle.putString("bundlename", paramname);
						 bundle.putString("bundlecustcode", paramcustcode);
				         bundle.putString("bundlecustname", paramcustname);
				         bundle.putString("bundletipeharga", paramtipeharga);
				         bundle.putString("bundlecarabayar", paramcarabayar);
				         
				         tcustomer Tcustomer = new tcustomer(getBaseContext());
				         Tcustomer.open();
			        	  // When several customer rows match the code, the last one's
			        	  // cust_paymentdue wins. When none match, the key is left out of the
			        	  // bundle.
			        	  Cursor c = Tcustomer.getExactData(paramcustcode);
				          if (c.moveToFirst()) {      
				        	    do {
				        	      
				        		bundle.putString("bundlecustpaymentdue", c.getString(c.getColumnIndex("cust_paymentdue")));
				        	    } while (c.moveToNext());
	        	    		  }
				         c.close();
				         Tcustomer.close();
				         
				         i.putExtras(bundle);
		    			startActivityForResult(i,0);		          
		          }
		          else if(items[position].equals("Tagihan"))
		          {
		        	  Intent i = new Intent(getBaseContext(), sellhistory.class);
		        	  Bundle bundle = new Bundle();
				         bundle.putString("bundleusername", paramusername);
				         bundle.putString("bundlename", paramname);
						 bundle.putString("bundlecustcode", paramcustcode);
				         bundle.putString("bundlecustname", paramcustname);
				         
				         i.putExtras(bundle);
		    			startActivityForResult(i,0);		
		          }
		          else if(items[position].equals("Promo Material"))
		          {
		        	  Intent i = new Intent(getBaseContext(), promomaterial.class);
		        	  Bundle bundle = new Bundle();
				         bundle.putString("bundleusername", paramusername);
				         bundle.putString("bundlename", paramname);
						 bundle.putString("bundlecustcode", paramcustcode);
				         bundle.putString("bundlecustname", paramcustname);
				         
				         i.putExtras(bundle);
		    			startActivityForResult(i,0);		          
		          }
		       else if(items[position].equals("Stock Outlet"))
		          {
		        	  Intent i = new Intent(getBaseContext(), stockoutlet.class);
		        	  Bundle bundle = new Bundle();
				         bundle.putString("bundleusername", paramusername);
				         bundle.putString("bundlename", paramname);
						 bundle.putString("bundlecustcode", paramcustcode);
				         bundle.putString("bundlecustname", paramcustname);
				         
				         i.putExtras(bundle);
		    			startActivityForResult(i,0);		          
		          }
		    	  else if(items[position].equals("Lihat Orderan"))
		    	  {
		    		  Intent i = new Intent(getBaseContext(), salesorderoffline.class);
		    		  Bundle bundle = new Bundle();
					  bundle.putString("bundleusername", paramusername);
					  bundle.putString("bundlename", paramname);
					  bundle.putString("bundlecustcode", paramcustcode);
				      bundle.putString("bundlecustname", paramcustname);
				      bundle.putString("bundletipeharga", paramtipeharga);
				      bundle.putString("bundlecarabayar", paramcarabayar);
					  i.putExtras(bundle);
		    		  startActivityForResult(i,0);
		    	  }
		    	  else if(items[position].equals("Saran"))
		    	  {
		    		  Intent i = new Intent(getBaseContext(), saran.class);
		    		  Bundle bundle = new Bundle();
					  bundle.putString("bundleusername", paramusername);
					  bundle.putString("bundlename", paramname);
					  bundle.putString("bundlecustcode", paramcustcode);
				      bundle.putString("bundlecustname", paramcustname);
				      
					  i.putExtras(bundle);
		    		  startActivityForResult(i,0);		    		  
		    	  }
		    	  else if(items[position].equals("Tidak Terkunjungi"))
		    	  {
		    		  //cek ada history atau tidak?
		    		  
		    		  String varterkunjungi = "false";
		    		  tinsalesroutehistory Route = new tinsalesroutehistory(getBaseContext());
				    	 Route.open();
				    	 
			  			 SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
			  			 // Today's date as yyyy-MM-dd in Locale.US, the same form the check-out
			  			 // step uses to look up history rows.
			  			 String newdate = sdfDate.format(new Date(System.currentTimeMillis()));
			  			 
			  			
		
				    	 Cursor c = Route.getDataByCust(newdate, paramcustcode);
				        	  if (c.moveToFirst()) {      
				        	    do { 
				        	    	// The last matching row decides. With no row for today the
				        	    	// value stays "false". Only the exact text "false" opens the
				        	    	// reason screen; any other status shows the toast instead.
				        	    	varterkunjungi = c.getString(c.getColumnIndex("status_terkunjungi"));
				        	    } while (c.moveToNext());
				        	  }
				        	  	
				        	  Route.close();
				        	  
				        	  c.close();
				        	  
				        	  if(varterkunjungi.equals("false"))
				        	  {
		    		  //open new screen
		    		  Intent i = new Intent(getBaseContext(), alasantidakterkunjungi.class);
		    		  Bundle bundle = new Bundle();
					  bundle.putString("bundleusername", paramusername);
					  bundle.putString("bundlename", paramname);
					  bundle.putString("bundlecustcode", paramcustcode);
				      bundle.putString("bundlecustname", paramcustname);
					  i.putExtras(bundle);
		    		  startActivityForResult(i,0);	
				        	  }
				        	  else
				        	  {
				    	  Toast.makeText(getApplication(), "Sudah ada kegiatan untuk pelanggan ini!", Toast.LENGTH_SHORT).show();

				        	  }
		    		  
		    	  }
		    	  else if(items[position].equals("Selesai Kunjungan"))
		    	  {
		    		 Intent i = new Intent(getBaseContext(), kegiatan.class);
		    		  Bundle bundle = new Bundle();
					  bundle.putString("bundleusername", paramusername);
					  bundle.putString("bundlename", paramname);
		    		  
  			 
   	    				LocationManager locationManager = (LocationManager)
   	    				getSystemService(Context.LOCATION_SERVICE);
   	    				Criteria criteria = new Criteria();
   	    				// Passing true returns only enabled providers. With none enabled it is null,
   	    				// and the check-out is stored without a fix.
   	    				String bestProvider = locationManager.getBestProvider(criteria, true);
   	    				Location location = bestProvider == null ? null : locationManager.getLastKnownLocation(bestProvider);
   	    				// Sets strLat and strLong before the history update below reads them, so
   	    				// with no provider or no last fix the check-out stores "0.0" for both.
   	    				updateWithNewLocation(location);

   	    				// Further fixes arrive at most every 35000 ms or 10 m of movement and
   	    				// overwrite strLat and strLong through the listener, until onDestroy.
   	    				if (bestProvider != null) locationManager.requestLocationUpdates(bestProvider, 35000, 10, locationListener);
   	    				
   	    			tinsalesroutehistory Tinsalesroutehistory = new tinsalesroutehistory(getBaseContext());
   	    			Tinsalesroutehistory.open();
   	    				SimpleDateFormat sdfDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.US);
   	    				// Check-out time as yyyy-MM-dd HH:mm:ss in Locale.US, taken a moment
   	    				// before newdate; both come from the device clock.
   	    				String newtime = sdfDateTime.format(new Date(System.currentTimeMillis()));
   	    				
   	   		  			 SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
   	   		  			 String newdate = sdfDate.format(new Date(System.currentTimeMillis()));
   	    			 
   	    			 Cursor c = Tinsalesroutehistory.getDataByCust(newdate, paramcustcode);
   	    				if(c.getCount()!= 0)
   	    				{
 		        	  if (c.moveToFirst()) {      
 		        	    do { 
 		        	    	// A check-out counts as empty when it is SQL null, the text "null" or
 		        	    	// "". updateCheckOut is keyed only by date and customer, so it runs
 		        	    	// once per empty row with the same arguments. Rows that already have a
 		        	    	// check-out keep it.
 		        	    	if(c.getString(c.getColumnIndex("check_out"))==null || c.getString(c.getColumnIndex("check_out")).equals("null") || c.getString(c.getColumnIndex("check_out")).equals("") )
 		        	    	{
 		        	    		Tinsalesroutehistory.updateCheckOut(newdate, paramcustcode, newtime, strLat, strLong);
 		        	    	}
 		        	    } while (c.moveToNext());
 		     		  }
   	    				}
 		     		  c.close();
 		          	 
 		          	// Queries again so the upload carries the check-out values just written.
 		          	Cursor c1 = Tinsalesroutehistory.getDataByCust(newdate, paramcustcode);
 		          	
 		          	 ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
 		     		 
       		        
       		        if(c1.getCount()!= 0)
		    		{
	        	  if (c1.moveToFirst()) {      
	        	    do { 
       		        	                    			                    	 
       		        	 // Each history row adds the same twelve keys, so several rows give
       		        	 // repeated keys, one group per row in cursor order. With no row for
       		        	 // today, the list is empty and the post is still sent.
       		        	 nameValuePairs.add(new BasicNameValuePair("cust_code",paramcustcode));
       	     		     nameValuePairs.add(new BasicNameValuePair("name",paramusername));
       	     		     nameValuePairs.add(new BasicNameValuePair("check_in",c1.getString(c1.getColumnIndex("check_in"))) );
       	     		     nameValuePairs.add(new BasicNameValuePair("check_out",c1.getString(c1.getColumnIndex("check_out"))));
       	     		     nameValuePairs.add(new BasicNameValuePair("order_time",c1.getString(c1.getColumnIndex("order_time"))));
       	     		     nameValuePairs.add(new BasicNameValuePair("jenis",c1.getString(c1.getColumnIndex("jenis_saran"))));
       	     		     nameValuePairs.add(new BasicNameValuePair("deskripsi",c1.getString(c1.getColumnIndex("deskripsi_saran"))));
       	     		     nameValuePairs.add(new BasicNameValuePair("alasan",c1.getString(c1.getColumnIndex("alasan_tidak_terkunjungi"))));
       	     		     nameValuePairs.add(new BasicNameValuePair("latitude",c1.getString(c1.getColumnIndex("latitude_in"))));
       	     		     nameValuePairs.add(new BasicNameValuePair("latitude_out",c1.getString(c1.getColumnIndex("latitude_out"))));
       	     		     nameValuePairs.add(new BasicNameValuePair("longitude",c1.getString(c1.getColumnIndex("longitude_in"))));
       	     		     nameValuePairs.add(new BasicNameValuePair("longitude_out",c1.getString(c1.getColumnIndex("longitude_out"))));
	        	    	} while (c1.moveToNext());
       	     		 }
	        	}
       	     		     c1.close();
       	     			
       	     		  try{
       	     		// The post runs inside the click handler. Any exception only shows a toast:
       	     		// the local check-out stays stored and the next screen still opens.
       	     		CustomHTTPClient.executeHttpPost(vargloballink+"updateroutehistory.php", nameValuePairs);
       	     		}
       	     		   catch (Exception e) {
       	    			   
  				       Toast.makeText(getApplication(), "Gagal Kirim Data Selesai Kunjungan", Toast.LENGTH_SHORT).show();
  				       
  				       }
       	     			
       	     		Tinsalesroutehistory.close();
      			 
      			 
						// The next screen receives only the username and display name.
						i.putExtras(bundle);
						startActivityForResult(i,0);	
					}
		    	  
		        }
		    };
		  lvmenu.setOnItemClickListener(itemListener);	
		  
		 

}
	/**
	 * Turns a fix into decimal text with String.valueOf, or "0.0" for both values when the
	 * location is null. The two fields are the only state this method changes.
	 */
	private void updateWithNewLocation(Location location) {
		TextView myLocationText;
		myLocationText = (TextView)findViewById(R.id.myLocationText);

		if (location != null) {
			double lat = location.getLatitude();
			double lng= location.getLongitude();
			strLat =  String.valueOf(lat);
        	strLong = String.valueOf(lng);
		} else {
			strLat = "0.0" ;
        	strLong = "0.0";
		}
	        		
		
	}

	/**
	 * A new fix overwrites the stored coordinates, and a provider being turned off resets them to
	 * "0.0". Enable and status events change nothing.
	 */
	private final LocationListener locationListener = new LocationListener() 
	{
		public void onLocationChanged(Location location) {
			updateWithNewLocation(location);
		}

		public void onProviderDisabled(String provider){
			updateWithNewLocation(null);
		}

		public void onProviderEnabled(String provider){ }

		public void onStatusChanged(String provider, int status, Bundle extras){ }
	};

	/** The location updates asked for when a visit ends stop with this screen. */
	@Override
	protected void onDestroy() {
		((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
		super.onDestroy();
	}
	  /**
	   * Opens the visit screen with the username and display name instead of calling super or
	   * finish, so this screen stays in the back stack under it.
	   */
	  public void onBackPressed() {
		  Intent i = new Intent(getBaseContext(), kunjungan.class);
		  Bundle bundle = new Bundle();
		  bundle.putString("bundleusername", paramusername);
		  bundle.putString("bundlename", paramname);
         
          	//Add the bundle to the intent.
			i.putExtras(bundle);
			startActivityForResult(i,0);
			
	  }

	
}
