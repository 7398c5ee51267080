/*
 * Tests the tagging screen ticker_2 for customer C001, with GPS enabled and customers synced
 * before each test. Simulated fixes are fed to the screen, and it keeps the most accurate one.
 * Saving writes a tcustlocationticker row and one queue entry of type cust_ticker, and a save with
 * cell data alone also works. With neither a valid fix nor cell data, saving is refused with a
 * toast and nothing is queued.
 */
package ticker.pelanggan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.widget.TextView;

import java.time.Duration;

import mobile.database.tcustlocationticker;
import mobile.database.tqueue;
import mobile.route.ticker_2;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class TickerTest extends AppTest {
	/**
	 * Built afresh in start() for each test.
	 */
	private ticker_2 activity;

	@Before
	public void start() {
		syncCustomers();
		LocationManager locationManager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
		// Enabled before the activity is built, so the screen starts with GPS available.
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Intent intent = extras(new Intent(context(), ticker_2.class), "bundleusername", "SALES1", "bundlename", "BUDI SANTOSO",
				"bundlecustcode", "C001", "bundlecustname", "TOKO MAJU JAYA", "bundlecustaddress", "JL. MERDEKA 10");
		activity = Robolectric.buildActivity(ticker_2.class, intent).setup().get();
	}

	/**
	 * Delivers one GPS fix to the screen. Accuracy is in metres, and a lower value is better.
	 */
	private void fix(double latitude, double longitude, float accuracy) throws InterruptedException {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setAccuracy(accuracy);
		LocationManager locationManager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
		// Advances the main looper clock by three seconds before the fix is stamped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// The timestamp is taken after the idle, so the fix carries the current time of the
		// advanced clock.
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(locationManager).simulateLocation(location);
		settle();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void keepsTheBestFixSavesItAndQueuesItAsCustTicker() throws Exception {
		fix(-6.9, 107.6, 12f);
		fix(-6.8, 107.5, 30f);
		// After fixes at 12 and 30, the worse second one is not kept, so 12.0 is still shown.
		assertEquals("12.0", text(R.id.txtSaveAccuracy));
		// 5 beats 12, so this fix's latitude -6.91 and accuracy 5.0 replace the earlier ones.
		fix(-6.91, 107.61, 5f);
		assertEquals("-6.91", text(R.id.txtSaveLat));
		assertEquals("5.0", text(R.id.txtSaveAccuracy));

		click(activity, R.id.btnSave);
		// The save asks for confirmation, which is answered YES.
		answer(YES);
		tcustlocationticker Tcustlocationticker = new tcustlocationticker(context());
		Tcustlocationticker.open();
		Cursor saved = Tcustlocationticker.getLastData("C001");
		// The saved row for C001 holds the best fix's longitude, 107.61.
		assertEquals("107.61", saved.getString(saved.getColumnIndex("longitude")));
		saved.close();
		Tcustlocationticker.close();
		tqueue Tqueue = new tqueue(context());
		Tqueue.open();
		// Exactly one cust_ticker queue entry follows one save.
		assertEquals(1, count(Tqueue.getDataByTipe("cust_ticker")));
		Tqueue.close();
		// After saving, the "last" fields show the saved fix.
		assertEquals("-6.91", text(R.id.txtLatLast));

		click(activity, R.id.btnOpenGoogleMaps);
		// The map button opens a geo: URI built from the saved latitude and longitude.
		assertEquals("geo:-6.91,107.61", shadowOf(activity).getNextStartedActivity().getData().toString());
	}

	@Test
	public void refreshesTheCellDataAndSavesWithItAlone() throws Exception {
		TelephonyManager telephony = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
		// In operator "51010" the first three digits, 510, are the mobile country code the screen
		// shows.
		shadowOf(telephony).setNetworkOperator("51010");
		GsmCellLocation cell = new GsmCellLocation();
		// setLacAndCid takes the LAC first, so 1201 is the LAC and 33012 the cell id.
		cell.setLacAndCid(1201, 33012);
		shadowOf(telephony).setCellLocation(cell);
		click(activity, R.id.btnGetLocationByCellId);
		assertEquals("510", text(R.id.txtMCC));
		assertEquals("33012", text(R.id.txtCID));

		// No GPS fix is delivered in this test, so the save rests on the cell data alone.
		click(activity, R.id.btnSave);
		answer(YES);
		assertEquals("33012", text(R.id.txtCIDLast));
	}

	@Test
	public void saveIsRefusedWithoutAValidFixOrCell() throws Exception {
		click(activity, R.id.btnSave);
		// Pressing save right after start, with no fix and no cell data, gives this toast.
		assertEquals("Penyimpanan Data Gagal, Data Antara (LATITUDE LONGITUDE) atau (MCC MNC LAC CID) Harus Terisi dan Valid  ",
				ShadowToast.getTextOfLatestToast());
		tqueue Tqueue = new tqueue(context());
		Tqueue.open();
		assertEquals(0, count(Tqueue.getAll()));
		Tqueue.close();
	}
}
