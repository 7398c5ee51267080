/*
 * Tests the main menu. It checks that the menu shows the user it was opened with and that each
 * button starts its screen with bundleusername passed on. It also checks that Ticker is refused
 * until customers are synced. start() opens the menu with fixed extras, and next() clicks a view
 * and returns the class name of the started activity.
 */
package ticker.pelanggan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import login.main.login_2;
import mobile.laporan.laporandailyorder;
import mobile.mainmenu.mainmenu;
import mobile.route.route;
import mobile.sync.sync;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MainMenuTest extends AppTest {

	private mainmenu start() {
		Intent intent = extras(new Intent(context(), mainmenu.class), "bundleusername", "SALES1",
				"bundlename", "BUDI SANTOSO", "bundlelastsync", "");
		return Robolectric.buildActivity(mainmenu.class, intent).setup().get();
	}

	/**
	 * Clicks the view, checks that the started screen received SALES1, and returns that screen's
	 * class name.
	 */
	private String next(mainmenu activity, int button) throws InterruptedException {
		click(activity, button);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals("SALES1", started.getStringExtra("bundleusername"));
		return started.getComponent().getClassName();
	}

	@Test
	public void showsTheUserAndOpensEachScreen() throws Exception {
		mainmenu activity = start();
		assertEquals("SALES1", ((TextView) activity.findViewById(R.id.constusername)).getText().toString());
		assertEquals("BUDI SANTOSO", ((TextView) activity.findViewById(R.id.txtname)).getText().toString());
		assertEquals(laporandailyorder.class.getName(), next(activity, R.id.BtnLaporan));
		assertEquals(sync.class.getName(), next(activity, R.id.BtnSync));
		// Tapping the user name leads back to login_2.
		assertEquals(login_2.class.getName(), next(activity, R.id.constusername));
		// Customers are synced only at this point, so Ticker now opens route instead of being
		// refused as in the other test.
		syncCustomers();
		assertEquals(route.class.getName(), next(activity, R.id.BtnTicker));
	}

	@Test
	public void tickerIsRefusedWhileNoCustomerIsSynced() throws Exception {
		mainmenu activity = start();
		// With no customers synced, Ticker shows a toast and starts nothing.
		click(activity, R.id.BtnTicker);
		assertEquals("Tidak Ada Data Pelanggan, Silahkan Sinkron Data Terlebih Dahulu!", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}
}
