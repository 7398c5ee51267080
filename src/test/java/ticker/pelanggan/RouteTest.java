/*
 * Drives the route screen for SALES1 over customers loaded by syncCustomers. It expects two rows,
 * narrows them with a lower-case search, and checks that tapping the one row left opens ticker_2
 * for that customer.
 */
package ticker.pelanggan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import mobile.route.route;
import mobile.route.ticker_2;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RouteTest extends AppTest {

	@Test
	public void findsACustomerByNameAndOpensItsTaggingScreen() throws Exception {
		syncCustomers();
		Intent intent = extras(new Intent(context(), route.class), "bundleusername", "SALES1", "bundlename", "BUDI SANTOSO");
		route activity = Robolectric.buildActivity(route.class, intent).setup().get();
		settle();
		ListView list = activity.findViewById(R.id.lvroute);
		// Both customers synced for SALES1 are listed before any search.
		assertEquals(2, list.getCount());

		((EditText) activity.findViewById(R.id.txtsearch)).setText("rejeki");
		// The lower-case "rejeki" still keeps the row for TOKO SUMBER REJEKI, so a count of 1 also
		// shows that the search ignores case.
		click(activity, R.id.btnsearch);
		assertEquals(1, list.getCount());
		list.performItemClick(null, 0, 0);
		Intent ticker = shadowOf(activity).getNextStartedActivity();
		assertEquals(ticker_2.class.getName(), ticker.getComponent().getClassName());
		// The extras must carry the code and name of the filtered customer, C002, not those of the
		// first synced one.
		assertEquals("C002", ticker.getStringExtra("bundlecustcode"));
		assertEquals("TOKO SUMBER REJEKI", ticker.getStringExtra("bundlecustname"));
	}
}
