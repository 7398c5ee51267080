/*
 * Tests the offline sales order flow for customer C001. Order Baru creates a header and opens its
 * lines. Each line is added through the edit screen with an item found by a search word, and the
 * header totals are read back from tinsellorderhistory. Before each test, masterData syncs the
 * route, customers, payment types, discounts and items from the stub server and creates the order
 * tables. next() follows the activity that a screen started and builds it with that intent, so
 * screens chain as they do in the app.
 */
package ticker.pelanggan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import mobile.database.tcarabayar;
import mobile.database.tdiscount;
import mobile.database.tinitem;
import mobile.database.tinsellorderhistory;
import mobile.database.tinsellorderhistorydetail;
import mobile.salesorderdetailoffline.salesorderdetailoffline;
import mobile.salesorderdetailoffline.salesorderdetailofflineedit;
import mobile.salesorderoffline.salesorderoffline;
import mobile.salesorderoffline.salesorderofflineadd;
import mobile.salesorderoffline.salesorderofflineedit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class OrderTest extends AppTest {

	/**
	 * Runs before every test. Each sync must answer "sukses" or the test stops here, because the
	 * later screens read these tables.
	 */
	@Before
	public void masterData() {
		syncRoute();
		tcarabayar Tcarabayar = new tcarabayar(context());
		Tcarabayar.open();
		Tcarabayar.creating();
		assertEquals("sukses", Tcarabayar.insert(LINK));
		Tcarabayar.close();
		tdiscount Tdiscount = new tdiscount(context());
		Tdiscount.open();
		Tdiscount.creating();
		assertEquals("sukses", Tdiscount.insert("SALES1", LINK));
		Tdiscount.close();
		tinitem Tinitem = new tinitem(context());
		Tinitem.open();
		Tinitem.creating();
		assertEquals("sukses", Tinitem.insert("SALES1", LINK));
		Tinitem.close();
		// The order header and detail tables are only created here; the orders themselves come
		// from the screens.
		new tinsellorderhistory(context()).open().creating();
		new tinsellorderhistorydetail(context()).open().creating();
	}

	/**
	 * Takes the activity that `from` started, checks that it is the expected class and builds it
	 * with the same intent, so the extras carry over.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** A new order for C001 through Order Baru, open on its lines. */
	private static salesorderdetailoffline newOrder() throws InterruptedException {
		// The customer goes in as extras; a remark is typed, and Save leads to the lines screen of
		// the new order.
		Intent intent = extras(new Intent(context(), salesorderofflineadd.class), "bundleusername", "SALES1",
				"bundlename", "BUDI SANTOSO", "bundlecustcode", "C001", "bundlecustname", "TOKO MAJU JAYA");
		salesorderofflineadd add = Robolectric.buildActivity(salesorderofflineadd.class, intent).setup().get();
		type(add, R.id.txtRemark, "kirim pagi");
		click(add, R.id.btnSave);
		return next(add, salesorderdetailoffline.class);
	}

	/** Tambah, then the item found by the search word, the quantity and Simpan. */
	private static salesorderdetailofflineedit addLine(salesorderdetailoffline lines, String search, int item, String qty)
			throws InterruptedException {
		// btnLoad fills the item spinner from the search word, and item is a position in that
		// filtered list.
		click(lines, R.id.btnAdd);
		salesorderdetailofflineedit line = next(lines, salesorderdetailofflineedit.class);
		type(line, R.id.selItemName, search);
		click(line, R.id.btnLoad);
		((Spinner) line.findViewById(R.id.SItemName)).setSelection(item);
		// Idling the main looper runs the callbacks posted by setSelection before the quantity is
		// typed.
		shadowOf(Looper.getMainLooper()).idle();
		type(line, R.id.qtysmall, qty);
		click(line, R.id.btnSave);
		return line;
	}

	/**
	 * Reads one numeric column of the order's header row; the totals there follow the lines as
	 * they are saved or deleted.
	 */
	private static double header(String noso, String column) {
		tinsellorderhistory Tinsellorderhistory = new tinsellorderhistory(context());
		Tinsellorderhistory.open();
		Cursor c = Tinsellorderhistory.getData(noso);
		c.moveToFirst();
		double value = c.getDouble(c.getColumnIndex(column));
		c.close();
		Tinsellorderhistory.close();
		return value;
	}

	private static String noso(Activity lines) {
		return ((TextView) lines.findViewById(R.id.noso)).getText().toString();
	}

	@Test
	public void aNewOrderGetsLinesWithTheirValueAndTotalsAndIsQueued() throws Exception {
		salesorderdetailoffline lines = newOrder();
		String noso = noso(lines);
		salesorderdetailofflineedit line = addLine(lines, "abc", 0, "2");
		// After the save, discount 2 shows 2, the synced discount for this item and customer.
		assertEquals("2", ((TextView) line.findViewById(R.id.disc_percent2)).getText().toString());
		// 2 x 3.500 less 5 % then 2 %
		assertEquals(6517.0, header(noso, "grand_total"), 0);
		assertEquals(6517.0, header(noso, "grand_totalnett"), 0);

		salesorderdetailoffline after = next(line, salesorderdetailoffline.class);
		assertEquals(1, ((ListView) after.findViewById(R.id.lvlistorder)).getCount());
		// Send is pressed twice, and one queue entry for the order is expected.
		click(after, R.id.btnSendQueue);
		click(after, R.id.btnSendQueue);
		assertEquals(1, queued());
	}

	@Test
	public void theLineScreenRefusesQuantityZeroDiscountsOutOfBoundsAndTheSameItemTwice() throws Exception {
		salesorderdetailoffline lines = newOrder();
		// A quantity of 0 is refused first. Discount 1 above 100 and discount 2 above the item's
		// 10.0 % limit are then each refused, and grand_total stays 0 through every refused save.
		salesorderdetailofflineedit line = addLine(lines, "abc", 0, "0");
		assertEquals("Jumlah Barang Order Tidak boleh 0", ShadowToast.getTextOfLatestToast());
		type(line, R.id.qtysmall, "1");
		type(line, R.id.disc_percent1, "101");
		click(line, R.id.btnSave);
		assertEquals("Diskon 1 Tidak Boleh Melebihi 100", ShadowToast.getTextOfLatestToast());
		type(line, R.id.disc_percent1, "5");
		type(line, R.id.disc_percent2, "11");
		click(line, R.id.btnSave);
		assertEquals("Diskon 2 Tidak Boleh Melebihi 10.0 %", ShadowToast.getTextOfLatestToast());
		assertEquals(0.0, header(noso(lines), "grand_total"), 0);

		type(line, R.id.disc_percent2, "2");
		click(line, R.id.btnSave);
		// Back on the lines, adding the same item again to this order is refused with a toast.
		addLine(next(line, salesorderdetailoffline.class), "abc", 0, "1");
		assertEquals("Barang Ini Sudah Diorder pada SO yang sama, Silahkan Edit Data Sebelumnya", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anOpenedLineSavesANewQuantityAndKeepsItsItemsDisc2Limit() throws Exception {
		salesorderdetailoffline lines = newOrder();
		String noso = noso(lines);
		// The saved line is reopened by tapping its row, and the edit screen still applies the
		// item's 10.0 % limit on discount 2.
		salesorderdetailoffline saved = next(addLine(lines, "sampo", 0, "4"), salesorderdetailoffline.class);
		((ListView) saved.findViewById(R.id.lvlistorder)).performItemClick(null, 0, 0);
		salesorderdetailofflineedit line = next(saved, salesorderdetailofflineedit.class);
		type(line, R.id.disc_percent2, "11");
		click(line, R.id.btnSave);
		assertEquals("Diskon 2 Tidak Boleh Melebihi 10.0 %", ShadowToast.getTextOfLatestToast());
		type(line, R.id.disc_percent2, "2");
		type(line, R.id.qtysmall, "6");
		// 90,000 less 5 % is 85,500, and 85,500 less 2 % is 83,790.
		click(line, R.id.btnSave);
		// 6 x 15.000 less 5 % then 2 %
		assertEquals(83790.0, header(noso, "grand_total"), 0);
	}

	@Test
	public void deletingALineRecomputesTheTotals() throws Exception {
		salesorderdetailoffline lines = newOrder();
		String noso = noso(lines);
		salesorderdetailofflineedit first = addLine(lines, "sabun", 0, "2");
		// The sabun line at quantity 2 comes to 6,517, as in the first test.
		salesorderdetailofflineedit second = addLine(next(first, salesorderdetailoffline.class), "sampo", 0, "1");
		// 15.000 less 5 % then 2 % is 13.965
		assertEquals(6517.0 + 13965.0, header(noso, "grand_total"), 0);
		// Deleting the second line from its edit screen takes its 13,965 off again, leaving 6,517.
		click(second, R.id.btnDelete);
		assertEquals(6517.0, header(noso, "grand_total"), 0);
	}

	@Test
	public void theCustomersOrdersAreListedAndOpenOnTheirLines() throws Exception {
		String noso = noso(newOrder());
		Intent intent = extras(new Intent(context(), salesorderoffline.class), "bundleusername", "SALES1",
				"bundlename", "BUDI SANTOSO", "bundlecustcode", "C002", "bundlecustname", "TOKO SUMBER REJEKI");
		salesorderoffline other = Robolectric.buildActivity(salesorderoffline.class, intent).setup().get();
		// The list is filtered by bundlecustcode, and C002 has no orders; without that extra, the
		// list shows every customer's orders.
		assertEquals(0, ((ListView) other.findViewById(R.id.lvlistorder)).getCount());

		intent.removeExtra("bundlecustcode");
		salesorderoffline all = Robolectric.buildActivity(salesorderoffline.class, intent).setup().get();
		((ListView) all.findViewById(R.id.lvlistorder)).performItemClick(null, 0, 0);
		// Tapping an order asks a question: NO opens its lines, while YES, in the last test, opens
		// the header edit screen.
		answer(NO);
		assertEquals(noso, noso(next(all, salesorderdetailoffline.class)));
	}

	@Test
	public void theHeaderSavesThePaymentDiscountAndTheOthersAsAmountsAndPercentages() throws Exception {
		salesorderdetailoffline lines = newOrder();
		String noso = noso(lines);
		// 150,000 x 0.95 is 142,500, and 142,500 x 0.98 is 139,650, the same as one 3 % cut.
		next(addLine(lines, "sampo", 0, "10"), salesorderdetailoffline.class);
		// 10 x 15.000 less 3 % (C001's ABC discount is 5 % and 2 %): 139.650
		assertEquals(139650.0, header(noso, "grand_total"), 0);

		Intent intent = extras(new Intent(context(), salesorderoffline.class), "bundleusername", "SALES1",
				"bundlename", "BUDI SANTOSO", "bundlecustcode", "C001", "bundlecustname", "TOKO MAJU JAYA");
		salesorderoffline list = Robolectric.buildActivity(salesorderoffline.class, intent).setup().get();
		((ListView) list.findViewById(R.id.lvlistorder)).performItemClick(null, 0, 0);
		answer(YES);
		salesorderofflineedit edit = next(list, salesorderofflineedit.class);
		// Waits for the edit screen's background tasks before the discount field is read.
		settle();
		// TUNAI gives 2 % of 139.650
		assertEquals("2.793", ((TextView) edit.findViewById(R.id.txtdisc3)).getText().toString());
		// Discount 4 is typed as an amount. Its stored percentage is taken after discount 3: 6,857
		// / (139,650 - 2,793) = 6,857 / 136,857, which is 5.01 %.
		type(edit, R.id.txtdisc4, "6.857");
		click(edit, R.id.btnSave);

		assertEquals(2793.0, header(noso, "ndisc3"), 0);
		assertEquals(2.0, header(noso, "disc3"), 0);
		assertEquals(6857.0, header(noso, "ndisc4"), 0);
		assertEquals(5.01, header(noso, "disc4"), 0);
		// 139,650 - 2,793 - 6,857 leaves a nett of 130,000.
		assertEquals(139650.0 - 2793 - 6857, header(noso, "grand_totalnett"), 0);
		// After saving, the edit screen goes back to the orders list.
		assertEquals(salesorderoffline.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
	}
}
