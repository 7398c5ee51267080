/*
 * Runs the sync screen for SALES1 against the chosen server and answers its dialog YES. It then
 * checks the result text, one "sukses" line per master table in a fixed order, and counts the rows
 * stored locally.
 */
package ticker.pelanggan;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import mobile.database.tcustomer;
import mobile.database.tinitem;
import mobile.database.tinsalesroutehistory;
import mobile.sync.sync;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SyncTest extends AppTest {

	@Test
	public void fetchesTheUsersMasterDataIntoEachTable() throws Exception {
		chooseServer();
		Intent intent = extras(new Intent(context(), sync.class), "bundleusername", "SALES1", "bundlename", "BUDI SANTOSO");
		sync activity = Robolectric.buildActivity(sync.class, intent).setup().get();
		answer(YES);
		// The lines must appear in exactly this order, joined by newlines and with no trailing
		// newline.
		assertEquals("Pelanggan : sukses\nRute : sukses\nCara Bayar : sukses\nDiscount : sukses\n"
				+ "Group : sukses\nBerita Harian : sukses\nBarang : sukses",
				((TextView) activity.findViewById(R.id.txthasil)).getText().toString());

		tcustomer Tcustomer = new tcustomer(context());
		Tcustomer.open();
		// Two customers and two route rows are expected for SALES1.
		assertEquals(2, count(Tcustomer.getAll()));
		Tcustomer.close();
		tinsalesroutehistory Tinsalesroutehistory = new tinsalesroutehistory(context());
		Tinsalesroutehistory.open();
		assertEquals(2, count(Tinsalesroutehistory.getAll()));
		Tinsalesroutehistory.close();
		tinitem Tinitem = new tinitem(context());
		Tinitem.open();
		// Searches items by "abc" for customer C001 with the two middle filters empty; both synced
		// items must match.
		assertEquals(2, count(Tinitem.getDataByItemCust("abc", "", "", "C001")));
		Tinitem.close();
	}
}
