/*
 * Shows the bills of the customer in the extras. onCreate starts a background task that asks
 * tinsellhistory.insert to fetch the customer's bills from the server, then reads that customer's
 * rows from the table. onPostExecute lists them and shows a toast with the fetch result whenever
 * it is not "sukses".
 */
package mobile.sellhistory;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import include.headerhelper;
import include.GlobalVariable;
import include.Weblink;

import java.util.ArrayList;

import mobile.database.tinsellhistory;

import ticker.pelanggan.R;

/**
 * The customer's bills: fetched from the server into tinsellhistory, then listed from it.
 */
public class sellhistory extends Activity {
	/**
	 * Created in onPreExecute and dismissed in onPostExecute, both on the UI thread.
	 */
	private ProgressDialog bar;
	private String paramusername;
	private String paramcustcode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sellhistory);
		Bundle bundle = getIntent().getExtras();
		paramusername = bundle.getString("bundleusername");
		headerhelper.showHeader(this, paramusername, bundle.getString("bundlename"));
		paramcustcode = bundle.getString("bundlecustcode");
		((TextView) findViewById(R.id.txtactivecust)).setText(bundle.getString("bundlecustname"));
		new BackgroundTask().execute("main");
	}

	class BackgroundTask extends AsyncTask<String, Integer, String> {
		/**
		 * Filled on the background thread and read only in onPostExecute, which runs after
		 * doInBackground has returned.
		 */
		ArrayList<String> rows = new ArrayList<String>();

		@Override
		protected void onPreExecute() {
			bar = new ProgressDialog(sellhistory.this);
			bar.setMessage("Processing..");
			bar.setIndeterminate(true);
			bar.show();
		}

		@Override
		protected String doInBackground(String... arg0) {
			String vargloballink = new Weblink().getLink((GlobalVariable) getApplicationContext());
			tinsellhistory Tinsellhistory = new tinsellhistory(getBaseContext());
			Tinsellhistory.open();
			Tinsellhistory.creating();
			// The fetch result is kept, but the rows are read regardless, so bills already stored
			// still show even when the fetch reports a failure.
			String res = Tinsellhistory.insert(paramcustcode, paramusername, vargloballink);
			Cursor c = Tinsellhistory.getDataByCustCode(paramcustcode);
			if (c.getCount() > 0) {
				do {
					// Each row shows bill number, date and credit total with grouping and two
					// decimals in the device locale.
					rows.add(c.getString(c.getColumnIndex("history_no")) + "  " + c.getString(c.getColumnIndex("sell_date"))
							+ "  " + String.format("%,.2f", c.getDouble(c.getColumnIndex("grand_totalcredit"))));
				} while (c.moveToNext());
			}
			c.close();
			Tinsellhistory.close();
			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			bar.dismiss();
			((ListView) findViewById(R.id.lvsellhistory)).setAdapter(
					new ArrayAdapter<String>(sellhistory.this, android.R.layout.simple_list_item_1, rows));
			// Any result other than exactly "sukses" is shown as the toast text.
			if (!result.equals("sukses")) {
				Toast.makeText(getBaseContext(), result, Toast.LENGTH_LONG).show();
			}
		}
	}
}
