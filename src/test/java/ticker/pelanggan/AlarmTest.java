package ticker.pelanggan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import org.junit.Test;

public class AlarmTest extends AppTest {

	@Test
	public void eachAlarmSendsTheFirstQueuedTagAndArmsTheNext() throws Exception {
		chooseServer();
		syncCustomers();
		tag("C001", "C001 alarm " + System.nanoTime());
		tag("C002", "C002 alarm " + System.nanoTime());
		alarm();
		assertEquals(1, queued());
		AlarmManager alarms = (AlarmManager) context().getSystemService(Context.ALARM_SERVICE);
		assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
		alarm();
		assertEquals(0, queued());
	}

	@Test
	public void aTagTheServerDoesNotConfirmStaysQueued() throws Exception {
		chooseServer();
		queue("C001 tidak tersimpan", "cust_ticker");
		alarm();
		assertEquals(1, queued());
	}
}
