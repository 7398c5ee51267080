package mobile.kegiatan;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import mobile.database.tinsalesroutehistory;
import mobile.mainmenu.mainmenu;

import ticker.pelanggan.R;

/**
 * The day's activities after a visit ends: each checked-in stop with its check-in time.
 */
public class kegiatan extends Activity {
	private String paramusername;
	private String paramname;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kegiatan);
		Bundle bundle = getIntent().getExtras();
		paramusername = bundle.getString("bundleusername");
		((TextView) findViewById(R.id.constusername)).setText(paramusername);
		paramname = bundle.getString("bundlename");
		((TextView) findViewById(R.id.txtname)).setText(paramname);
		findViewById(R.id.txtmainmenu).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(getBaseContext(), mainmenu.class);
				Bundle bundle = new Bundle();
				bundle.putString("bundleusername", paramusername);
				bundle.putString("bundlename", paramname);
				i.putExtras(bundle);
				startActivityForResult(i, 0);
			}
		});

		ArrayList<String> rows = new ArrayList<String>();
		tinsalesroutehistory Tinsalesroutehistory = new tinsalesroutehistory(getBaseContext());
		Tinsalesroutehistory.open();
		Cursor c = Tinsalesroutehistory.getDataCheckIn();
		if (c.getCount() > 0) {
			do {
				rows.add(c.getString(c.getColumnIndex("cust_code")) + "  " + c.getString(c.getColumnIndex("check_in")));
			} while (c.moveToNext());
		}
		c.close();
		Tinsalesroutehistory.close();
		((ListView) findViewById(R.id.lvkegiatan)).setAdapter(
				new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}
}
