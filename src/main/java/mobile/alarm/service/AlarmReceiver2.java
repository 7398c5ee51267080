package mobile.alarm.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

import login.main.login_2;

/**
 * Receives the send alarm that login_2 sets: starts the queue senders and arms the next alarm,
 * login_2.REPEAT_TIME later, under the same request code.
 */
public class AlarmReceiver2 extends WakefulBroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		startWakefulService(context, new Intent(context, salesordersenderalarm.class));
		context.startService(new Intent(context, salesordersender.class));

		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1002,
				new Intent(context, AlarmReceiver2.class), PendingIntent.FLAG_IMMUTABLE);
		long next = System.currentTimeMillis() + login_2.REPEAT_TIME;
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(next, pendingIntent), pendingIntent);
	}
}
