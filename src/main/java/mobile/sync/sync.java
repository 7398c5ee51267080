/*
 * Refreshes the local master tables from the server. A dialog first asks whether to reach the
 * server over Wi-Fi, using getLinkLocal, or over mobile data, using getLink, and stores that link
 * before starting the task. In the background, customers, route, payment methods, discounts,
 * groups, daily news and items are refreshed in that order, each table opened, filled and closed
 * before the next. Each table's insert result goes on its own labelled line, and the combined text
 * is shown in txthasil.
 */
package mobile.sync;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import include.headerhelper;
import include.GlobalVariable;
import include.Weblink;

import mobile.database.tberitaharian;
import mobile.database.tcarabayar;
import mobile.database.tcustomer;
import mobile.database.tdiscount;
import mobile.database.tgroup;
import mobile.database.tinitem;
import mobile.database.tinsalesroutehistory;

import ticker.pelanggan.R;

/**
 * Fetches the logged-in user's master data from the server into the local tables, after asking
 * how to reach the server, and shows each table's result.
 */
public class sync extends Activity {
	private ProgressDialog bar;
	private TextView txthasil;
	private String paramusername;
	private String paramname;
	/**
	 * Set in the dialog's button handler before the task starts, and read by every insert in
	 * doInBackground.
	 */
	String vargloballink = "";
	final Context context = this;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sync);
		Bundle bundle = getIntent().getExtras();
		paramusername = bundle.getString("bundleusername");
		paramname = bundle.getString("bundlename");
		headerhelper.showHeader(this, paramusername, paramname);
		txthasil = (TextView) findViewById(R.id.txthasil);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setTitle("");
		// With cancel disabled, the dialog's two buttons are the only way this screen starts a
		// sync.
		alertDialogBuilder.setMessage("Silahkan pilih cara mengakses data..")
			.setCancelable(false)
			.setPositiveButton("Wi-Fi", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					vargloballink = new Weblink().getLinkLocal((GlobalVariable) getApplicationContext());
					new BackgroundTask().execute("main");
				}
			})
			.setNegativeButton("Paket Data", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					vargloballink = new Weblink().getLink((GlobalVariable) getApplicationContext());
					new BackgroundTask().execute("main");
				}
			});
		alertDialogBuilder.create().show();
	}

	class BackgroundTask extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
			bar = new ProgressDialog(sync.this);
			bar.setMessage("Processing..");
			bar.setIndeterminate(true);
			bar.show();
		}

		@Override
		protected String doInBackground(String... arg0) {
			// Collects "Label : result" lines, one per table.
			StringBuilder hasil = new StringBuilder();

			tcustomer Tcustomer = new tcustomer(getBaseContext());
			Tcustomer.open();
			Tcustomer.creating();
			hasil.append("Pelanggan : ").append(Tcustomer.insert("", paramusername, vargloballink)).append('\n');
			Tcustomer.close();

			tinsalesroutehistory Tinsalesroutehistory = new tinsalesroutehistory(getBaseContext());
			Tinsalesroutehistory.open();
			Tinsalesroutehistory.creating();
			hasil.append("Rute : ").append(Tinsalesroutehistory.insert(paramusername, vargloballink)).append('\n');
			Tinsalesroutehistory.close();

			tcarabayar Tcarabayar = new tcarabayar(getBaseContext());
			Tcarabayar.open();
			Tcarabayar.creating();
			hasil.append("Cara Bayar : ").append(Tcarabayar.insert(vargloballink)).append('\n');
			Tcarabayar.close();

			tdiscount Tdiscount = new tdiscount(getBaseContext());
			Tdiscount.open();
			Tdiscount.creating();
			hasil.append("Discount : ").append(Tdiscount.insert(paramusername, vargloballink)).append('\n');
			Tdiscount.close();

			// group and news rows are appended by insert, so their tables start empty
			tgroup Tgroup = new tgroup(getBaseContext());
			Tgroup.open();
			Tgroup.truncate();
			hasil.append("Group : ").append(Tgroup.insert(vargloballink)).append('\n');
			Tgroup.close();

			tberitaharian Tberitaharian = new tberitaharian(getBaseContext());
			Tberitaharian.open();
			Tberitaharian.truncate();
			hasil.append("Berita Harian : ").append(Tberitaharian.insert(paramusername, vargloballink)).append('\n');
			Tberitaharian.close();

			tinitem Tinitem = new tinitem(getBaseContext());
			Tinitem.open();
			Tinitem.creating();
			// The last line gets no trailing newline, so the shown text ends right after the item
			// result.
			hasil.append("Barang : ").append(Tinitem.insert(paramusername, vargloballink));
			Tinitem.close();
			return hasil.toString();
		}

		@Override
		protected void onPostExecute(String result) {
			bar.dismiss();
			// Runs on the UI thread after every table has been processed, replacing the text
			// view's contents with one line per table.
			txthasil.setText(result);
		}
	}
}
