/*
 * Shows one customer's route-history row for the device's current date and lets the user edit and
 * save the reason text in its alasan_tidak_terkunjungi column. onCreate reads the user and
 * customer from the intent extras and builds a yyyy-MM-dd date string. It queries
 * tinsalesroutehistory with that date and the customer code, copies the row into the views, and
 * closes the cursor and database at once. The save handler reopens the database, updates by the
 * date and code shown on screen, then opens submenuroute. Back press also opens submenuroute,
 * while the header link opens mainmenu with only the user name and display name.
 */
package mobile.route;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import include.Weblink;

import java.util.Calendar;

import mobile.database.tinsalesroutehistory;
import mobile.mainmenu.mainmenu;

import ticker.pelanggan.R;

public class alasantidakterkunjungi extends Activity {
	private TextView txtusername,txtheadlink,txtnamecust,
	txttanggal,txtcode,txtalamat;
	private EditText txtalasan,txtjenis;
	private Button btnsave,btnclear;	
	/**
	 * Assigned only when the load finds no row, and used as the toast text when a save reports
	 * failure.
	 */
	private	String ErrorCode;
	Weblink Link = new Weblink();
	private String paramname;
	String paramusername;
	String paramcustcode,paramcustname;
    /**
     * The date read once in onCreate; month keeps Calendar's zero-based value, so January is 0.
     */
    private int  year;
	private int  month;
	private int  day;	
    @Override
    public void onCreate (Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.alasantidakterkunjungi);
		// The extras must be present and carry bundleusername, bundlecustcode, bundlecustname and
		// bundlename, because they are read without checks.
		Bundle bundle = getIntent().getExtras();  

        paramusername = bundle.getString("bundleusername"); 
        paramcustcode = bundle.getString("bundlecustcode"); 
        paramcustname = bundle.getString("bundlecustname"); 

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
				Intent i = new Intent(alasantidakterkunjungi.this.getBaseContext(), mainmenu.class);
            	Bundle bundle = new Bundle();
                bundle.putString("bundleusername",paramusername);
                bundle.putString("bundlename",paramname);
                i.putExtras(bundle);
                // Starting another activity leaves this one on the back stack beneath it.
                startActivityForResult(i, 0);
			}
		});	

		txttanggal = (TextView)findViewById(R.id.txttanggal);
		txtcode = (TextView)findViewById(R.id.txtcode);	
		txtnamecust = (TextView)findViewById(R.id.txtnamecust);	
		txtalamat = (TextView)findViewById(R.id.txtalamat);
		txtalasan = (EditText)findViewById(R.id.txtalasan);


		
		 Calendar cal = Calendar.getInstance(); 
		 year  = cal.get(Calendar.YEAR);
		 month = cal.get(Calendar.MONTH);
		 day   = cal.get(Calendar.DAY_OF_MONTH);
		 String StrYear = String.valueOf(year);
		 String StrMonth = "";
		 // Calendar.MONTH is zero-based, so a value of 2 becomes month 3 and is padded to "03";
		 // day 7 likewise becomes "07", so dt takes the form year-03-07.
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
		 
		tinsalesroutehistory Tinsalesroutehistory = new tinsalesroutehistory(alasantidakterkunjungi.this.getBaseContext());    	
		Tinsalesroutehistory.open();
		Cursor c = Tinsalesroutehistory.getDataByCust(dt,paramcustcode);
		if (c.getCount() == 0 ) {
			ErrorCode = "Tidak Ada Data";
		
		} else {
			// If several rows come back, each pass overwrites the views, so the last row's values
			// stay on screen.
			if (c.moveToFirst())
			{
				do {
					txttanggal.setText(c.getString(c.getColumnIndex("route_date")));
					txtcode.setText(c.getString(c.getColumnIndex("cust_code")));
					txtnamecust.setText(c.getString(c.getColumnIndex("cust_name")));	
					txtalamat.setText(c.getString(c.getColumnIndex("cust_address")));
					txtalasan.setText(c.getString(c.getColumnIndex("alasan_tidak_terkunjungi")));
				} while (c.moveToNext());	
			}
		
			
		}
		
		// Both are closed before any button can be tapped, which is why the save handler opens its
		// own instance.
		c.close();
		Tinsalesroutehistory.close();       

		btnclear = (Button)findViewById(R.id.btnclear);	
        btnclear.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {	
				// Only the reason is cleared; date, code, name and address keep their values for a
				// later save.
				txtalasan.setText("");
        	}
        });  
        
		btnsave = (Button)findViewById(R.id.btnsave);	
        btnsave.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {	
        		tinsalesroutehistory Tinsalesroutehistory = new tinsalesroutehistory(alasantidakterkunjungi.this.getBaseContext());    	
        		Tinsalesroutehistory.open();
            	// The update key comes from the displayed date and code text, not from dt or the
            	// extras, so it names a loaded row only when the load filled those views.
            	boolean saved = Tinsalesroutehistory.updateTidakTerkunjungi(
            			txttanggal.getText().toString(),
            			txtcode.getText().toString(),
            			txtalasan.getText().toString());
				Tinsalesroutehistory.close();
				// Without today's row nothing was saved: the error from loading shows, and the
				// screen stays.
				if (!saved) {
					Toast.makeText(alasantidakterkunjungi.this.getBaseContext(), ErrorCode, Toast.LENGTH_LONG).show();
					return;
				}
				
				// Passes on the four values this screen received, so submenuroute shows the same
				// user and customer.
				Intent i = new Intent(alasantidakterkunjungi.this.getBaseContext(), submenuroute.class);
            	Bundle bundle = new Bundle();
                bundle.putString("bundleusername",paramusername);
                bundle.putString("bundlename",paramname);
                bundle.putString("bundlecustcode",paramcustcode);
                bundle.putString("bundlecustname",paramcustname);
                i.putExtras(bundle);
                startActivityForResult(i, 0);
        	}
        }); 
    }
	@Override
    public void onBackPressed() {
		// super.onBackPressed is not called, so back does not close this screen; it opens
		// submenuroute with the same four extras as a successful save.
		Intent i = new Intent(alasantidakterkunjungi.this.getBaseContext(), submenuroute.class);
    	Bundle bundle = new Bundle();
        bundle.putString("bundleusername",paramusername);
        bundle.putString("bundlename",paramname);
        bundle.putString("bundlecustcode",paramcustcode);
        bundle.putString("bundlecustname",paramcustname);
        i.putExtras(bundle);
        startActivityForResult(i, 0);	
    }
}
