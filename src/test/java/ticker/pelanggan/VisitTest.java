/*
 * Covers the visit screens for customer C001 on today's route, with the route synced before each
 * test. It tests the submenuroute menu and the screen each item opens, and the check-out at the
 * end of a visit, with and without location. It also tests the suggestion and not-visited forms,
 * check-in from the kunjungan list and the bill list fetched for each customer. Results are read
 * back through route(), from today's tinsalesroutehistory row for C001.
 */
package ticker.pelanggan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import mobile.database.tinsalesroutehistory;
import mobile.kegiatan.kegiatan;
import mobile.kegiatan.kunjungan;
import mobile.route.alasantidakterkunjungi;
import mobile.route.saran;
import mobile.route.submenuroute;
import mobile.salesorderoffline.salesorderoffline;
import mobile.salesorderoffline.salesorderofflineadd;
import mobile.sellhistory.sellhistory;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class VisitTest extends AppTest {

	@Before
	public void route() {
		syncRoute();
	}

	/**
	 * Builds an intent for the given screen with the user and one customer as extras.
	 */
	private static Intent customer(Class<?> screen, String custCode, String custName) {
		return extras(new Intent(context(), screen), "bundleusername", "SALES1", "bundlename", "BUDI SANTOSO",
				"bundlecustcode", custCode, "bundlecustname", custName);
	}

	private static submenuroute menu() {
		return Robolectric.buildActivity(submenuroute.class, customer(submenuroute.class, "C001", "TOKO MAJU JAYA")).setup().get();
	}

	/** Taps a menu item and returns the screen it started, or null. */
	private static Intent choose(Activity activity, int listId, int position) throws InterruptedException {
		ListView list = activity.findViewById(listId);
		list.performItemClick(null, position, 0);
		// Lets posted work run first, so that a screen started from it is seen.
		settle();
		// Gives null when the tap started nothing; the tests detect a refusal this way.
		return shadowOf(activity).getNextStartedActivity();
	}

	private static String route(String column) {
		tinsalesroutehistory Tinsalesroutehistory = new tinsalesroutehistory(context());
		Tinsalesroutehistory.open();
		// Reads one column of today's route row for C001, whatever the test just wrote there.
		Cursor c = Tinsalesroutehistory.getDataByCust(today(), "C001");
		String value = c.getString(c.getColumnIndex(column));
		c.close();
		Tinsalesroutehistory.close();
		return value;
	}

	@Test
	public void theVisitMenuOpensTheScreenOfEachItem() throws Exception {
		submenuroute activity = menu();
		// Menu positions 0 to 5 open order entry, the order list, sell history, the suggestion
		// form, the not-visited reason and the end of the visit.
		Intent order = choose(activity, R.id.menu, 0);
		assertEquals(salesorderofflineadd.class.getName(), order.getComponent().getClassName());
		assertEquals("C001", order.getStringExtra("bundlecustcode"));
		// Only the presence of the payment-due extra is checked, not its value.
		assertTrue(order.hasExtra("bundlecustpaymentdue"));
		assertEquals(salesorderoffline.class.getName(), choose(activity, R.id.menu, 1).getComponent().getClassName());
		assertEquals(sellhistory.class.getName(), choose(activity, R.id.menu, 2).getComponent().getClassName());
		assertEquals(saran.class.getName(), choose(activity, R.id.menu, 3).getComponent().getClassName());
		assertEquals(alasantidakterkunjungi.class.getName(), choose(activity, R.id.menu, 4).getComponent().getClassName());
		// Leaving the menu with back starts the kunjungan list.
		activity.onBackPressed();
		assertEquals(kunjungan.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void notVisitedIsRefusedOnceTheStopIsVisited() throws Exception {
		tinsalesroutehistory Tinsalesroutehistory = new tinsalesroutehistory(context());
		Tinsalesroutehistory.open();
		// Marks C001 as visited for today before the menu is built.
		Tinsalesroutehistory.updateStatusTerkunjungi(today(), "C001", "true");
		Tinsalesroutehistory.close();
		// Position 4 starts nothing for a visited stop; the toast is the only result.
		assertEquals(null, choose(menu(), R.id.menu, 4));
		assertEquals("Sudah ada kegiatan untuk pelanggan ini!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void endingTheVisitStoresAndPostsTheCheckOutThenShowsTheActivities() throws Exception {
		LocationManager locationManager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(-6.9);
		fix.setLongitude(107.6);
		// The last known GPS fix, -6.9 and 107.6, is what the check-out is expected to store.
		shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		ActivityController<submenuroute> menu = Robolectric.buildActivity(submenuroute.class,
				customer(submenuroute.class, "C001", "TOKO MAJU JAYA")).setup();
		// Position 5 ends the visit.
		Intent next = choose(menu.get(), R.id.menu, 5);
		assertEquals(kegiatan.class.getName(), next.getComponent().getClassName());
		assertNotEquals(null, route("check_out"));
		assertEquals("-6.9", route("latitude_out"));
		// A normal check-out shows no toast.
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		menu.destroy();
		// Destroying the menu must leave no location listener registered.
		assertEquals(0, shadowOf(locationManager).getLocationUpdateListeners().size());
	}

	@Test
	public void endingTheVisitWithLocationOffStoresTheCheckOutWithoutAFix() throws Exception {
		shadowOf((LocationManager) context().getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
		Intent next = choose(menu(), R.id.menu, 5);
		assertEquals(kegiatan.class.getName(), next.getComponent().getClassName());
		assertNotEquals(null, route("check_out"));
		// With location off the check-out is still stored, with 0.0 where the fix's latitude would
		// be.
		assertEquals("0.0", route("latitude_out"));
	}

	@Test
	public void aSuggestionIsLoadedClearedAndSaved() throws Exception {
		saran activity = Robolectric.buildActivity(saran.class, customer(saran.class, "C001", "TOKO MAJU JAYA")).setup().get();
		// The address shown comes from the synced route data for C001.
		assertEquals("JL. MERDEKA 10", ((TextView) activity.findViewById(R.id.txtalamat)).getText().toString());
		((EditText) activity.findViewById(R.id.txtjenis)).setText("PRODUK");
		click(activity, R.id.btnclear);
		assertEquals("", ((EditText) activity.findViewById(R.id.txtjenis)).getText().toString());
		((EditText) activity.findViewById(R.id.txtjenis)).setText("PRODUK");
		((EditText) activity.findViewById(R.id.txtdeskripsi)).setText("Minta varian baru");
		// Saving stores the description on today's route row, marks the stop visited and returns
		// to the menu.
		click(activity, R.id.btnsave);
		assertEquals("Minta varian baru", route("deskripsi_saran"));
		assertEquals("true", route("status_terkunjungi"));
		assertEquals(submenuroute.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aReasonForNotVisitingIsSaved() throws Exception {
		alasantidakterkunjungi activity = Robolectric.buildActivity(alasantidakterkunjungi.class,
				customer(alasantidakterkunjungi.class, "C001", "TOKO MAJU JAYA")).setup().get();
		// txtcode shows the customer code passed in the intent.
		assertEquals("C001", ((TextView) activity.findViewById(R.id.txtcode)).getText().toString());
		((EditText) activity.findViewById(R.id.txtalasan)).setText("Toko tutup");
		click(activity, R.id.btnsave);
		assertEquals("Toko tutup", route("alasan_tidak_terkunjungi"));
		assertEquals(submenuroute.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tappingTodaysStopChecksInOnceAndTheActivitiesListIt() throws Exception {
		Intent intent = extras(new Intent(context(), kunjungan.class), "bundleusername", "SALES1", "bundlename", "BUDI SANTOSO");
		kunjungan activity = Robolectric.buildActivity(kunjungan.class, intent).setup().get();
		// Today's route for SALES1 has two stops.
		assertEquals(2, ((ListView) activity.findViewById(R.id.lvkunjungan)).getCount());
		Intent visit = choose(activity, R.id.lvkunjungan, 0);
		assertEquals(submenuroute.class.getName(), visit.getComponent().getClassName());
		assertEquals("C001", visit.getStringExtra("bundlecustcode"));
		// A second tap on the same stop must not queue another check-in, so the queue still holds
		// one entry.
		choose(activity, R.id.lvkunjungan, 0);
		assertEquals(1, queued());
		assertNotEquals(null, route("check_in"));

		kegiatan done = Robolectric.buildActivity(kegiatan.class, intent).setup().get();
		ListView list = done.findViewById(R.id.lvkegiatan);
		// After check-in the activities list has one entry, and it begins with the customer code.
		assertEquals(1, list.getCount());
		assertTrue(((String) list.getItemAtPosition(0)).startsWith("C001"));
	}

	@Test
	public void theCustomersBillsAreFetchedAndListed() throws Exception {
		sellhistory activity = Robolectric.buildActivity(sellhistory.class, customer(sellhistory.class, "C001", "TOKO MAJU JAYA")).setup().get();
		settle();
		// C001 has two bills on the server.
		assertEquals(2, ((ListView) activity.findViewById(R.id.lvsellhistory)).getCount());
	}

	@Test
	public void aCustomerWithoutBillsGetsTheServersAnswer() throws Exception {
		sellhistory activity = Robolectric.buildActivity(sellhistory.class, customer(sellhistory.class, "C003", "WARUNG BU TINI")).setup().get();
		settle();
		// C003 has none, so the list stays empty and the answer is shown as a toast.
		assertEquals(0, ((ListView) activity.findViewById(R.id.lvsellhistory)).getCount());
		assertEquals("Data Tagihan Tidak ditemukan", ShadowToast.getTextOfLatestToast());
	}
}
