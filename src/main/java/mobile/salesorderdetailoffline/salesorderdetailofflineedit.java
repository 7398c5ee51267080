/*
 * Edits or deletes one line of an offline sales order kept in the local database. onCreate fills
 * the form from the Intent extras, looks up the opened item's disc 2 bounds for the customer, and
 * wires a search button, an item spinner and save and delete buttons. A search splits the typed
 * text into up to three words held in Cari1–Cari3, and BackgroundTask runs LoadItem off the UI
 * thread to refill the spinner; picking an item overwrites the item fields and the disc 2 bounds.
 * SaveItem validates the inputs, computes the line value, rewrites the detail row and refreshes
 * the order totals, and DeleteItem deletes the row by its ID and refreshes the same totals. Both
 * then open salesorderdetailoffline with the order's header extras.
 */
package mobile.salesorderdetailoffline;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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
import java.util.ArrayList;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import mobile.database.tinitem;
import mobile.database.tinsellorderhistory;
import mobile.database.tinsellorderhistorydetail;
import mobile.mainmenu.mainmenu;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

import ticker.pelanggan.R;

/**
 * Screen state lives in fields shared by onCreate, the listeners, SaveItem, DeleteItem and
 * BackgroundTask, so a value set in one place, such as the disc 2 bounds or the brand, is what the
 * next save reads.
 */
public class salesorderdetailofflineedit extends Activity {
	
	/**
	 * Reset to empty at the start of each LoadItem call, then set to "Tidak Ada Data" or to an
	 * exception's text; BackgroundTask shows it when the spinner ends up empty.
	 */
	private String ErrorCode;
	
	TextView tvDisplayDate;
	TextView txtusername;
	TextView txtcurrstockctn;
	TextView txtcurrstockpcs;
	Spinner CBSearch;
	Button btnSearch, btnSave, btnDelete;
	/**
	 * Brand of the item on screen, taken first from the extras and replaced on each spinner pick;
	 * it goes into the duplicate lookup and is written to the row.
	 */
	String Item_Brand;
	EditText txtSearch; 
	ArrayList<searchadditem> Item_List;
	TextView txtCustCode, txtCustName, txtnoso, 
	txtItemCode, txtItemName, txtItemMetrics,
	txtItemDiscPercent1, txtItemDiscPercent2, txtItemDiscprice, txtItemSellprice, txtGeneralQty;
	EditText txtItemQtyBig, txtItemQtySmall;
	private ProgressDialog bar;
	/**
	 * Line value computed in SaveItem after both discounts and rounding; item_ppn is read from the
	 * item picked in the spinner.
	 */
	private Double nilai_bruto, nilai_netto, item_ppn;
	/**
	 * Bounds on the disc 2 percent for the current item and customer, checked in SaveItem after
	 * the 100 cap.
	 */
	private Double maxdisc2, mindisc2;
	
	String paramitemid;
	private String paramname;
	/**
	 * Values of the line as it was opened, captured once in onCreate and left unchanged by later
	 * spinner picks.
	 */
	String paramitemcode, paramitemqtybig, paramitemqtysmall, paramitemsellprice, paramitemdiscprice,
    paramitemdiscpercent1, paramitemdiscpercent2, paramgeneralqty, parampaymentdue;
	TextView txtheadlink;
	
	JSONArray jArray;
	
	// di set ke Bahasa indonesia	
	@SuppressWarnings("deprecation")
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
         // SET JADI BAHASA INDONESIA
        String languageToLoad  = "id";
        // Changing the default locale and the base context's configuration before setContentView
        // makes the layout inflate with Indonesian resources.
        Locale locale = new Locale(languageToLoad);          
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());	      
	           
		setContentView(R.layout.salesorderdetailofflineedit);
        
        // Get Parsing from Previous Activity
	    Bundle bundle = this.getIntent().getExtras();	    
	    // Kept in a final local so the save and delete listeners can capture the row ID.
	    final String paramitemid= bundle.getString("bundleitemid");
	    parampaymentdue   = bundle.getString("bundlepaymentdue");
	    // tampilkan username
	    final String paramusername   = bundle.getString("bundleusername");
	    txtusername = (TextView) findViewById(R.id.constusername);
	    txtusername.setText(paramusername);

		txtusername.setOnClickListener(new View.OnClickListener()
	    {
	        @Override
	        public void onClick(View view)
	        {
	        }
	    });
	    
		paramname   = bundle.getString("bundlename");
        // tampilkan nama/jabatan
        TextView txtname = (TextView) findViewById(R.id.txtname);
        txtname.setText(paramname);
        
        // jika diklik, ke activity main menu
        txtheadlink = (TextView) findViewById(R.id.txtmainmenu);
        txtheadlink.setOnClickListener(new View.OnClickListener() 
        {
			@Override
			public void onClick(View v) {
				// Opens the main menu carrying only the username and name; this screen is not
				// finished and stays beneath it.
				Intent i = new Intent(getBaseContext(), mainmenu.class);
				Bundle bundle = new Bundle();
				bundle.putString("bundleusername", paramusername);
				bundle.putString("bundlename", paramname);
				i.putExtras(bundle);
				startActivityForResult(i, 0);
			}
		});
	    
	    // tampilkan customer
	    String paramcustcode = bundle.getString("bundlecustcode");
 	    txtCustCode = (TextView) findViewById(R.id.lblCustCode);
	    txtCustCode.setText(paramcustcode);
	    
	    String paramcustname = bundle.getString("bundlecustname");
	    txtCustName = (TextView) findViewById(R.id.lblCustName);
	    txtCustName.setText(paramcustname);
	    	    
	    // tampilkan nilai data dari menu so
	    String paramtanggalso = bundle.getString("bundletanggalso");
 	    tvDisplayDate = (TextView) findViewById(R.id.lblDate);
	    tvDisplayDate.setText(paramtanggalso);
	    
	    String paramnoso = bundle.getString("bundlenoso");
		txtnoso = (TextView) findViewById(R.id.noso);
	    txtnoso.setText(paramnoso);
	    
	    // tampilkan item
	    paramitemcode = bundle.getString("bundleitemcode");
 	    txtItemCode = (TextView) findViewById(R.id.lblItemCode);
	    txtItemCode.setText(paramitemcode);
	    // The disc 2 limits of an opened line's item for this customer, from the list the spinner
	    // gets. A new line has no item yet, so none is found.
	    Cari1 = Cari2 = Cari3 = paramitemcode;
	    // LoadItem filters by Cari1–Cari3 and the customer code shown, so only rows whose code
	    // equals the opened one are used here; if several match, the last one's bounds win.
	    for (searchadditem item : LoadItem(paramitemcode)) {
	    	if (item.getCode().equals(paramitemcode)) {
	    		mindisc2 = Double.parseDouble(item.getMinDisc2().replace(",", "."));
	    		maxdisc2 = Double.parseDouble(item.getMaxDisc2().replace(",", "."));
	    	}
	    }
	    
	    String paramitemname = bundle.getString("bundleitemname");
 	    txtItemName = (TextView) findViewById(R.id.lblItemName);
	    txtItemName.setText(paramitemname);

	    String paramitemmetrics = bundle.getString("bundleitemmetrics");
 	    txtItemMetrics = (TextView) findViewById(R.id.item_metrics);
	    txtItemMetrics.setText(paramitemmetrics);
	    
        // Read from the extras so a save without a spinner pick still has a brand for the
        // duplicate lookup and the row.
        Item_Brand   = bundle.getString("bundleitembrand");
        
	    // Shown as passed; SaveItem later strips dots and turns commas into decimal points before
	    // parsing it.
	    paramitemqtysmall= bundle.getString("bundleitemqtysmall");
	    txtItemQtySmall = (EditText) findViewById(R.id.qtysmall);
	    txtItemQtySmall.setText(paramitemqtysmall);

	    paramgeneralqty  = bundle.getString("bundlegeneralqty");
	    txtGeneralQty = (TextView) findViewById(R.id.txtgeneralqty);
	    txtGeneralQty.setText(paramgeneralqty);

	    paramitemsellprice   = bundle.getString("bundleitemsellprice");
	    txtItemSellprice = (TextView) findViewById(R.id.sell_price);
	    txtItemSellprice.setText(paramitemsellprice);
	    
	    paramitemdiscpercent1  = bundle.getString("bundleitemdiscpercent1");
	    txtItemDiscPercent1 = (TextView) findViewById(R.id.disc_percent1);
	    txtItemDiscPercent1.setText(paramitemdiscpercent1);
	    
	    paramitemdiscpercent2  = bundle.getString("bundleitemdiscpercent2");
	    txtItemDiscPercent2 = (TextView) findViewById(R.id.disc_percent2);
	    txtItemDiscPercent2.setText(paramitemdiscpercent2);
	    
	    // tampilkan sisa stok
	    txtcurrstockpcs = (TextView) findViewById(R.id.txtcurrstockpcs);
	    txtSearch = (EditText) findViewById(R.id.selItemName);
	    btnSearch = (Button) findViewById(R.id.btnLoad);
	    btnSearch.setOnClickListener(new View.OnClickListener() { 
	    	public void onClick(View v) 
	    	{ 
	    			// A new PisahKata on each click, so its vector starts empty and holds only
	    			// this search's words.
	    			PisahKata p = new PisahKata();
			        String s = txtSearch.getText().toString();
			        
			        // These defaults stay when the text contains only spaces, since the tokenizer
			        // then yields no words and the length check below still sees text.
			        Cari1 = "~~~~";
			        Cari2 = "~~~~";
			        Cari3 = "~~~~";
			        
			       // mengisi si vector
			       p.Pisah(s);
			        
				   // The first word fills all three terms, a second overrides Cari2 and Cari3, a
				   // third overrides Cari3, and further words are ignored: "sabun cair 500" gives
				   // "sabun", "cair", "500", while "sabun" alone gives "sabun" three times.
				   for(int i =0 ; i<p.v.size();i++)
	  			   { 
				    	   if (i==0){
				    		   Cari1 = p.v.get(i).toString();
				    		   Cari2 = p.v.get(i).toString();
				    		   Cari3 = p.v.get(i).toString();
				    	   }
				    	   else if(i==1) {
				    		   Cari2 = p.v.get(i).toString();
				    		   Cari3 = p.v.get(i).toString();
				    	   }
				    	   else if(i==2){
				    		   Cari3 = p.v.get(i).toString();
				    	   }	  
			    	   }
				   
			        if (txtSearch.getText().toString().length()==0){
			        	Cari1 = "";
			        	Cari2 = "";
			        	Cari3 = "";
			        }
	
		// The Cari terms must be set before this call, because LoadItem reads them on the
		// background thread.
		BackgroundTask task = new BackgroundTask();
                        task.execute(new String[] { "Main" }); 
	   }
	       }); 
	    // spinner search
	    CBSearch = (Spinner) findViewById(R.id.SItemName);
	    CBSearch
        .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        @Override
                        public void onNothingSelected(AdapterView<?> arg0) {
                        }

                        @Override
                        public void onItemSelected(AdapterView<?> parent,
                                        View view, int position, long id) {

                                // The cast holds because the adapter set in BackgroundTask is
                                // built from Item_List, a list of searchadditem.
                                Object o = CBSearch.getItemAtPosition(position);
                                searchadditem fullObject = (searchadditem)o;
                                txtItemCode.setText(fullObject.getCode());
                                txtItemName.setText(fullObject.getName());
                                txtItemMetrics.setText(fullObject.getMetrics());
                                txtItemSellprice.setText(String.valueOf(fullObject.getSellPrice()));
                                txtGeneralQty.setText(fullObject.getGeneralQty());
                                Item_Brand = fullObject.getBrand();

                                // The quantity is cleared so a quantity typed for the previous
                                // item is not carried over to the new one.
                                txtItemQtySmall.setText("");
                                txtItemDiscPercent1.setText(String.valueOf(fullObject.getDisc1()));
                                txtItemDiscPercent2.setText(String.valueOf(fullObject.getDisc2()));

                                // A comma decimal separator is turned into a point so parseDouble
                                // accepts it.
                                item_ppn = Double.parseDouble(fullObject.getPPn().replace(",", "."));
                                mindisc2 = Double.parseDouble(fullObject.getMinDisc2().replace(",", "."));
                                maxdisc2 = Double.parseDouble(fullObject.getMaxDisc2().replace(",", "."));
                                txtcurrstockpcs.setText(String.valueOf(fullObject.getCurrQty()));

                                // Focus moves to the quantity field, the next input the user needs
                                // after a pick.
                                txtItemQtySmall.setFocusable(true);
                                txtItemQtySmall.requestFocus();
                        }

        });
	          
	    btnSave = (Button) findViewById(R.id.btnSave);
	    // klik item
	    btnSave.setOnClickListener(new View.OnClickListener() {
	    	public void onClick(View v) {
	    		// METHOD SAVE 			    		
	    		// cek apakah item kosong
	    		if (txtItemCode.getText().length() > 0){											    			
	    			SaveItem(paramitemid);	    			
	    		}
	    		else
					Toast.makeText(getBaseContext(), "Pilih Barang Terlebih Dahulu!", Toast.LENGTH_LONG).show();
	    	}
	   	});
        
	    btnDelete = (Button) findViewById(R.id.btnDelete);
	    // klik delete item
	    btnDelete.setOnClickListener(new View.OnClickListener() {
	    	// Deletes as soon as the button is tapped, with no confirmation step.
	    	public void onClick(View v) {
	    		// METHOD DELETE 			    		
				DeleteItem(paramitemid);	    			
	    	}
	   	});

	}

	/**
	 * Reads an app-private file line by line and joins the lines with no separator; a missing file
	 * or a read error is swallowed, leaving the empty string as the result.
	 */
	private String readFromFile(String filename){
		String ret = "";
		
		InputStream inputStream;
		try {
			 inputStream = this.openFileInput(filename);

			if ( inputStream != null ) {							
				InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
				BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
				
				String receiveString = "";
				StringBuilder stringBuilder = new StringBuilder();
					
				while ( (receiveString = bufferedReader.readLine()) != null ) 
				{
					stringBuilder.append(receiveString);
				}
		
				inputStream.close();
				ret = stringBuilder.toString();
			}
		}
		catch (FileNotFoundException e) {
		} 
		catch (IOException e) {
		} 				
		
		return ret;
	}
	
	/**
	 * Splits text on spaces into v; each call appends to the same vector, so one instance per
	 * search keeps the words apart.
	 */
	public class PisahKata
	{
          Vector v = new Vector ( 10 );
        	public void Pisah(String x)
	        {
	            StringTokenizer token = new StringTokenizer (x," ");
	            while ( token.hasMoreTokens () )
	            {
	                v.add( token.nextToken() );
	            }
	        }
	}
	
	String Cari1, Cari2, Cari3;
			
	/**
	 * Opens the item table, queries rows matching Cari1–Cari3 and the customer code on screen, and
	 * maps each row into a searchadditem. It runs on the UI thread from onCreate and on a worker
	 * thread from BackgroundTask. With no rows or an exception it returns an empty list, leaving
	 * the reason in ErrorCode.
	 */
	private ArrayList<searchadditem> LoadItem(String Search)
	{
		ArrayList<searchadditem> result= new ArrayList<searchadditem>();
		searchadditem sr = new searchadditem();
		Weblink Link = new Weblink();
		GlobalVariable appState = ((GlobalVariable)getApplicationContext());
		Link.getLink(appState);
		
		tinitem Tinitem	= new tinitem(this);
		
		// Cleared first so an earlier search's message is not shown for this one.
		this.ErrorCode="";
				
		Tinitem.open();
				
		// cursor
		try 
		{															
			Cursor c = Tinitem.getDataByItemCust(Cari1, Cari2, Cari3, txtCustCode.getText().toString());
			if (c.getCount()==0)
			{
				this.ErrorCode="Tidak Ada Data";
			}
			else
			{	
				// If a row fails midway, the rows read before it stay in the result and ErrorCode
				// holds the exception text.
				try{
					if (c.moveToFirst()){
					     do
					     {					    	      
							searchadditem srr= new searchadditem();									
							srr.setCode(c.getString(c.getColumnIndex("item_code")));
							srr.setName(c.getString(c.getColumnIndex("item_name")));
							srr.setMetrics(c.getString(c.getColumnIndex("item_metrics")));
							srr.setBrand(c.getString(c.getColumnIndex("item_brand")));
							srr.setQty(c.getDouble(c.getColumnIndex("item_qty")));
							srr.setSellQty(c.getDouble(c.getColumnIndex("sell_qty")));
							srr.setGeneralQty(c.getDouble(c.getColumnIndex("general_qty")));
							srr.setSellPrice(c.getDouble(c.getColumnIndex("item_sellprice")));
							srr.setDisc1(c.getDouble(c.getColumnIndex("disc1")));
							srr.setDisc2(c.getDouble(c.getColumnIndex("disc2")));
							srr.setMinDisc2(c.getDouble(c.getColumnIndex("min_disc2")));
							srr.setMaxDisc2(c.getDouble(c.getColumnIndex("max_disc2")));
							result.add(srr);       
					     }
					     while(c.moveToNext());  
					} 
				} 
				catch(Exception e)
				{
					this.ErrorCode=e.toString();
				}
			}
			c.close();
		}
		catch(Exception e)
		{
			this.ErrorCode=e.toString();
		}                
			
			// Reached on every path because both try blocks catch their exceptions, so the table
			// is closed even after a failed query.
			Tinitem.close();			
		
		return result;

	}
	
	/**
	 * ID is the detail row's ID from the extras. The method checks for a duplicate line,
	 * normalizes and validates the inputs, computes the line value, updates the row, refreshes the
	 * header totals and returns to the order screen.
	 */
	private void SaveItem(String ID)
	{						
        Weblink Link = new Weblink();
		GlobalVariable appState = ((GlobalVariable)getApplicationContext());
		Link.getLink(appState);
        
        // Type Data						
		ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();		
		
		// Data to Parse
		postParameters.add(new BasicNameValuePair("noso", txtnoso.getText().toString()));
		postParameters.add(new BasicNameValuePair("item_code", txtItemCode.getText().toString()));
		postParameters.add(new BasicNameValuePair("qtysmall", txtItemQtySmall.getText().toString()));
		postParameters.add(new BasicNameValuePair("sell_price", txtItemSellprice.getText().toString()));
		
		// original item
		postParameters.add(new BasicNameValuePair("oitem_code", paramitemcode));
		postParameters.add(new BasicNameValuePair("oqtysmall", paramitemqtysmall));
		postParameters.add(new BasicNameValuePair("osell_price", paramitemsellprice));

        // panggil function database tinsellorderhistorydetail
		tinsellorderhistorydetail Tinsellorderhistorydetail = new tinsellorderhistorydetail(getApplicationContext());                        
		Tinsellorderhistorydetail.open();

		tinsellorderhistory Tinsellorderhistory = new tinsellorderhistory(this);
        Tinsellorderhistory.open();
        
        // cari barang bersasarkan so di updatedata
		Cursor c = Tinsellorderhistorydetail.getDataByHistoryNoItemCodeID(txtnoso.getText().toString(), txtItemCode.getText().toString(), ID, Item_Brand.toString());
		// A matching row blocks the update entirely, and the user is sent back to edit the earlier
		// entry instead.
		if (c.getCount()>0)
		Toast.makeText(getBaseContext(), "Barang Ini Sudah Diorder pada SO yang sama, Silahkan Edit Data Sebelumnya", Toast.LENGTH_LONG).show();
		else {					
			try {
				// cek jika dicolumn ini kosong (error)
				if (txtItemQtySmall.getText().length()==0)
					txtItemQtySmall.setText("0");
				
				// cek jika dicolumn ini kosong (error)
				if (txtItemSellprice.getText().length()==0)
					txtItemSellprice.setText("0");
				
				// cek jika dicolumn ini kosong (error)
				if (txtItemDiscPercent1.getText().length()==0)
					txtItemDiscPercent1.setText("0");
				
				// cek jika dicolumn ini kosong (error)
				if (txtItemDiscPercent2.getText().length()==0)
					txtItemDiscPercent2.setText("0");
						
				// buang titik pemisah ribuan
				String ItemQtySmall	= txtItemQtySmall.getText().toString().replace(".", "");
				// A dot is always treated as a thousands separator and a comma as the decimal
				// point: "1.250,5" becomes "1250,5" and then "1250.5", while "2.5" becomes "25".
				String ItemSellPrice = txtItemSellprice.getText().toString().replace(".", "");
				String ItemDiscPercent1	= txtItemDiscPercent1.getText().toString().replace(".", "");
				String ItemDiscPercent2	= txtItemDiscPercent2.getText().toString().replace(".", "");
				
				// jika input berupa koma(,), maka akan dikonvert ke titik (.)
				ItemQtySmall = ItemQtySmall.replace(",", ".");
				ItemSellPrice = ItemSellPrice.replace(",", ".");
				ItemDiscPercent1 = ItemDiscPercent1.replace(",", ".");
				ItemDiscPercent2 = ItemDiscPercent2.replace(",", ".");	
				
				// DiscFactor turns a percent into a multiplier, so 10 gives 0.9. It is reused for
				// disc 1 and then disc 2, so the discounts compound rather than add: 10 and 5
				// leave 85.5 % of the gross, not 85 %.
				Double DiscFactor;
				// Checks run in this order and only the first failing one is reported. Disc 2 is
				// bounded by 100 and then by the item's own max and min for the customer, set when
				// an existing line opens and when an item is picked in the spinner.
				if (Double.parseDouble(ItemQtySmall) == 0){
					Toast.makeText(getBaseContext(), "Jumlah Barang Order Tidak boleh 0", Toast.LENGTH_LONG).show();
				} else if (Double.parseDouble(ItemDiscPercent1) > 100){
					Toast.makeText(getBaseContext(), "Diskon 1 Tidak Boleh Melebihi 100", Toast.LENGTH_LONG).show();
				} else if (Double.parseDouble(ItemDiscPercent2) > 100){
					Toast.makeText(getBaseContext(), "Diskon 2 Tidak Boleh Melebihi 100", Toast.LENGTH_LONG).show();
                    // Focus moves to the disc 2 field only for the disc 2 failures, not for
                    // quantity or disc 1.
                    txtItemDiscPercent2.requestFocus();
				} else if (Double.parseDouble(ItemDiscPercent2) > maxdisc2){
					// The bound is printed with String.valueOf, so a limit of 15 shows as "15.0
					// %".
					Toast.makeText(getBaseContext(), "Diskon 2 Tidak Boleh Melebihi ".concat(String.valueOf(maxdisc2)).concat(" %"), Toast.LENGTH_LONG).show();
                    txtItemDiscPercent2.requestFocus();
				} else if (Double.parseDouble(ItemDiscPercent2) < mindisc2){
					Toast.makeText(getBaseContext(), "Diskon 2 Tidak Boleh Kurang Dari ".concat(String.valueOf(mindisc2)).concat(" %"), Toast.LENGTH_LONG).show();
                    txtItemDiscPercent2.requestFocus();
				} else {
					// hitung harga item
					nilai_bruto = Double.parseDouble(ItemQtySmall) * Double.parseDouble(ItemSellPrice);	
	
					// convert diskon 1
					DiscFactor = (100-Double.parseDouble(ItemDiscPercent1))/100;
					
					// perkalian 1
					nilai_bruto = nilai_bruto * DiscFactor;

					// convert diskon 2
					DiscFactor = (100-Double.parseDouble(ItemDiscPercent2))/100;
					
					// perkalian 2
					nilai_bruto = nilai_bruto * DiscFactor;
					
					// nilai bruto dibulatkan, nilai netto = nilai bruto
					nilai_bruto = (double) Math.round(nilai_bruto);
					// Worked example: qty 3, price 1333, disc 1 at 10 and disc 2 at 5 give 3999 ×
					// 0.9 = 3599.1, then × 0.95 = 3419.145, rounded half up to 3419 for both bruto
					// and netto.
					nilai_netto = nilai_bruto;

								// A non-numeric ID throws here, before any write, and the catch
								// below shows the exception text.
								int orderid = Integer.parseInt(ID);
								String itemcode = txtItemCode.getText().toString();
								String itemname = txtItemName.getText().toString();
								String itemmetrics = txtItemMetrics.getText().toString();
								String itembrand = Item_Brand;
								// PPN, big-unit quantity, discount price and commission are
								// written as fixed values, and the recorded quantity copies the
								// entered one.
								Double ppn	= 1.0;
								Double qtybig = 0.0;
								Double qtysmall = Double.parseDouble(ItemQtySmall);
								Double qtysmallrecord = Double.parseDouble(ItemQtySmall);								
								Double sell_price = Double.parseDouble(ItemSellPrice);
								Double disc_price = 0.0;
								Double disc_percent1 = Double.parseDouble(ItemDiscPercent1);
								Double disc_percent2 = Double.parseDouble(ItemDiscPercent2);
								Double comission	 = 0.0;
								// The row is rewritten with the item now on screen. The header
								// totals are refreshed only when this returns true, the gross
								// total first and the net total after, both keyed by the SO number
								// shown.
								boolean updated = Tinsellorderhistorydetail.updateData(orderid, itemcode, itemname, itemmetrics, itembrand, ppn, qtysmall, qtybig, qtysmallrecord, sell_price,
										disc_price, disc_percent1, disc_percent2, comission, nilai_bruto, nilai_netto);
																	
								// jika berhasil
								if (updated){
									// update thp tinsellorderhistory (grosstotal - nilai netto pendingan)
									Tinsellorderhistory.updateGrandTotal(txtnoso.getText().toString());
									// update grosstotalnett (nilai final)
									Tinsellorderhistory.updateGrandTotalNett(txtnoso.getText().toString());
																		
									Toast.makeText(getBaseContext(), "Data Berhasil disimpan!", Toast.LENGTH_LONG).show();													
													
									// Header extras are rebuilt from the views, so the order
									// screen reopens on the same SO; this screen is not finished
									// and stays on the back stack.
									Intent i = new Intent(getBaseContext(), salesorderdetailoffline.class);
									Bundle bundle = new Bundle();
									bundle.putString("bundleusername", txtusername.getText().toString());
									bundle.putString("bundlename", paramname);
									bundle.putString("bundletanggalso", tvDisplayDate.getText().toString());
          					        bundle.putString("bundlenoso", txtnoso.getText().toString());
         					        bundle.putString("bundlecustname", txtCustName.getText().toString());
         					        bundle.putString("bundlecustcode", txtCustCode.getText().toString());
         					        bundle.putString("bundlepaymentdue", parampaymentdue);
									i.putExtras(bundle);
									startActivityForResult(i, 0);										
								}
								else
								{
									// On failure the user stays here with the entered values,
									// including any fields that were set to "0" above.
									Toast.makeText(getBaseContext(), "Update Data Gagal, Mohon Ulangi Proses Update!", Toast.LENGTH_LONG).show();
								}														
								} 
			}
			catch (Exception e)
			{
				// Any parse error ends up here, for example a quantity of "abc" shows the
				// NumberFormatException text and nothing is written.
				Toast.makeText(getBaseContext(), e.toString(), Toast.LENGTH_LONG).show();
			}
		}
								
		// The cursor and tables are closed on every path, including the duplicate and error cases,
		// since the close calls sit outside the try.
		c.close();
		Tinsellorderhistory.close();
		Tinsellorderhistorydetail.close();	
	}	
	
	/**
	 * Deletes the detail row by its ID, runs the same header total refresh and navigation as a
	 * successful save, and closes both tables after the try whether or not it fails.
	 */
	private void DeleteItem(String ID)
	{
		// initiate
		tinsellorderhistorydetail Tinsellorderhistorydetail = new tinsellorderhistorydetail(this);                        
		Tinsellorderhistorydetail.open();

		tinsellorderhistory Tinsellorderhistory = new tinsellorderhistory(this);
        Tinsellorderhistory.open();				
		
		try {
								
								// A non-numeric ID throws before anything is deleted, and the
								// catch shows the exception text.
								int orderid = Integer.parseInt(ID);

								// Hapus Sales Order History Detail
								Tinsellorderhistorydetail.delete(orderid);
								
								// update thp tinsellorderhistory (grosstotal - nilai netto pendingan)
								Tinsellorderhistory.updateGrandTotal(txtnoso.getText().toString());
								// update grosstotalnett (nilai final)
								Tinsellorderhistory.updateGrandTotalNett(txtnoso.getText().toString());

								Toast.makeText(getBaseContext(), "Data Berhasil dihapus!", Toast.LENGTH_LONG).show();														
											
								// Same header extras as after a save, so the order screen reopens
								// on the SO the row belonged to.
								Intent i = new Intent(getBaseContext(), salesorderdetailoffline.class);
								Bundle bundle = new Bundle();
								bundle.putString("bundleusername", txtusername.getText().toString());
								bundle.putString("bundlename", paramname);
								bundle.putString("bundletanggalso", tvDisplayDate.getText().toString());
      					        bundle.putString("bundlenoso", txtnoso.getText().toString());
     					        bundle.putString("bundlecustname", txtCustName.getText().toString());
     					        bundle.putString("bundlecustcode", txtCustCode.getText().toString());
 				               bundle.putString("bundlepaymentdue", parampaymentdue);
								i.putExtras(bundle);
								startActivityForResult(i, 0);										

															
		}
		catch (Exception e)
		{
			Toast.makeText(getBaseContext(), e.toString(), Toast.LENGTH_LONG).show();
		}			
								
		Tinsellorderhistorydetail.close();
		Tinsellorderhistory.close();	
	}

		/**
		 * The progress dialog in the shared bar field is shown in onPreExecute and dismissed in
		 * onPostExecute, both on the UI thread, around the load in doInBackground.
		 */
		class BackgroundTask extends AsyncTask<String, Integer, Void>
		{
		protected void onPreExecute()
		{
		bar=new ProgressDialog(salesorderdetailofflineedit.this);
		bar.setMessage("Processing..");
		bar.setIndeterminate(true);
		bar.show();
		};
	
		@Override
		protected Void doInBackground(String... arg0) {
		// The result goes into the shared Item_List field, which onPostExecute reads after this
		// returns; the rows are chosen by the Cari terms set in the click handler.
		Item_List= LoadItem(txtSearch.getText().toString());

        return null;
        }

        protected void onPostExecute(Void v)
        {
        bar.dismiss();
        try{
        // Each search replaces the adapter, so the spinner shows only this search's items.
        CBSearch.setAdapter(new customadditem(getBaseContext(), Item_List));


        if (CBSearch.getCount()==0)
        {
                // An exception text left in ErrorCode by LoadItem is shown as is; otherwise the
                // empty list gets the default "Tidak Ada Data".
                if (ErrorCode.equals("")) ErrorCode="Tidak Ada Data";
                Toast.makeText(getBaseContext(), ErrorCode, Toast.LENGTH_LONG).show();
        }
        }
        catch(Exception e)
        {

        Toast.makeText(getBaseContext(), e.toString(), Toast.LENGTH_LONG).show();
        }
        }
		}

		
}
