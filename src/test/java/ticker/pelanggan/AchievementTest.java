/*
 * Opens the achievement screen under Robolectric for a given user and checks the figures it shows.
 * start() passes the user as the bundleusername extra and waits for the screen's background tasks,
 * and text() reads a label. One test creates the order tables, inserts a SALES2 order dated today
 * and queues it. It then runs the send alarm before opening the screen and compares the target,
 * achievement and month-to-date labels. The other test checks the toast shown for a user with no
 * data.
 */
package ticker.pelanggan;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import mobile.achievement.achievement;
import mobile.database.tinsellorderhistory;
import mobile.database.tinsellorderhistorydetail;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AchievementTest extends AppTest {

	private achievement start(String user) throws InterruptedException {
		Intent intent = extras(new Intent(context(), achievement.class), "bundleusername", user);
		// setup() runs the activity through create, start and resume, which is what starts its
		// loading.
		achievement activity = Robolectric.buildActivity(achievement.class, intent).setup().get();
		// settle waits for the screen's AsyncTasks, so the labels are filled before the caller
		// reads them.
		settle();
		return activity;
	}

	private String text(achievement activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheMonthsTargetAndWhatTheServerReceived() throws Exception {
		chooseServer();
		// A nanoTime suffix gives each run its own order number.
		String noso = "SO-SALES2-" + System.nanoTime();
		// The header and detail tables are created through their helpers first, because the raw
		// insert below needs tinsellorderhistory to exist.
		tinsellorderhistory Tinsellorderhistory = new tinsellorderhistory(context());
		Tinsellorderhistory.open();
		Tinsellorderhistory.creating();
		Tinsellorderhistory.close();
		tinsellorderhistorydetail Tinsellorderhistorydetail = new tinsellorderhistorydetail(context());
		Tinsellorderhistorydetail.open();
		Tinsellorderhistorydetail.creating();
		Tinsellorderhistorydetail.close();
		// Opens the app's CustTicker database directly to write one header row with chosen totals.
		SQLiteDatabase db = context().openOrCreateDatabase("CustTicker", Context.MODE_PRIVATE, null);
		// The order is dated today in yyyy-MM-dd, so it falls in the current month; grand_total
		// and grand_totalppn are both 400000.
		db.execSQL("insert into tinsellorderhistory (history_no, cust_code, so_date, emp_id, ndisc3, ndisc4, ndisc5, grand_total, grand_totalppn)"
				+ " values (?, 'C003', ?, 'SALES2', 0, 0, 0, 400000, 400000)",
				new Object[] {noso, new SimpleDateFormat("yyyy-MM-dd").format(new Date())});
		db.close();
		// The order is queued under "Sales Order", and the alarm runs the sender on it before the
		// screen is opened.
		queue(noso, "Sales Order");
		alarm();

		achievement activity = start("SALES2");
		Calendar c = Calendar.getInstance();
		// The monthly 8,000,000 target is scaled by the days elapsed: on day 15 of a 30-day month
		// it is 4,000,000, and 400,000 of that is 10 %.
		double targetmtd = 8000000.0 * c.get(Calendar.DAY_OF_MONTH) / c.getActualMaximum(Calendar.DAY_OF_MONTH);
		// The expected strings use the same String.format patterns under the default locale, so
		// the group and decimal separators match.
		assertEquals(String.format("%,.2f", 8000000.0), text(activity, R.id.lbltarget));
		assertEquals(String.format("%,.2f", 400000.0), text(activity, R.id.lblachievement));
		// 400,000 of the 8,000,000 target is 5 %, shown with two decimals followed by a space and
		// a percent sign.
		assertEquals(String.format("%.2f", 5.0) + " %", text(activity, R.id.lblpersen));
		assertEquals(String.format("%,.2f", targetmtd), text(activity, R.id.lbltargetmtd));
		assertEquals(String.format("%.2f", 400000.0 / targetmtd * 100) + " %", text(activity, R.id.lblpersenmtd));
	}

	@Test
	public void anUnknownUserShowsNoData() throws Exception {
		chooseServer();
		// For a user with no data the screen shows a toast instead of figures.
		start("TIDAKADA");
		assertEquals("Tidak Ada Data", ShadowToast.getTextOfLatestToast());
	}
}
