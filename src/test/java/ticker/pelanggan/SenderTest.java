/*
 * Checks the background sending of queued records against the server set by chooseServer. Each
 * test writes a local record, queues its number with a type and runs alarm(). It then reads the
 * record's status column and how many entries are still queued. A confirmed record reads "true"
 * and leaves the queue empty. With no active network, or for a number that has no local record,
 * the entry stays queued. One test compares the server's month total before and after, to check
 * that cents survive the trip.
 */
package ticker.pelanggan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;

import include.CustomHTTPClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import mobile.database.localtable;
import mobile.database.queuedtable;
import mobile.database.tabsen;
import mobile.database.tinsalesactivitytracker;
import mobile.database.tinsalesroutehistory;
import mobile.database.tinsellorderhistory;
import mobile.database.tinsellorderhistorydetail;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;

public class SenderTest extends AppTest {

	/**
	 * Runs before every test, so each one talks to the same server.
	 */
	@Before
	public void server() {
		chooseServer();
	}

	/** A row written as the screens that make such records would write it. */
	private static void row(localtable table, String database, String name, String... keyValues) {
		// Opens, creates and closes the table through its own class first, so the table exists
		// before the raw insert below.
		table.open();
		table.creating();
		table.close();
		ContentValues values = new ContentValues();
		// Arguments come in column, value pairs, all stored as text: ("item_qty", "1",
		// "item_sellprice", "3500") gives item_qty=1 and item_sellprice=3500.
		for (int i = 0; i < keyValues.length; i += 2) values.put(keyValues[i], keyValues[i + 1]);
		// The database file is named apart from the table, so each call must name the file the
		// table lives in, as CustTicker, Absen or AndroidPOS below.
		SQLiteDatabase db = context().openOrCreateDatabase(database, Context.MODE_PRIVATE, null);
		db.insert(name, null, values);
		db.close();
	}

	/**
	 * Reads the status column of the first row for historyNo. The row must exist; a record that
	 * was never sent reads null.
	 */
	private static String status(queuedtable table, String historyNo) {
		table.open();
		Cursor c = table.getData(historyNo);
		c.moveToFirst();
		String status = c.getString(c.getColumnIndex("status"));
		c.close();
		table.close();
		return status;
	}

	@Test
	public void aSalesOrderWithItsLinesIsSentAndClearedOnceConfirmed() throws Exception {
		// nanoTime gives a fresh number each run, so the number is not one already sent by an
		// earlier test.
		String noso = "SO-" + System.nanoTime();
		row(new tinsellorderhistory(context()), "CustTicker", "tinsellorderhistory", "history_no", noso, "cust_code", "C001",
				"so_date", "2026-12-17", "emp_id", "SALES1", "cara_bayar", "TN", "ndisc3", "0", "ndisc4", "0", "ndisc5", "0",
				"grand_total", "18500", "grand_totalppn", "18500");
		// Two detail lines at 3500 and 15000 add up to the 18500 grand total on the header row.
		row(new tinsellorderhistorydetail(context()), "CustTicker", "tinsellorderhistorydetail", "history_no", noso,
				"item_code", "I001", "item_brand", "ABC", "item_qty", "1", "item_sellprice", "3500");
		row(new tinsellorderhistorydetail(context()), "CustTicker", "tinsellorderhistorydetail", "history_no", noso,
				"item_code", "I002", "item_brand", "ABC", "item_qty", "1", "item_sellprice", "15000");
		queue(noso, "Sales Order");
		alarm();
		// "true" on the header row and an empty queue are together the sign that the order was
		// confirmed.
		assertEquals("true", status(new tinsellorderhistory(context()), noso));
		assertEquals(0, queued());
	}

	@Test
	public void anOrderTotalIsSentWithItsCents() throws Exception {
		// Read before sending, so the test measures only its own order, whatever the server
		// already counted this month.
		double before = monthTotal();
		String noso = "SO-" + System.nanoTime();
		// Dated with today(), so the order falls in the month that monthTotal asks about.
		row(new tinsellorderhistory(context()), "CustTicker", "tinsellorderhistory", "history_no", noso, "cust_code", "C001",
				"so_date", today(), "emp_id", "SALES1", "ndisc3", "0", "ndisc4", "0", "ndisc5", "0",
				"grand_total", "18500.25", "grand_totalppn", "18500.25");
		// The detail table is created but left empty, so this order is queued with no lines.
		new tinsellorderhistorydetail(context()).open().creating();
		queue(noso, "Sales Order");
		alarm();
		// The difference must be 18500.25 within 1e-6; a total cut to 18500 would leave a gap of
		// 0.25.
		assertEquals(18500.25, monthTotal() - before, 1e-6);
	}

	/** What the server counts for SALES1's orders this month. */
	private static double monthTotal() throws Exception {
		Calendar c = Calendar.getInstance();
		ArrayList<NameValuePair> form = new ArrayList<NameValuePair>();
		form.add(new BasicNameValuePair("name", "SALES1"));
		// Calendar.MONTH counts from 0, so January is sent as 1 after the +1.
		form.add(new BasicNameValuePair("bulan", String.valueOf(c.get(Calendar.MONTH) + 1)));
		form.add(new BasicNameValuePair("tahun", String.valueOf(c.get(Calendar.YEAR))));
		// Only the first object of the returned JSON array is read, and its "total" is parsed as a
		// double.
		return new JSONArray(CustomHTTPClient.executeHttpPost(LINK + "achievement.php", form)).getJSONObject(0).getDouble("total");
	}

	@Test
	public void anAttendanceRecordIsSentAndClearedOnceConfirmed() throws Exception {
		String historyNo = "AB-" + System.nanoTime();
		row(new tabsen(context()), "Absen", "tabsen", "history_no", historyNo, "username", "SALES1", "tanggal", "2026-12-17");
		queue(historyNo, "Absen");
		alarm();
		assertEquals("true", status(new tabsen(context()), historyNo));
		assertEquals(0, queued());
	}

	@Test
	public void aCheckInIsSentAndClearedOnceConfirmed() throws Exception {
		tinsalesroutehistory Tinsalesroutehistory = new tinsalesroutehistory(context());
		Tinsalesroutehistory.open();
		Tinsalesroutehistory.creating();
		// The test goes on only if insert reports "sukses".
		assertEquals("sukses", Tinsalesroutehistory.insert("SALES1", LINK));
		// The expected number runs together the user, the customer code and today's date in
		// yyyy-MM-dd: SALES1, then C001, then the date with its dashes.
		String historyNo = "SALES1C001" + new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		Tinsalesroutehistory.updateCheckIn(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), "C001", "2026-12-17 08:00:00",
				"-6.9", "107.6", "10", "510", "33012", "1201");
		// Closed before alarm() and reopened afterwards, so the read below goes through a fresh
		// open.
		Tinsalesroutehistory.close();
		queue(historyNo, "checkin");
		alarm();
		Tinsalesroutehistory.open();
		Cursor c = Tinsalesroutehistory.getData(historyNo);
		assertEquals("true", c.getString(c.getColumnIndex("status")));
		c.close();
		Tinsalesroutehistory.close();
		assertEquals(0, queued());
	}

	@Test
	public void aTrackingPointIsSentAndClearedOnceConfirmed() throws Exception {
		String historyNo = "TR-" + System.nanoTime();
		row(new tinsalesactivitytracker(context()), "AndroidPOS", "tinsalesactivitytracker", "history_no", historyNo,
				"sales_id", "SALES1", "latitude", "-6.9", "longitude", "107.6", "waktu_track", "2026-12-17 10:00:00");
		queue(historyNo, "Tracking");
		alarm();
		assertEquals("true", status(new tinsalesactivitytracker(context()), historyNo));
		assertEquals(0, queued());
	}

	@Test
	public void withoutANetworkNothingIsSent() throws Exception {
		String historyNo = "TR-" + System.nanoTime();
		row(new tinsalesactivitytracker(context()), "AndroidPOS", "tinsalesactivitytracker", "history_no", historyNo);
		queue(historyNo, "Tracking");
		// The network is removed after queueing but before alarm(), so only the sending step runs
		// without a connection.
		shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		alarm();
		// Nothing was sent, so the row's status stays null and its single queue entry remains.
		assertEquals(null, status(new tinsalesactivitytracker(context()), historyNo));
		assertEquals(1, queued());
	}

	@Test
	public void aRecordTheServerDoesNotConfirmStaysQueued() throws Exception {
		// Queues a number that no local table holds, so no record exists for the server to
		// confirm.
		queue("AB-tidak-ada", "Absen");
		alarm();
		assertEquals(1, queued());
	}
}
