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

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ThreadPoolExecutor;

import mobile.database.tip;
import mobile.database.tuserip;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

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

	/** Runs the main looper until no AsyncTask is left running or waiting. */
	protected static void settle() throws InterruptedException {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (pool.getTaskCount() == pool.getCompletedTaskCount()) {
				shadowOf(Looper.getMainLooper()).idle();
				if (pool.getTaskCount() == pool.getCompletedTaskCount()) return;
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
