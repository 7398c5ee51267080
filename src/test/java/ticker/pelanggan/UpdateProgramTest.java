/*
 * Tests the update button on login_2. With an empty queue, two YES answers lead to the package
 * being downloaded and handed to the installer. With a record queued, the update is refused with a
 * toast and the record stays.
 */
package ticker.pelanggan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import java.io.File;

import login.main.login_2;
import mobile.database.tqueue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class UpdateProgramTest extends AppTest {

	@Test
	public void withAnEmptyQueueTheNewPackageIsDownloadedAndOpenedInTheInstaller() throws Exception {
		login_2 activity = Robolectric.buildActivity(login_2.class).setup().get();
		settle();
		click(activity, R.id.BtnSave);
		click(activity, R.id.btnUpdateProgram);
		// Both confirmations in a row must be answered YES before the installer starts.
		answer(YES);
		answer(YES);
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		// The installer intent is ACTION_VIEW with the Android package MIME type.
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(Environment.getExternalStorageDirectory(), "Download/DirgaPutra.apk");
		// The downloaded file must exist and be non-empty; length() is 0 for a missing file.
		assertTrue(apk.length() > 0);
	}

	@Test
	public void refusedWhileRecordsWaitInTheQueue() throws Exception {
		login_2 activity = Robolectric.buildActivity(login_2.class).setup().get();
		settle();
		tqueue Tqueue = new tqueue(context());
		Tqueue.open();
		Tqueue.creating();
		// A single queued cust_ticker entry is enough to block the update.
		Tqueue.insert("C001 17 Des 2026", "cust_ticker", 1);
		Tqueue.close();
		click(activity, R.id.btnUpdateProgram);
		assertEquals("Masih Ada Data Dalam Antrian, Mohon kirim data terlebih dahulu!", ShadowToast.getTextOfLatestToast());
		// Counted again through a new connection, to show that the refusal left the entry in
		// place.
		assertEquals(1, count(openQueue().getAll()));
	}

	/**
	 * Returns the queue table already opened; closing it is left to the caller.
	 */
	private static tqueue openQueue() {
		tqueue Tqueue = new tqueue(context());
		Tqueue.open();
		return Tqueue;
	}
}
