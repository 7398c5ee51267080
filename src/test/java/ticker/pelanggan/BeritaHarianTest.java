/*
 * Tests the news screens. The first test truncates tberitaharian, syncs it from the stub server
 * and takes the first row's _id. It opens detailberitaharian on that row and steps through the
 * items with Next and Prev. The second test builds searchresults items in memory and renders them
 * through customlistberitaharian.getView to check the row colours and the checkbox.
 */
package ticker.pelanggan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;

import mobile.beritaharian.customlistberitaharian;
import mobile.beritaharian.detailberitaharian;
import mobile.beritaharian.searchresults;
import mobile.database.tberitaharian;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BeritaHarianTest extends AppTest {

	@Test
	public void showsASyncedItemAndStepsThroughAllWrapping() throws Exception {
		tberitaharian Tberitaharian = new tberitaharian(context());
		Tberitaharian.open();
		// Truncating first leaves only the synced rows, so the first _id and the order that Next
		// walks through come from the server's data.
		Tberitaharian.truncate();
		assertEquals("sukses", Tberitaharian.insert("SALES1", LINK));
		Cursor c = Tberitaharian.getAll();
		c.moveToFirst();
		int first = c.getInt(c.getColumnIndex("_id"));
		c.close();
		Tberitaharian.close();

		// bundleid picks the item shown first; the user name and display name go along as extras.
		Intent intent = new Intent(context(), detailberitaharian.class).putExtra("bundleid", first)
				.putExtra("bundleusername", "SALES1").putExtra("bundlename", "BUDI SANTOSO");
		detailberitaharian activity = Robolectric.buildActivity(detailberitaharian.class, intent).setup().get();
		TextView judul = activity.findViewById(R.id.txtjudul);
		assertEquals("PROMO AKHIR TAHUN", judul.getText().toString());
		assertEquals("KANTOR PUSAT", ((TextView) activity.findViewById(R.id.txtdari)).getText().toString());
		// There are two items. Next from the last item wraps to the first, and Prev from the first
		// wraps back to the last.
		click(activity, R.id.BtnNext);
		assertEquals("RAPAT MINGGUAN", judul.getText().toString());
		click(activity, R.id.BtnNext);
		assertEquals("PROMO AKHIR TAHUN", judul.getText().toString());
		click(activity, R.id.BtnPrev);
		assertEquals("RAPAT MINGGUAN", judul.getText().toString());
	}

	/**
	 * Builds a row item with a fixed date and subject; isRead is the string "true" or "false".
	 */
	private static searchresults item(String dari, String isRead) {
		searchresults item = new searchresults();
		item.setDari(dari);
		item.setTanggal("2026-12-16");
		item.setJudul("RAPAT");
		item.setIsRead(isRead);
		return item;
	}

	@Test
	public void listRowsShowUnreadInRedAndTickingMarksTheItem() {
		ArrayList<searchresults> items = new ArrayList<searchresults>();
		items.add(item("KANTOR PUSAT", "false"));
		items.add(item("SUPERVISOR", "true"));
		customlistberitaharian adapter = new customlistberitaharian(context(), items);
		FrameLayout parent = new FrameLayout(context());
		// A null convertView makes the adapter inflate each row afresh; the FrameLayout serves
		// only as the parent.
		View unread = adapter.getView(0, null, parent);
		View read = adapter.getView(1, null, parent);
		// Unread rows show the sender in red and read rows show it in white.
		assertEquals(Color.RED, ((TextView) unread.findViewById(R.id.txtfrom)).getCurrentTextColor());
		assertEquals(Color.WHITE, ((TextView) read.findViewById(R.id.txtfrom)).getCurrentTextColor());
		assertEquals("RAPAT", ((TextView) read.findViewById(R.id.txtsubject)).getText().toString());
		((CheckBox) read.findViewById(R.id.chksel)).performClick();
		// The checkbox click above sets isSelected on the backing item, not only on the view.
		assertTrue(items.get(1).getIsSelected());
	}
}
