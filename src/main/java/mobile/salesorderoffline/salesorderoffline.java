/*
 * Lists offline orders and opens the chosen one. When the extras carry no bundlecustcode, every
 * header comes from tinsellorderhistory.getAll; otherwise the rows come from
 * tinsellhistory.getDataByCust for that customer. Order numbers and customer names are kept in
 * lists parallel to the rows, so a tapped position selects them. A tap asks Header or Detail, and
 * OpenOrder then reads the order's header row from tinsellorderhistory and builds the extras for
 * salesorderofflineedit or salesorderdetailoffline.
 */
package mobile.salesorderoffline;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import include.headerhelper;

import java.util.ArrayList;

import mobile.database.tinsellhistory;
import mobile.database.tinsellorderhistory;
import mobile.salesorderdetailoffline.salesorderdetailoffline;

import ticker.pelanggan.R;

/**
 * The offline orders of the customer in the extras, or every order when the extras name none.
 * Tapping one asks whether to open its header or its lines.
 */
public class salesorderoffline extends Activity {
	private String paramusername;
	private String paramname;
	/**
	 * nosos and custnames are indexed exactly like the list rows, since all three are appended
	 * together for each cursor row.
	 */
	private final ArrayList<String> nosos = new ArrayList<String>();
	private final ArrayList<String> custnames = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.salesorderoffline);
		Bundle bundle = getIntent().getExtras();
		paramusername = bundle.getString("bundleusername");
		paramname = bundle.getString("bundlename");
		headerhelper.showHeader(this, paramusername, paramname);
		String paramcustcode = bundle.getString("bundlecustcode");
		ArrayList<String> rows = new ArrayList<String>();
		Cursor c;
		tinsellorderhistory Tinsellorderhistory = new tinsellorderhistory(getBaseContext());
		tinsellhistory Tinsellhistory = new tinsellhistory(getBaseContext());
		// A null customer code selects all orders; any non-null code, even an empty one, filters
		// by that code.
		if (paramcustcode == null) {
			Tinsellorderhistory.open();
			c = Tinsellorderhistory.getAll();
		} else {
			Tinsellhistory.open();
			c = Tinsellhistory.getDataByCust(paramcustcode);
		}
		// An empty result skips the loop and leaves all three lists empty.
		if (c.getCount() > 0) {
			do {
				nosos.add(c.getString(c.getColumnIndex("history_no")));
				custnames.add(c.getString(c.getColumnIndex("cust_name")));
				// Each row reads number, customer, date and net total, the total formatted with
				// grouping and two decimals in the device locale, e.g. 1234567.5 as "1,234,567.50"
				// where the comma groups; "  Terkirim" is appended only when status is exactly
				// "true".
				rows.add(c.getString(c.getColumnIndex("history_no")) + "  " + c.getString(c.getColumnIndex("cust_name"))
						+ "  " + c.getString(c.getColumnIndex("so_date")) + "  "
						+ String.format("%,.2f", c.getDouble(c.getColumnIndex("grand_totalnett")))
						+ ("true".equals(c.getString(c.getColumnIndex("status"))) ? "  Terkirim" : ""));
			} while (c.moveToNext());
		}
		c.close();
		Tinsellorderhistory.close();
		Tinsellhistory.close();

		final ListView lvorder = (ListView) findViewById(R.id.lvlistorder);
		lvorder.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		lvorder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, final int position, long id) {
				// The dialog is not cancelable, so it closes only through one of its two buttons,
				// each of which opens the order.
				new AlertDialog.Builder(salesorderoffline.this)
					.setTitle("")
					.setMessage("Silahkan pilih data order yang dibuka..")
					.setCancelable(false)
					.setPositiveButton("Header", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							OpenOrder(nosos.get(position), custnames.get(position), true);
						}
					})
					.setNegativeButton("Detail", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							OpenOrder(nosos.get(position), custnames.get(position), false);
						}
					})
					.create().show();
			}
		});
	}

	/** Opens the order's header on salesorderofflineedit, or its lines on salesorderdetailoffline. */
	private void OpenOrder(String noso, String custname, boolean header) {
		tinsellorderhistory Tinsellorderhistory = new tinsellorderhistory(getBaseContext());
		Tinsellorderhistory.open();
		// moveToFirst's result is not checked, so the order number must have a header row in
		// tinsellorderhistory, even when the list came from tinsellhistory.
		Cursor c = Tinsellorderhistory.getData(noso);
		c.moveToFirst();
		Bundle bundle = new Bundle();
		bundle.putString("bundleusername", paramusername);
		bundle.putString("bundlename", paramname);
		bundle.putString("bundlenoso", noso);
		bundle.putString("bundlecustcode", c.getString(c.getColumnIndex("cust_code")));
		// The customer name comes from the tapped list row, not from the header row.
		bundle.putString("bundlecustname", custname);
		bundle.putString("bundletanggalso", c.getString(c.getColumnIndex("so_date")));
		Intent i;
		if (header) {
			i = new Intent(getBaseContext(), salesorderofflineedit.class);
			// The grand total is passed as the double's text, e.g. 150000.0 becomes "150000.0".
			bundle.putString("bundlegrandtotal", String.valueOf(c.getDouble(c.getColumnIndex("grand_total"))));
			bundle.putString("bundlecarabayar", c.getString(c.getColumnIndex("cara_bayar")));
			// Discounts are rounded to whole numbers before being passed, e.g. 2.5 becomes "3" and
			// 2.4 becomes "2".
			bundle.putString("bundledisc3", String.valueOf(Math.round(c.getDouble(c.getColumnIndex("ndisc3")))));
			bundle.putString("bundledisc4", String.valueOf(Math.round(c.getDouble(c.getColumnIndex("ndisc4")))));
			bundle.putString("bundledisc5", String.valueOf(Math.round(c.getDouble(c.getColumnIndex("ndisc5")))));
			bundle.putString("bundleremark", c.getString(c.getColumnIndex("remark")));
		} else {
			i = new Intent(getBaseContext(), salesorderdetailoffline.class);
		}
		// The cursor is closed only after every column the extras need has been read.
		c.close();
		Tinsellorderhistory.close();
		i.putExtras(bundle);
		startActivityForResult(i, 0);
	}
}
