/*
 * Updates one stored sales order held in the local tinsellorderhistory table. The screen is filled
 * from the launching intent's extras, and payment methods are loaded from the local tcarabayar
 * table on a background task. The payment method spinner drives the first discount: picking a
 * method recomputes the disc3 amount from that method's percentage and the bundled grand total,
 * while disc4 and disc5 are typed in. On save the three amounts become cascading percentages, the
 * record is updated, its net total is recalculated, and the order list screen is started. A hidden
 * customer lookup (LoadCust through BackgroundTask) and a date picker also exist, and both
 * background tasks share the bar and ErrorCode fields.
 */
package mobile.salesorderoffline;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import include.GlobalVariable;
import include.Weblink;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import mobile.database.tcarabayar;
import mobile.database.tcustomer;
import mobile.database.tinsellorderhistory;
import mobile.mainmenu.mainmenu;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

import ticker.pelanggan.R;

@SuppressWarnings("unchecked")
public class salesorderofflineedit extends Activity {
	/**
	 * Customer rows from LoadCust, written by BackgroundTask on its worker thread and bound to
	 * CBCustName in onPostExecute.
	 */
	ArrayList<searchcustomer> LoadCustomer;
	private Spinner CBCustName;
	private ViewGroup RdGudangLayout;
	private TextView txtheadlink,txtusername,txtname,txtCustCode,txtCustName, tvDisplayDate,txtnoso,txtselcustname,txtpaymentdue;
	private EditText txtRemark,txtDisc4,txtDisc5;
	private String paramname,paramcarabayar;
	private Spinner CBCaraBayar;
	private ArrayList<searchcarabayar> LoadCaraBayar;
	private Button buttonsave,buttonload,buttonChangeDate;
	private CheckBox chkCash;
	private TextView tvSendDate;
	private TextView txtDisc3;
	/**
	 * Discount percentages worked out on save, each rounded to two decimals and stored with the
	 * amounts.
	 */
	Double PDisc3, PDisc4, PDisc5;
	/**
	 * ErrorCode holds the last message from a loader, such as "Tidak Ada Data" for an empty table
	 * or an exception's text, and is shown when a spinner ends up with no items.
	 */
	private String paramgrandtotal,paramtanggalso,paramdisc3,paramdisc4,paramdisc5,ErrorCode,gudangValue;
	private ProgressDialog bar;
	JSONArray jArray;
	private String[] array_spinner;
	/**
	 * year, month and day hold today's date, with month zero-based as Calendar returns it; the
	 * *send fields hold the date picked in the dialog.
	 */
	private int year,yearsend;
	private int month,monthsend;
	private int day,daysend;
	/**
	 * Dialog id handled by onCreateDialog, which builds the date picker for it.
	 */
	static final int DATE_DIALOG_ID = 999;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The default locale is set to Indonesian before setContentView so that layout resources
		// and NumberFormat both use it, and the number text parsed on save depends on that format.
		final String languageToLoad  = "id";
		 Locale locale = new Locale(languageToLoad); 
		 Locale.setDefault(locale);
		 Configuration config = new Configuration();
		 config.locale = locale;
		 getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		setContentView(R.layout.salesorderofflineedit);

		Bundle bundle = getIntent().getExtras();
		// getExtras is read without a null check, so this screen expects to be started with these
		// extras.
		final String paramusername = bundle.getString("bundleusername");
		txtusername= (TextView) findViewById(R.id.constusername);
		txtusername.setText(paramusername);
		txtusername.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		paramname= bundle.getString("bundlename");
		txtname= (TextView) findViewById(R.id.txtname);
		txtname.setText(paramname);

		final String paramcustcode = bundle.getString("bundlecustcode");
		txtCustCode = (TextView) findViewById(R.id.lblCustCode);
		txtCustCode.setText(paramcustcode);
		// The customer code stays hidden but is still read on save as the customer column of the
		// update.
		txtCustCode.setVisibility(View.GONE);

		final String paramcustname= bundle.getString("bundlecustname");
		txtCustName = (TextView) findViewById(R.id.lblCustName);
		txtCustName.setText(paramcustname);
			
		paramtanggalso= bundle.getString("bundletanggalso");
		tvDisplayDate = (TextView) findViewById(R.id.lblDate);
		tvDisplayDate.setText(paramtanggalso);
		
		// The grand total arrives as a plain string that Double.parseDouble must accept, both in
		// the payment listener and on save.
		paramgrandtotal= bundle.getString("bundlegrandtotal");
		paramcarabayar= bundle.getString("bundlecarabayar");
		paramdisc3= bundle.getString("bundledisc3");
		paramdisc4= bundle.getString("bundledisc4");
		paramdisc5= bundle.getString("bundledisc5");	
		
		txtheadlink = (TextView) findViewById(R.id.txtmainmenu);
		txtheadlink.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(getBaseContext(),
						mobile.mainmenu.mainmenu.class);
				Bundle bundle = new Bundle();
				bundle.putString("bundleusername", paramusername);
				bundle.putString("bundlename", paramname);
				i.putExtras(bundle);
				startActivityForResult(i, 0);
			}
		});

		// Sets year, month and day to today; the save handler builds its date string from these
		// fields.
		setCurrentDateOnView();

		final String paramnoso= bundle.getString("bundlenoso");
		txtnoso = (TextView) findViewById(R.id.noso);
		txtnoso.setText(paramnoso);
		
		CBCustName=(Spinner)findViewById(R.id.SCustName);
		CBCustName.setVisibility(View.GONE);
		
		CBCaraBayar=(Spinner)findViewById(R.id.CBCaraBayar);
		CBCaraBayar.setVisibility(View.VISIBLE);
		// Loads payment methods off the UI thread; once loaded, onPostExecute selects the order's
		// stored method, which fires the listener set below.
		new CaraBayarBackgroundTask().execute("Main");
	
		txtDisc3=(TextView)findViewById(R.id.txtdisc3);
		txtDisc4=(EditText)findViewById(R.id.txtdisc4);
		// Commas are stripped from the bundled disc4 and disc5 strings before they are shown,
		// leaving only digits and any dot.
		txtDisc4.setText(paramdisc4.replace(",", ""));

		txtDisc5=(EditText)findViewById(R.id.txtdisc5);
		txtDisc5.setText(paramdisc5.replace(",", ""));

		CBCaraBayar.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			  public void onItemSelected(AdapterView parent, View v, int position, long id) {
				    Object item = CBCaraBayar.getItemAtPosition(position);
				    searchcarabayar fullObject = (searchcarabayar) item;
					// Disc3 amount is the method's percentage of the grand total, rounded to a
					// whole number; for example, a total of 1500000 with disc3 2 gives 30000,
					// shown as "30.000" under the Indonesian locale.
					Double grandtotal=Double.parseDouble(paramgrandtotal);
					double disc3amount=Math.round((fullObject.getdisc3()*grandtotal)/100);
					NumberFormat format = NumberFormat.getNumberInstance();
					txtDisc3.setText(format.format(disc3amount));				   
				  }
            public void onNothingSelected(AdapterView arg0) {}
		});	
			
		// The customer search box, load button and customer spinner are all hidden, so the
		// customer lookup path is not reachable from the visible screen.
		txtselcustname =(EditText) findViewById(R.id.selcustname);
		txtselcustname.setVisibility(View.GONE);
		
		buttonload=(Button)findViewById(R.id.btnLoad);
		buttonload.setVisibility(View.GONE);
		buttonload.setOnClickListener(new View.OnClickListener() {

		public void onClick(View v) {
			new BackgroundTask().execute("Main");		
			
		}	
		});
					
		// Copies the chosen customer's code, name and payment due into the header views.
		CBCustName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			  public void onItemSelected(AdapterView parent, View v, int position, long id) {
				    Object item = CBCustName.getItemAtPosition(position);
				    searchcustomer fullObject = (searchcustomer) item;
	//				  Using the getter methods       
	                txtCustCode.setText(fullObject.getCode());
					txtCustName.setText(fullObject.getName());
	                txtpaymentdue.setText(fullObject.getPaymentdue());
				  }
         public void onNothingSelected(AdapterView arg0) {}
		});

		final String paramremark= bundle.getString("bundleremark");
		txtRemark = (EditText) findViewById(R.id.txtRemark);
		txtRemark.setText(paramremark);

		//button simpan
		buttonsave=(Button)findViewById(R.id.btnSave);
		buttonsave.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				Weblink Link = new Weblink();
				GlobalVariable appState = ((GlobalVariable) getApplicationContext());
				Link.getLink(appState);
				ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
				postParameters.add(new BasicNameValuePair("noso", txtnoso.getText().toString()));
				tinsellorderhistory Tinsellorderhistory = new tinsellorderhistory(getBaseContext());
										
				try {
					// Builds a yyyy-MM-dd string from today's fields, adding one to the zero-based
					// month and zero-padding; month index 2 and day 5 give "-03-05".
					String StrYear = String.valueOf(year);
					String StrMonth = null;
					if(month+1 < 10){
						StrMonth = "0" + String.valueOf(month+1);
					}else{
						StrMonth =  String.valueOf(month+1);
					}
					String StrDay = null;
					if(day < 10){
						StrDay = "0" + String.valueOf(day);
					}else{
						StrDay =  String.valueOf(day);
					}
					String dt = StrYear + "-" + StrMonth + "-" + StrDay; 
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					Calendar c = Calendar.getInstance();
					c.setTime(sdf.parse(dt));

					// Amounts are shown in Indonesian format, so "." grouping marks are removed
					// and a "," decimal mark becomes "."; "30.000" becomes "30000" and "2,5"
					// becomes "2.5".
					String Disc3 = txtDisc3.getText().toString().replace(".", "");
					String Disc4 = txtDisc4.getText().toString().replace(".", "");
					String Disc5 = txtDisc5.getText().toString().replace(".", "");
					
					Disc3 = Disc3.replace(",", ".");
					Disc4 = Disc4.replace(",", ".");
					Disc5 = Disc5.replace(",", ".");
				
					// Percentages cascade: each is taken on what remains after the earlier
					// discounts. With a total of 1000000 and amounts 20000, 49000 and 9310, PDisc3
					// is 2.0, PDisc4 is 49000/980000 = 5.0 and PDisc5 is 9310/931000 = 1.0.
					Double grandtotal=Double.parseDouble(paramgrandtotal);
					// An empty or malformed discount field makes parseDouble throw, which reaches
					// the catch below; the database has not yet been opened at that point.
					PDisc3=round((Double.parseDouble(Disc3)/grandtotal)*100,2);
					grandtotal=grandtotal-Double.parseDouble(Disc3);
					PDisc4=round((Double.parseDouble(Disc4)/grandtotal)*100,2);
					grandtotal=grandtotal-Double.parseDouble(Disc4);
					PDisc5=round((Double.parseDouble(Disc5)/grandtotal)*100,2);
					grandtotal=grandtotal-Double.parseDouble(Disc5);			

					// The payment code and payment term of the updated record come from the
					// currently selected payment method.
					Object item = CBCaraBayar.getItemAtPosition(CBCaraBayar.getSelectedItemPosition());
				    searchcarabayar fullObject = (searchcarabayar) item; 

					Tinsellorderhistory.open();
					// The order date string from the bundle is passed in three positions along
					// with the fixed "0" values; only the order number, customer code, remark,
					// discounts and payment data come from the screen.
					if(Tinsellorderhistory.updateData(txtnoso.getText().toString(),
												paramtanggalso,
												paramtanggalso,
												txtCustCode.getText().toString(),
												paramtanggalso,
												txtRemark.getText().toString(),
												"0",
												fullObject.getlamabayar(),
												"0",
												Double.parseDouble(Disc3),
												Double.parseDouble(Disc4),
												Double.parseDouble(Disc5),
												PDisc3,
												PDisc4,
												PDisc5,
												fullObject.getkodebayar()))
					{ 
						// Net total is recalculated only after a successful update and before the
						// database is closed, since it reads the discounts just written.
						Tinsellorderhistory.updateGrandTotalNett(txtnoso.getText().toString());
						Tinsellorderhistory.close();
						Toast.makeText(getBaseContext(),"Berhasil disimpan!", Toast.LENGTH_LONG).show();
						Intent i = new Intent(getBaseContext(),mobile.salesorderoffline.salesorderoffline.class);
						Bundle bundle = new Bundle();
						bundle.putString("bundleusername", paramusername);
						bundle.putString("bundlename", paramname);

						i.putExtras(bundle); 
						startActivityForResult(i, 0);					        	        	
					}
					else
					{
						Tinsellorderhistory.close();
						Toast.makeText(getBaseContext(),"Proses Update Data Gagal, Mohon Ulangi Proses Update!", Toast.LENGTH_LONG).show();
				 	} 														
				}catch (Exception e) {
					Tinsellorderhistory.close();
					Toast.makeText(getBaseContext(),e.toString(),Toast.LENGTH_LONG).show();
				}
			}
			
	        // Rounds half up at the given number of decimals via BigDecimal; 33.3333 becomes
	        // 33.33, and a negative place count throws IllegalArgumentException.
	        private Double round(double value, int places) {
	        	if (places < 0) throw new IllegalArgumentException();
	        	BigDecimal bd = new BigDecimal(value);
	        	bd = bd.setScale(places, RoundingMode.HALF_UP);
	        	return bd.doubleValue();
	        }
			
		 });		
	}
	
	/**
	 * Runs on the CaraBayarBackgroundTask worker thread and returns every tcarabayar row as a
	 * searchcarabayar. On an empty table or a failure it sets ErrorCode and returns whatever was
	 * collected, possibly nothing.
	 */
	private ArrayList<searchcarabayar> LoadCaraBayar() {
		searchcarabayar item_carabayar = null;
		ArrayList<searchcarabayar> results = new ArrayList<searchcarabayar>();
		
                try{
    				tcarabayar Tcarabayar = new tcarabayar(this); 
    				Tcarabayar.open();
    				Cursor c = Tcarabayar.getAll();
    		    	if(c.getCount()==0){
    		    		ErrorCode="Tidak Ada Data";
    		    	}else{
    		    		try {
    		    			if (c.moveToFirst()) {
    		    				do {
    		    					item_carabayar = new searchcarabayar();
                                    item_carabayar.setkodebayar(c.getString(c.getColumnIndex("kodebayar")));
                                    item_carabayar.setnamabayar(c.getString(c.getColumnIndex("namabayar")));  
                                    // lamabayar and disc3 are read as doubles; disc3 is the
                                    // percentage used by the payment listener in onCreate.
                                    item_carabayar.setlamabayar(c.getDouble(c.getColumnIndex("lamabayar")));
                                    item_carabayar.setdisc3(c.getDouble(c.getColumnIndex("disc3")));
                                    results.add(item_carabayar);        
    		    				} while (c.moveToNext());                	
                                
    		    			}
    		    		} catch (Exception e) {
    		    			Tcarabayar.close();
    		    			c.close();
    		    			ErrorCode=e.toString();
    		    		}
    		    	}
    		    	Tcarabayar.close();
    		    	c.close();
    			} catch (Exception e) {
    				ErrorCode=e.toString();
    			}			
		return results;
	}

        	/**
        	 * Fills year, month and day from the device clock, with month zero-based as Calendar
        	 * returns it.
        	 */
        	public void setCurrentDateOnView() {
			final Calendar c = Calendar.getInstance();
			year = c.get(Calendar.YEAR);
			month = c.get(Calendar.MONTH);
			day = c.get(Calendar.DAY_OF_MONTH);	
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			df.setLenient(false); 					
	}

		/**
		 * Reads an app-private file through openFileInput and joins its lines with no separator
		 * between them. A missing file or a read error yields the empty string.
		 */
		private String readFromFile(String fileName) {
	  		String ret = "";
	  		
	  		try {
	  			InputStream inputStream = openFileInput(fileName);
	  			if ( inputStream != null ) {
	  				InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
	  				BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
	  				String receiveString = "";
	  				StringBuilder stringBuilder = new StringBuilder();
	  				
	  				while ( (receiveString = bufferedReader.readLine()) != null ) {
	  					stringBuilder.append(receiveString);
	  				}
	  				
	  				inputStream.close();
	  				ret = stringBuilder.toString();
	  			}
	  		}
	  		catch (FileNotFoundException e) {
	  		} catch (IOException e) {
			}
	  		
	  		return ret;
	  	}


	/**
	 * Runs on the BackgroundTask worker thread. It queries tcustomer with the hidden search box
	 * text and maps each row's code, name and payment due into a searchcustomer; an empty result
	 * sets ErrorCode to "Tidak Ada Data".
	 */
	private ArrayList<searchcustomer> LoadCust() {
		searchcustomer item_datamaster = null;
		ArrayList<searchcustomer> results = new ArrayList<searchcustomer>();
				
		ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		postParameters.add(new BasicNameValuePair("cust_name",txtselcustname.getText().toString()));
		
                try{
					tcustomer Tcustomer = new tcustomer(this); 
					Tcustomer.open();
					
					Cursor c = Tcustomer.getData(txtselcustname.getText().toString());
			    	if(c.getCount()==0){
			    		ErrorCode="Tidak Ada Data";
			    	}else{
			    		try {
			    			if (c.moveToFirst()) {
			    				do {
			    					item_datamaster = new searchcustomer();
			                        item_datamaster.setCode(c.getString(c.getColumnIndex("cust_code")));
			                        item_datamaster.setName(c.getString(c.getColumnIndex("cust_name")));  
			                        item_datamaster.setPaymentdue(c.getString(c.getColumnIndex("cust_paymentdue")));
//		                            Adding item to list
			                        results.add(item_datamaster);     
			    				} while (c.moveToNext());                	
			    			}
			    			Tcustomer.close();
			    		} catch (Exception e) {
			    			ErrorCode=e.toString();
			    		}
			    	}
				} catch (Exception e) {
					ErrorCode=e.toString();
				}			
		return results;
	}


	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			return new DatePickerDialog(this, datePickerListener, yearsend,
					monthsend, daysend);
		}
		return null;
	}

	/**
	 * Stores the picked date in the *send fields and writes it as year-month-day, adding one to
	 * the zero-based month without padding, so month index 2 and day 5 give "-3-5".
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			yearsend = selectedYear;
			monthsend = selectedMonth;
			daysend = selectedDay;

			// set selected date into textview
			tvSendDate.setText(new StringBuilder().append(yearsend).append("-")
					.append(monthsend + 1).append("-").append(daysend)
					.append(" "));
		}
	};

	/**
	 * Shows a progress dialog, loads customers off the UI thread, then binds them to CBCustName on
	 * the UI thread.
	 */
	class BackgroundTask extends AsyncTask<String, Integer, Void>{
		
	@Override
		protected void onPreExecute() {

			// bar is a shared field, so this task and CaraBayarBackgroundTask each replace the
			// reference the other would dismiss.
			bar = new ProgressDialog(salesorderofflineedit.this);
			bar.setMessage("Processing..");
			bar.setIndeterminate(true);
			bar.show();
		}
		  
		 @Override
		 protected Void doInBackground(String... params) {
		        LoadCustomer = LoadCust();
		        return null;
		        
		}
		 
		 @Override
		 protected void onPostExecute(Void result) {
			 bar.dismiss();
			 
			 try{
				 	// Binding an adapter lets the spinner select its first item, which fires the
				 	// customer listener and overwrites the header fields.
				 	CBCustName.setAdapter(new customloadcustomer(getBaseContext(),LoadCustomer));
				 	
		    		if(CBCustName.getCount()==0){
		    			// An empty spinner shows the loader's ErrorCode, or "Tidak Ada Data" when
		    			// that message is empty.
		    			if(ErrorCode.equals("")){
			    			ErrorCode="Tidak Ada Data";	
		    			}
		    			Toast.makeText(getBaseContext(),ErrorCode,Toast.LENGTH_LONG).show();
		    		}
				} catch (Exception e) {
		    		Toast.makeText(getBaseContext(),e.toString(),Toast.LENGTH_LONG).show();
				}		        
		 }
	}	

	/**
	 * Loads payment methods off the UI thread, binds them to CBCaraBayar, and then restores the
	 * order's stored method.
	 */
	class CaraBayarBackgroundTask extends AsyncTask<String, Integer, Void>{
		
		@Override
			protected void onPreExecute() {
	
				bar = new ProgressDialog(salesorderofflineedit.this);
				bar.setMessage("Processing..");
				bar.setIndeterminate(true);
				bar.show();
			}
			  
			 @Override
			 protected Void doInBackground(String... params) {
			        // The field is written here and read in onPostExecute, which AsyncTask runs on
			        // the UI thread after this method returns.
			        LoadCaraBayar = LoadCaraBayar();
			        return null;
			        
			}
			 
			 @Override
			 protected void onPostExecute(Void result) {
				 bar.dismiss();
				 
				 try{
					 	// Binding the adapter selects the first item, so the disc3 amount is
					 	// computed once for it before the stored code is matched below.
					 	CBCaraBayar.setAdapter(new customloadcarabayar(getBaseContext(),LoadCaraBayar));
					 	
			    		if(CBCaraBayar.getCount()==0){
			    			if(ErrorCode.equals("")){
				    			ErrorCode="Tidak Ada Data";	
			    			}
			    			Toast.makeText(getBaseContext(),ErrorCode,Toast.LENGTH_LONG).show();
			    		}
			    		// Selects the entry whose kodebayar equals the stored code. If none
			    		// matches, the spinner keeps its first item. Selecting an item fires the
			    		// payment method listener set in onCreate, which overwrites txtDisc3 with
			    		// an amount recomputed from that method's disc3 percentage.
			    		for (int i = 0; i < CBCaraBayar.getCount(); i++) {
		    		        Object item = CBCaraBayar.getItemAtPosition(i);
		    		        searchcarabayar fullObject = (searchcarabayar) item;   
		    		        if (fullObject.getkodebayar().toString().equals(paramcarabayar)) {
		    		            CBCaraBayar.setSelection(i);
		    		            break;
		    		        }
		    		 	}	
					} catch (Exception e) {
			    		Toast.makeText(getBaseContext(),e.toString(),Toast.LENGTH_LONG).show();
					}		        
			    		
			 }
	}	
}
