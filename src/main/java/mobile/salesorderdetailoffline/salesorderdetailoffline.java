/*
 * Shows the lines of one offline order, the order number coming in as bundlenoso. Each line gets
 * its own extras: a copy of the incoming bundle plus that line's item fields, stored in lines in
 * the same order as the list rows, so a tapped position picks the matching extras. Tambah inserts
 * a blank line row and opens it for editing with only its new id. Kirim adds the order number to
 * the send queue once, however often it is pressed.
 */
package mobile.salesorderdetailoffline;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import include.headerhelper;

import java.util.ArrayList;

import mobile.database.tinsellorderhistorydetail;
import mobile.database.tqueue;

import ticker.pelanggan.R;

/**
 * The lines of one offline order. Tapping a line opens it on salesorderdetailofflineedit; Tambah
 * stores an empty line and opens it there; Kirim queues the order as "Sales Order".
 */
public class salesorderdetailoffline extends Activity {
	private Bundle bundle;
	/**
	 * Parallel to the rows of the list view; both are filled in the same loop, so index i of one
	 * always matches index i of the other.
	 */
	private final ArrayList<Bundle> lines = new ArrayList<Bundle>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.salesorderdetailoffline);
		bundle = getIntent().getExtras();
		headerhelper.showHeader(this, bundle.getString("bundleusername"), bundle.getString("bundlename"));
		((TextView) findViewById(R.id.noso)).setText(bundle.getString("bundlenoso"));
		((TextView) findViewById(R.id.lblCustName)).setText(bundle.getString("bundlecustname"));
		((TextView) findViewById(R.id.lblDate)).setText(bundle.getString("bundletanggalso"));
		ArrayList<String> rows = new ArrayList<String>();
		tinsellorderhistorydetail Tinsellorderhistorydetail = new tinsellorderhistorydetail(getBaseContext());
		Tinsellorderhistorydetail.open();
		Cursor c = Tinsellorderhistorydetail.getDataByHistoryNo(bundle.getString("bundlenoso"));
		// moveToNext from the cursor's starting position visits every row, and an empty order
		// simply leaves both lists empty.
		while (c.moveToNext()) {
			// Copying the incoming bundle carries the user, order number, customer and date
			// through to the edit screen alongside the item fields.
			Bundle line = new Bundle(bundle);
			line.putString("bundleitemid", c.getString(c.getColumnIndex("_id")));
			line.putString("bundleitemcode", c.getString(c.getColumnIndex("item_code")));
			line.putString("bundleitemname", c.getString(c.getColumnIndex("item_name")));
			line.putString("bundleitemmetrics", c.getString(c.getColumnIndex("item_metrics")));
			line.putString("bundleitembrand", c.getString(c.getColumnIndex("item_brand")));
			// Quantities and prices pass through angka as Indonesian number text, e.g. 3500.0
			// becomes "3.500" and 2.5 becomes "2,5"; a null column gives "".
			line.putString("bundleitemqtysmall", angka(c, "item_qty"));
			// The general quantity always starts empty for an existing line.
			line.putString("bundlegeneralqty", "");
			line.putString("bundleitemsellprice", angka(c, "item_sellprice"));
			line.putString("bundleitemdiscpercent1", angka(c, "item_discpercent1"));
			line.putString("bundleitemdiscpercent2", angka(c, "item_discpercent2"));
			lines.add(line);
			// A line with no item code yet is shown as "(baris baru)"; any other line shows code,
			// name, quantity times price and the net value.
			rows.add(c.isNull(c.getColumnIndex("item_code")) ? "(baris baru)"
					: c.getString(c.getColumnIndex("item_code")) + "  " + c.getString(c.getColumnIndex("item_name"))
					+ "  " + angka(c, "item_qty") + " x " + angka(c, "item_sellprice") + " = " + angka(c, "nilai_netto"));
		}
		c.close();
		Tinsellorderhistorydetail.close();

		ListView lvdetail = (ListView) findViewById(R.id.lvlistorder);
		lvdetail.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		lvdetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
				OpenLine(lines.get(position));
			}
		});

		findViewById(R.id.btnAdd).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				tinsellorderhistorydetail Tinsellorderhistorydetail = new tinsellorderhistorydetail(getBaseContext());
				Tinsellorderhistorydetail.open();
				long id = Tinsellorderhistorydetail.insert(bundle.getString("bundlenoso"));
				Tinsellorderhistorydetail.close();
				Bundle line = new Bundle(bundle);
				line.putString("bundleitemid", String.valueOf(id));
				// The list is built only in onCreate, so the new line appears here only once this
				// screen is created again.
				OpenLine(line);
			}
		});

		findViewById(R.id.btnSendQueue).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				tqueue Tqueue = new tqueue(getBaseContext());
				Tqueue.open();
				// Looking up the order number first keeps Kirim from adding a second queue row for
				// the same order; the toast appears either way.
				Cursor c = Tqueue.getData(bundle.getString("bundlenoso"));
				if (c.getCount() == 0) {
					Tqueue.insert(bundle.getString("bundlenoso"), "Sales Order", 1);
				}
				c.close();
				Tqueue.close();
				Toast.makeText(getBaseContext(), "Order Masuk Antrian Kirim", Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Null-safe column read: a null column gives "", otherwise the double is formatted by
	 * searchadditem.angka.
	 */
	private static String angka(Cursor c, String column) {
		return c.isNull(c.getColumnIndex(column)) ? "" : searchadditem.angka(c.getDouble(c.getColumnIndex(column)));
	}

	private void OpenLine(Bundle line) {
		Intent i = new Intent(getBaseContext(), salesorderdetailofflineedit.class);
		i.putExtras(line);
		startActivityForResult(i, 0);
	}
}
