/*
 * Tests the daily report screen, laporandailyorder: the counts of tags and queue entries, the
 * status in the order list, and the send-queue button with its dialog. start() opens the report
 * for SALES1 and waits for its loading. status() reads a tag's status column straight from
 * tcustlocationticker to see what sending changed. State is built with the AppTest helpers, or
 * with a real login in one test.
 */
package ticker.pelanggan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;
import android.widget.TextView;

import login.main.login_2;
import mobile.database.tcustlocationticker;
import mobile.laporan.laporandailyorder;
import mobile.laporan.searchresults;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LaporanTest extends AppTest {

	/**
	 * settle lets the background loading fill the counts and the list before the test reads them.
	 */
	private laporandailyorder start() throws InterruptedException {
		Intent intent = extras(new Intent(context(), laporandailyorder.class), "bundleusername", "SALES1", "bundlename", "BUDI SANTOSO");
		laporandailyorder activity = Robolectric.buildActivity(laporandailyorder.class, intent).setup().get();
		settle();
		return activity;
	}

	/**
	 * Returns the status of one tag row, which is "false" before the send and "true" once the
	 * server has confirmed it.
	 */
	private static String status(String historyNo) {
		tcustlocationticker Tcustlocationticker = new tcustlocationticker(context());
		Tcustlocationticker.open();
		Cursor c = Tcustlocationticker.getData(historyNo);
		String status = c.getString(c.getColumnIndex("status"));
		c.close();
		Tcustlocationticker.close();
		return status;
	}

	@Test
	public void countsTheTagsAndSendsTheQueueUntilTheServerConfirmsEach() throws Exception {
		chooseServer();
		syncCustomers();
		String historyNo = "C001 " + System.nanoTime();
		tag("C001", historyNo);
		laporandailyorder activity = start();
		// One saved tag gives one counted order and one queue entry, and its list status is still
		// "false".
		assertEquals("1", ((TextView) activity.findViewById(R.id.txtjumlahfakturorder)).getText().toString());
		assertEquals("1", ((TextView) activity.findViewById(R.id.txtdalamqueue)).getText().toString());
		ListView list = activity.findViewById(R.id.lvlistorder);
		assertEquals("false", ((searchresults) list.getItemAtPosition(0)).getStatus());

		// Sending asks for confirmation. After YES the tag is marked "true", the queue is empty
		// and the screen starts itself again.
		click(activity, R.id.btnSendQueue);
		answer(YES);
		assertEquals("true", status(historyNo));
		assertEquals(0, queued());
		assertEquals(laporandailyorder.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void opensOnAFreshLoginBeforeAnySyncAndSendsTheEmptyQueue() throws Exception {
		// Here a real Simpan and login on login_2 set up the state instead of the helpers, so the
		// report opens with nothing synced.
		login_2 login = Robolectric.buildActivity(login_2.class).setup().get();
		settle();
		click(login, R.id.BtnSave);
		login(login, "sales1", "rahasia");
		laporandailyorder activity = start();
		// Both counts are 0, and sending the empty queue still restarts the screen.
		assertEquals("0", ((TextView) activity.findViewById(R.id.txtjumlahfakturorder)).getText().toString());
		assertEquals("0", ((TextView) activity.findViewById(R.id.txtdalamqueue)).getText().toString());
		click(activity, R.id.btnSendQueue);
		answer(YES);
		assertEquals(laporandailyorder.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aTagTheServerDoesNotConfirmStaysQueued() throws Exception {
		chooseServer();
		syncCustomers();
		queue("C001 tidak tersimpan", "cust_ticker");
		laporandailyorder activity = start();
		click(activity, R.id.btnSendQueue);
		// The dialog after pressing send is answered NO, and the one unconfirmed entry is still
		// queued.
		answer(NO);
		assertEquals(1, queued());
	}
}
