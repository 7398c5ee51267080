/*
 * Lists today's route stops for the logged-in user and handles a tap as a visit start. The route
 * date dt is computed once in onCreate and reused by CheckIn, so the check-in update targets the
 * day the list was loaded for. A tapped stop with no check-in time first gets one: the current
 * time, the last GPS fix and the cell data are written to tinsalesroutehistory, and the stop's
 * history number is queued as "checkin". Whether or not a check-in was recorded, the tap then
 * opens submenuroute with the user and the customer's code, name, price type and payment method.
 */
package mobile.kegiatan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import include.headerhelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import mobile.database.tinsalesroutehistory;
import mobile.database.tqueue;
import mobile.route.customlistfaktur;
import mobile.route.searchresults;
import mobile.route.submenuroute;

import ticker.pelanggan.R;

/**
 * Today's stops of the logged-in user. Tapping one checks in once (time, last fix and cell data,
 * queued as "checkin") and opens the visit menu for that customer.
 */
public class kunjungan extends Activity {
	private ListView lvkunjungan;
	private String paramusername;
	private String paramname;
	/**
	 * Route date as yyyy-MM-dd, shared by the list query and CheckIn; a screen left open past
	 * midnight still writes check-ins against the date it was opened on.
	 */
	private String dt;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kunjungan);
		Bundle bundle = getIntent().getExtras();
		paramusername = bundle.getString("bundleusername");
		paramname = bundle.getString("bundlename");
		headerhelper.showHeader(this, paramusername, paramname);
		// Locale.US keeps the date digits and separators fixed whatever the device language is.
		dt = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
		ArrayList<searchresults> results = new ArrayList<searchresults>();
		tinsalesroutehistory Tinsalesroutehistory = new tinsalesroutehistory(getBaseContext());
		Tinsalesroutehistory.open();
		Cursor c = Tinsalesroutehistory.getDataByDate(dt, paramusername, "", "");
		// With no stops for the date and user, the loop is skipped and the list shows empty.
		if (c.getCount() > 0) {
			do {
				searchresults sr = new searchresults();
				sr.setCustCode(c.getString(c.getColumnIndex("cust_code")));
				sr.setCustName(c.getString(c.getColumnIndex("cust_name")));
				sr.setAlamat(c.getString(c.getColumnIndex("cust_address")));
				sr.setCheckIn(c.getString(c.getColumnIndex("check_in")));
				sr.setTipeHarga(c.getString(c.getColumnIndex("tipe_harga")));
				sr.setCaraBayar(c.getString(c.getColumnIndex("cara_bayar")));
				sr.setHistoryNo(c.getString(c.getColumnIndex("history_no")));
				results.add(sr);
			} while (c.moveToNext());
		}
		c.close();
		Tinsalesroutehistory.close();

		lvkunjungan = (ListView) findViewById(R.id.lvkunjungan);
		lvkunjungan.setAdapter(new customlistfaktur(getBaseContext(), results));
		lvkunjungan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
				// CheckIn stamps the time onto this object, so the check below reads whatever
				// check-in this object carries at tap time.
				searchresults stop = (searchresults) lvkunjungan.getItemAtPosition(position);
				// Both null and "" count as not checked in; a stop with any check-in text, such as
				// a time from an earlier visit, goes straight to the visit menu without a new
				// check-in.
				if (stop.getCheckIn() == null || stop.getCheckIn().length() == 0) {
					CheckIn(stop);
				}
				Intent i = new Intent(getBaseContext(), submenuroute.class);
				Bundle bundle = new Bundle();
				bundle.putString("bundleusername", paramusername);
				bundle.putString("bundlename", paramname);
				bundle.putString("bundlecustcode", stop.getCustCode());
				bundle.putString("bundlecustname", stop.getCustName());
				bundle.putString("bundletipeharga", stop.getTipeHarga());
				bundle.putString("bundlecarabayar", stop.getCaraBayar());
				i.putExtras(bundle);
				startActivityForResult(i, 0);
			}
		});
	}

	/** Stores the check-in with the last GPS fix and the cell data, and queues it. */
	private void CheckIn(searchresults stop) {
		// Coordinates stay "0.0" when the GPS provider has no last known fix.
		String lat = "0.0", lng = "0.0";
		Location location = ((LocationManager) getSystemService(Context.LOCATION_SERVICE))
				.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location != null) {
			lat = String.valueOf(location.getLatitude());
			lng = String.valueOf(location.getLongitude());
		}
		// Fallbacks for the cell data; any exception in the block below keeps whichever of these
		// were not yet overwritten, so mcc can be real while mnc, cid and lac stay at their
		// fallbacks.
		String mcc = "000", mnc = "000", cid = "0", lac = "0";
		try {
			TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			// The cast fails with an exception when the phone reports a non-GSM cell location,
			// which lands in the catch and keeps the fallbacks.
			GsmCellLocation cellLocation = (GsmCellLocation) telephonyManager.getCellLocation();
			String networkOperator = telephonyManager.getNetworkOperator();
			// The operator string is split after its third character, e.g. "12345" gives mcc "123"
			// and mnc "45"; a string shorter than three characters throws and is caught below.
			mcc = networkOperator.substring(0, 3);
			mnc = networkOperator.substring(3);
			cid = String.valueOf(cellLocation.getCid());
			lac = String.valueOf(cellLocation.getLac());
		} catch (Exception e) {
			// no cell data: the fallback values stay
		}

		// The time is set on the stop first so the exact same string is written to the table.
		stop.setCheckIn(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
		tinsalesroutehistory Tinsalesroutehistory = new tinsalesroutehistory(getBaseContext());
		Tinsalesroutehistory.open();
		// mnc is passed before mcc, in the order updateCheckIn takes them.
		Tinsalesroutehistory.updateCheckIn(dt, stop.getCustCode(), stop.getCheckIn(), lat, lng, mnc, mcc, cid, lac);
		Tinsalesroutehistory.close();

		tqueue Tqueue = new tqueue(getBaseContext());
		Tqueue.open();
		// The queue entry is keyed by the stop's history number with the type "checkin".
		Tqueue.insert(stop.getHistoryNo(), "checkin", 1);
		Tqueue.close();
	}
}
