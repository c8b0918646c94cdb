/*
 * Schedules a repeating alarm that starts the given service with the given action, and cancels it.
 * Both use an equal PendingIntent, so a stop finds the alarm that start set.
 */
package com.valrovo.smartpush;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/** Starts a service again and again through the AlarmManager, every given number of minutes. */
public class PollingUtils {

	private static PendingIntent pollingIntent(Context context, Class<?> cls, String action) {
		Intent intent = new Intent(context, cls);
		intent.setAction(action);
		// Request code 0 with the same class and action yields a matching PendingIntent, so a
		// later start replaces the alarm rather than adding one.
		return PendingIntent.getService(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	public static void startPollingService(Context context, int minutes, Class<?> cls, String action) {
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// With five minutes, the interval is 300000 ms.
		long interval = minutes * 60 * 1000L;
		// The first start is due now. ELAPSED_REALTIME does not wake a sleeping device; a start
		// due during sleep waits until the device wakes.
		manager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), interval,
				pollingIntent(context, cls, action));
	}

	public static void stopPollingService(Context context, Class<?> cls, String action) {
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		manager.cancel(pollingIntent(context, cls, action));
	}
}
