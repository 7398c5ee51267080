/*
 * Lists every stop that has a check-in, one row each, as the customer code and the check-in time
 * separated by two spaces. The rows are read once from tinsalesroutehistory.getDataCheckIn into a
 * plain string list on create.
 */
package mobile.kegiatan;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import include.headerhelper;

import java.util.ArrayList;

import mobile.database.tinsalesroutehistory;

import ticker.pelanggan.R;

/**
 * The day's activities after a visit ends: each checked-in stop with its check-in time.
 */
public class kegiatan extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kegiatan);
		Bundle bundle = getIntent().getExtras();
		headerhelper.showHeader(this, bundle.getString("bundleusername"), bundle.getString("bundlename"));
		ArrayList<String> rows = new ArrayList<String>();
		tinsalesroutehistory Tinsalesroutehistory = new tinsalesroutehistory(getBaseContext());
		Tinsalesroutehistory.open();
		Cursor c = Tinsalesroutehistory.getDataCheckIn();
		// An empty cursor skips the loop, so the list view gets an empty adapter instead of any
		// rows.
		if (c.getCount() > 0) {
			do {
				// String concatenation turns a null column into the text "null", so a missing
				// check_in shows as that word.
				rows.add(c.getString(c.getColumnIndex("cust_code")) + "  " + c.getString(c.getColumnIndex("check_in")));
			} while (c.moveToNext());
		}
		// The cursor is closed before its table helper so no read outlives the open database.
		c.close();
		Tinsalesroutehistory.close();
		((ListView) findViewById(R.id.lvkegiatan)).setAdapter(
				new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}
}
