/*
 * Creates a new order header for the customer named in the extras. Payment methods are loaded from
 * tcarabayar into a spinner, preselecting the one whose code matches bundlecarabayar. Save inserts
 * a header under a newly built order number, with today's date, the user, the method's code, term
 * and disc3, the remark and a timestamp. It then opens salesorderdetailoffline on that number.
 */
package mobile.salesorderoffline;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import include.headerhelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import mobile.database.tcarabayar;
import mobile.database.tinsellorderhistory;
import mobile.salesorderdetailoffline.salesorderdetailoffline;

import ticker.pelanggan.R;

/**
 * A new order header for the customer in the extras: today's date, a payment method and a
 * remark. Save stores it under a new order number and opens its lines.
 */
public class salesorderofflineadd extends Activity {
	private String paramusername;
	private String paramname;
	private Spinner CBCaraBayar;
	/**
	 * Backs the spinner, so index i here is spinner position i, which the preselect loop relies
	 * on.
	 */
	private final ArrayList<searchcarabayar> LoadCaraBayar = new ArrayList<searchcarabayar>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.salesorderofflineadd);
		final Bundle bundle = getIntent().getExtras();
		paramusername = bundle.getString("bundleusername");
		paramname = bundle.getString("bundlename");
		headerhelper.showHeader(this, paramusername, paramname);
		((TextView) findViewById(R.id.lblCustName)).setText(bundle.getString("bundlecustname"));
		// The order date is fixed when the screen opens, so an order saved after midnight keeps
		// the earlier day.
		final String tanggal = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
		((TextView) findViewById(R.id.lblDate)).setText(tanggal);

		tcarabayar Tcarabayar = new tcarabayar(getBaseContext());
		Tcarabayar.open();
		Tcarabayar.creating();
		Cursor c = Tcarabayar.getAll();
		// With no payment methods the spinner stays empty and Save only shows the warning toast.
		if (c.moveToFirst()) {
			do {
				searchcarabayar item = new searchcarabayar();
				item.setkodebayar(c.getString(c.getColumnIndex("kodebayar")));
				item.setnamabayar(c.getString(c.getColumnIndex("namabayar")));
				item.setlamabayar(c.getDouble(c.getColumnIndex("lamabayar")));
				item.setdisc3(c.getDouble(c.getColumnIndex("disc3")));
				LoadCaraBayar.add(item);
			} while (c.moveToNext());
		}
		c.close();
		Tcarabayar.close();
		CBCaraBayar = (Spinner) findViewById(R.id.CBCaraBayar);
		CBCaraBayar.setAdapter(new customloadcarabayar(getBaseContext(), LoadCaraBayar));
		// The loop does not stop at a match, so with duplicate codes the last one is selected;
		// without a match, or without the extra, the spinner keeps its default position.
		for (int i = 0; i < LoadCaraBayar.size(); i++) {
			if (LoadCaraBayar.get(i).getkodebayar().equals(bundle.getString("bundlecarabayar"))) {
				CBCaraBayar.setSelection(i);
			}
		}

		findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				searchcarabayar carabayar = (searchcarabayar) CBCaraBayar.getSelectedItem();
				// getSelectedItem is null only when the spinner has no items.
				if (carabayar == null) {
					Toast.makeText(getBaseContext(), "Pilih Cara Bayar Terlebih Dahulu!", Toast.LENGTH_LONG).show();
					return;
				}
				Date now = new Date();
				// The order number is the username, a hyphen and fourteen timestamp digits, so two
				// saves by the same user within one second produce the same number.
				String noso = paramusername + "-" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(now);
				tinsellorderhistory Tinsellorderhistory = new tinsellorderhistory(getBaseContext());
				Tinsellorderhistory.open();
				// The same now value feeds both the order number and the stored timestamp, so the
				// two always agree.
				Tinsellorderhistory.insert(noso, bundle.getString("bundlecustcode"), tanggal, paramusername,
						carabayar.getkodebayar(), carabayar.getlamabayar(), carabayar.getdisc3(),
						((EditText) findViewById(R.id.txtRemark)).getText().toString(),
						new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now));
				Tinsellorderhistory.close();

				Intent i = new Intent(getBaseContext(), salesorderdetailoffline.class);
				Bundle next = new Bundle();
				next.putString("bundleusername", paramusername);
				next.putString("bundlename", paramname);
				next.putString("bundletanggalso", tanggal);
				next.putString("bundlenoso", noso);
				next.putString("bundlecustcode", bundle.getString("bundlecustcode"));
				next.putString("bundlecustname", bundle.getString("bundlecustname"));
				// The payment due arrives as bundlecustpaymentdue and is passed on under the key
				// bundlepaymentdue.
				next.putString("bundlepaymentdue", bundle.getString("bundlecustpaymentdue"));
				i.putExtras(next);
				// This screen stays open, so each further Save tap inserts another header under a
				// new number.
				startActivityForResult(i, 0);
			}
		});
	}
}
