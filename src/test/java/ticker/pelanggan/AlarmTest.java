/*
 * Checks the send alarm against the stub server. Each alarm() run sends one queued location tag
 * and schedules the next alarm, and the alarm service on its own also sends a tag. A queue entry
 * that the server does not confirm stays queued.
 */
package ticker.pelanggan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import mobile.alarm.service.salesordersenderalarm;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AlarmTest extends AppTest {

	@Test
	public void eachAlarmSendsTheFirstQueuedTagAndArmsTheNext() throws Exception {
		chooseServer();
		syncCustomers();
		tag("C001", "C001 alarm " + System.nanoTime());
		tag("C002", "C002 alarm " + System.nanoTime());
		// With two tags queued, one run leaves one entry, and an alarm is already set for it.
		alarm();
		assertEquals(1, queued());
		AlarmManager alarms = (AlarmManager) context().getSystemService(Context.ALARM_SERVICE);
		assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
		alarm();
		assertEquals(0, queued());
	}

	@Test
	public void theAlarmServiceHasSentTheTagWhenItsWorkEnds() throws Exception {
		chooseServer();
		syncCustomers();
		tag("C001", "C001 wake " + System.nanoTime());
		Robolectric.buildIntentService(salesordersenderalarm.class, new Intent(context(), salesordersenderalarm.class))
				.create().handleIntent();
		assertEquals(0, queued());
	}

	@Test
	public void aTagTheServerDoesNotConfirmStaysQueued() throws Exception {
		chooseServer();
		// This entry is queued without a tag row saved through tag(), and it is expected to be
		// still queued after the alarm.
		queue("C001 tidak tersimpan", "cust_ticker");
		alarm();
		assertEquals(1, queued());
	}
}
