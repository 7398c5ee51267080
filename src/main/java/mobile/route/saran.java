/*
 * Shows one customer's route-history row for the device's current date and lets the user edit and
 * save the two values in its jenis_saran and deskripsi_saran columns. onCreate forces the "id"
 * locale onto the resources before inflating, then reads the user and customer from the intent
 * extras. It builds a yyyy-MM-dd date, queries tinsalesroutehistory with it and the customer code,
 * and fills the views before closing the cursor and database. The save handler reopens the
 * database, calls updateSaran keyed by the displayed date and code, and on success opens
 * submenuroute. Back press opens submenuroute too, while the header link opens mainmenu.
 */
package mobile.route;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Locale;

import mobile.database.tinsalesroutehistory;
import mobile.mainmenu.mainmenu;

import ticker.pelanggan.R;

public class saran extends Activity {
	private TextView txtusername,txtheadlink,txtnamecust,
	txttanggal,txtcode,txtalamat;
	private EditText txtjenis,txtdeskripsi;  
	private Button btnsave,btnclear;	
	/**
	 * Assigned only when the load finds no row, and used as the toast text when a save reports
	 * failure.
	 */
	private	String ErrorCode;	
	String vargloballink="";
    private String paramname;
	String paramusername;	
	String paramcustcode,paramcustname;
    /**
     * The date read once in onCreate, with month kept zero-based as Calendar returns it.
     */
    private int  year;
	private int  month;
	private int  day;	
    @Override
    public void onCreate (Bundle icicle) {
        super.onCreate(icicle);
        String languageToLoad  = "id"; // your language
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,			getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.newcustomersaran);  

		// The extras must exist and carry bundleusername, bundlecustcode, bundlecustname and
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
				Intent i = new Intent(saran.this.getBaseContext(), mainmenu.class);
            	Bundle bundle = new Bundle();
				bundle.putString("bundleusername",paramusername);				
                bundle.putString("bundlename",paramname);
                i.putExtras(bundle);
                startActivityForResult(i, 0);
			}
		});
		
		

		txttanggal = (TextView)findViewById(R.id.txttanggal);
		txtcode = (TextView)findViewById(R.id.txtcode);	
		txtnamecust = (TextView)findViewById(R.id.txtnamecust);	
		txtalamat = (TextView)findViewById(R.id.txtalamat);
		txtjenis = (EditText)findViewById(R.id.txtjenis);	
		txtdeskripsi = (EditText)findViewById(R.id.txtdeskripsi);    

		
		 Calendar cal = Calendar.getInstance(); 
		 year  = cal.get(Calendar.YEAR);
		 month = cal.get(Calendar.MONTH);
		 day   = cal.get(Calendar.DAY_OF_MONTH);
		 String StrYear = String.valueOf(year);
		 String StrMonth = "";
		 // Calendar.MONTH is zero-based, so a value of 10 becomes month 11 and needs no padding,
		 // while a day of 4 is padded to "04", giving year-11-04.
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
		 
		tinsalesroutehistory Tinsalesroutehistory = new tinsalesroutehistory(saran.this.getBaseContext());    	
		Tinsalesroutehistory.open();
		Cursor c = Tinsalesroutehistory.getDataByCust(dt,paramcustcode);
		if (c.getCount() == 0 ) {
			ErrorCode = "Tidak Ada Data";
		
		} else {
			// When several rows match, each pass overwrites the views, so the last row's values
			// are the ones shown and later saved.
			if (c.moveToFirst())
			{
				do {
					txttanggal.setText(c.getString(c.getColumnIndex("route_date")));
					txtcode.setText(c.getString(c.getColumnIndex("cust_code")));
					txtnamecust.setText(c.getString(c.getColumnIndex("cust_name")));	
					txtalamat.setText(c.getString(c.getColumnIndex("cust_address")));
					txtjenis.setText(c.getString(c.getColumnIndex("jenis_saran")));
					txtdeskripsi.setText(c.getString(c.getColumnIndex("deskripsi_saran")));
				} while (c.moveToNext());	
			}
		
			
		}
		
		// Closed before any button can be tapped, which is why the save handler opens a new
		// instance.
		c.close();
		Tinsalesroutehistory.close();

		btnclear = (Button)findViewById(R.id.btnclear);	
        btnclear.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {	
        		// Clears both editable fields; the date and code views keep their values for a
        		// later save.
        		txtjenis.setText("");
        		txtdeskripsi.setText("");
        	}
        });  
        
		btnsave = (Button)findViewById(R.id.btnsave);	
        btnsave.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		tinsalesroutehistory Tinsalesroutehistory = new tinsalesroutehistory(saran.this.getBaseContext());    	
        		Tinsalesroutehistory.open();
            	// The key is the displayed date and code text, not dt or the extras, so it names a
            	// loaded row only when the load filled those views.
            	boolean saved = Tinsalesroutehistory.updateSaran(
            			txttanggal.getText().toString(),
            			txtcode.getText().toString(),
            			txtjenis.getText().toString(),
            			txtdeskripsi.getText().toString());
				Tinsalesroutehistory.close();
				// Without today's row nothing was saved: the error from loading shows, and the
				// screen stays.
				if (!saved) {
					Toast.makeText(saran.this.getBaseContext(), ErrorCode, Toast.LENGTH_LONG).show();
					return;
				}
				
				// Passes on the four values this screen received, so submenuroute shows the same
				// user and customer.
				Intent i = new Intent(saran.this.getBaseContext(), submenuroute.class);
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
		// submenuroute with the same extras as a successful save.
		Intent i = new Intent(saran.this.getBaseContext(), submenuroute.class);
    	Bundle bundle = new Bundle();
        bundle.putString("bundleusername",paramusername);
        bundle.putString("bundlename",paramname);
        bundle.putString("bundlecustcode",paramcustcode);
        bundle.putString("bundlecustname",paramcustname);
        i.putExtras(bundle);
        startActivityForResult(i, 0);	
    }
}
