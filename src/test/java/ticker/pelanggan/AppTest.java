package ticker.pelanggan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import login.main.login_2;

import mobile.alarm.service.AlarmReceiver2;
import mobile.alarm.service.salesordersender;
import mobile.alarm.service.salesordersenderalarm;
import mobile.database.tcustlocationticker;
import mobile.database.tcustomer;
import mobile.database.tinsalesroutehistory;
import mobile.database.tinsellhistory;
import mobile.database.tip;
import mobile.database.tqueue;
import mobile.database.tuserip;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubserver.StubServer;

/**
 * What the tests share: the stub server, waiting for the app's background tasks, answering its
 * dialogs, and the state a step needs before it (a chosen server, synced data).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	public static final String LINK = "http://127.0.0.1:" + StubServer.PORT + "/";

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.ensureRunning(StubServer.PORT, "stubs/server/data.txt");
	}

	/** The device has granted what the app asks for. */
	@Before
	public void grantPermissions() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.LOCATION_HARDWARE,
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
	}

	protected static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** AsyncTasks still running or waiting; every task goes through the pool, counted. */
	private static final AtomicInteger pending = new AtomicInteger();

	@Before
	public void countAsyncTasks() {
		ShadowPausedAsyncTask.overrideExecutor(task -> {
			pending.incrementAndGet();
			AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
				try {
					task.run();
				} finally {
					pending.decrementAndGet();
				}
			});
		});
	}

	/** Runs the main looper until no AsyncTask is left running or waiting. */
	protected static void settle() throws InterruptedException {
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (pending.get() == 0) {
				shadowOf(Looper.getMainLooper()).idle();
				if (pending.get() == 0) return;
			}
			Thread.sleep(20);
		}
		fail("background tasks did not finish");
	}

	/** Presses a button of the dialog shown last, then waits for what it started. */
	protected static void answer(int which) throws InterruptedException {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(which).performClick();
		settle();
	}

	protected static void click(Activity activity, int id) throws InterruptedException {
		View view = activity.findViewById(id);
		view.performClick();
		settle();
	}

	/** Logs in on login_2 over the Wi-fi link and gives the screen it opens, or null. */
	protected static Intent login(login_2 activity, String user, String password) throws InterruptedException {
		((EditText) activity.findViewById(R.id.TxtUsername)).setText(user);
		((EditText) activity.findViewById(R.id.TxtPassword)).setText(password);
		click(activity, R.id.BtnLogin);
		answer(YES);
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The server choice of a first start, as login_2's Simpan makes it. */
	protected static void chooseServer() {
		tip Tip = new tip(context());
		Tip.open();
		Tip.truncate();
		Tip.insert();
		Tip.close();
		tuserip Tuserip = new tuserip(context());
		Tuserip.open();
		Tuserip.creating();
		Tuserip.insert("SERVER LOKAL");
		Tuserip.close();
	}

	/** The tables login_2 creates before a user works, and the user's customers from the server. */
	protected static void syncCustomers() {
		tcustlocationticker Tcustlocationticker = new tcustlocationticker(context());
		Tcustlocationticker.open();
		Tcustlocationticker.creating();
		Tcustlocationticker.close();
		tqueue Tqueue = new tqueue(context());
		Tqueue.open();
		Tqueue.creating();
		Tqueue.close();
		tcustomer Tcustomer = new tcustomer(context());
		Tcustomer.open();
		Tcustomer.creating();
		assertEquals("sukses", Tcustomer.insert("", "SALES1", LINK));
		Tcustomer.close();
	}

	/** Customers and today's route from the server, and the bills table login_2 creates. */
	protected static void syncRoute() {
		chooseServer();
		syncCustomers();
		tinsellhistory Tinsellhistory = new tinsellhistory(context());
		Tinsellhistory.open();
		Tinsellhistory.creating();
		Tinsellhistory.close();
		tinsalesroutehistory Tinsalesroutehistory = new tinsalesroutehistory(context());
		Tinsalesroutehistory.open();
		Tinsalesroutehistory.creating();
		assertEquals("sukses", Tinsalesroutehistory.insert("SALES1", LINK));
		Tinsalesroutehistory.close();
	}

	protected static String today() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
	}

	/** A location tag saved and queued the way ticker_2 does it. */
	protected static void tag(String custCode, String historyNo) {
		tcustlocationticker Tcustlocationticker = new tcustlocationticker(context());
		Tcustlocationticker.open();
		Tcustlocationticker.insert(historyNo, custCode, null, null, "-6.9", "107.6", "8.0", "10", "510", "33012", "1201",
				"SALES1", "2026/12/17 09:00:00");
		Tcustlocationticker.close();
		queue(historyNo, "cust_ticker");
	}

	protected static void queue(String number, String name) {
		tqueue Tqueue = new tqueue(context());
		Tqueue.open();
		Tqueue.creating();
		Tqueue.insert(number, name, 1);
		Tqueue.close();
	}

	protected static int queued() {
		tqueue Tqueue = new tqueue(context());
		Tqueue.open();
		int n = count(Tqueue.getAll());
		Tqueue.close();
		return n;
	}

	/** What Android does on the send alarm: the receiver runs, then each service it started. */
	protected static void alarm() throws InterruptedException {
		new AlarmReceiver2().onReceive(context(), new Intent(context(), AlarmReceiver2.class));
		Intent started;
		while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			if (started.getComponent().getClassName().equals(salesordersenderalarm.class.getName())) {
				Robolectric.buildIntentService(salesordersenderalarm.class, started).create().handleIntent();
			} else {
				Robolectric.buildService(salesordersender.class, started).create().startCommand(0, 1);
			}
		}
		settle();
	}

	protected static Intent extras(Intent intent, String... keyValues) {
		for (int i = 0; i < keyValues.length; i += 2) intent.putExtra(keyValues[i], keyValues[i + 1]);
		return intent;
	}

	protected static int count(Cursor c) {
		int n = c.getCount();
		c.close();
		return n;
	}

	protected static final int YES = DialogInterface.BUTTON_POSITIVE;
	protected static final int NO = DialogInterface.BUTTON_NEGATIVE;
}
