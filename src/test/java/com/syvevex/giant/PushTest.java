/*
 * Checks the smart push path and the Xiaomi push registration that WujiGiant sets up when it
 * starts. The game's start schedules an alarm whose saved intent starts ZTGaintSmartPushService.
 * The tests build that service from the same intent, let it fetch messages from LocalServer, and
 * count the notifications it posts. getFrequencyByTime is tested directly on config strings.
 */
package com.syvevex.giant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.valrovo.smartpush.ZTGaintSmartPushService;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

/** Smart push from the stand-in push server, and Xiaomi push registration. */
public class PushTest extends GameTest {

    /**
     * Reads the title from the extras of every notification the shadow manager holds, so a message
     * posted twice would show as a repeated title.
     */
    private List<String> notificationTitles() {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications().stream()
                .map(notification -> notification.extras.getString(Notification.EXTRA_TITLE))
                .collect(Collectors.toList());
    }

    /** The intent of the polling alarm that the game's start scheduled. */
    private Intent pollingIntent() {
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // The alarm's PendingIntent is unwrapped through its shadow to get the intent it was made
        // from.
        return shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
    }

    @Test
    public void pushServiceShowsNewMessagesOnce() throws InterruptedException {
        Intent polling = pollingIntent();
        assertEquals(ZTGaintSmartPushService.ACTION, polling.getAction());

        ActivityManager.RunningTaskInfo game = new ActivityManager.RunningTaskInfo();
        game.topActivity = activity.getComponentName();
        // A task with the game on top is set before the service starts. The second test runs with
        // no tasks at all and still expects its notification.
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(game));
        ServiceController<ZTGaintSmartPushService> service = Robolectric.buildService(ZTGaintSmartPushService.class, polling);
        service.create().startCommand(0, 1);
        await(() -> notificationTitles().size() == 2);
        assertTrue(notificationTitles().contains("Double rewards"));
        assertTrue(notificationTitles().contains("New server"));

        // A second start command with a new id must not post the same two messages again. The
        // sleep gives its fetch time to land before the count is taken.
        service.startCommand(0, 2);
        Thread.sleep(200);
        idle();
        assertEquals(2, notificationTitles().size());
    }

    @Test
    public void aServerPushWithNoRunningTaskIsStillShown() throws InterruptedException {
        Intent polling = pollingIntent();
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of());
        Robolectric.buildService(ZTGaintSmartPushService.class, polling).create().startCommand(0, 1);
        await(() -> notificationTitles().contains("New server"));
    }

    @Test
    public void frequencyFollowsTheHourOfTheConfig() {
        // The expected values trace the lookup. An empty config gives 60, and "0:15" gives 15 at
        // hour 10. With "9:200\n10:100", hour 9 gives 200 and hours 23 and 0 both give 100. So an
        // hour takes the entry of the latest hour at or before it, and falls back to the last
        // entry when it comes before the first.
        assertEquals(60, ZTGaintSmartPushService.getFrequencyByTime(10, ""));
        assertEquals(15, ZTGaintSmartPushService.getFrequencyByTime(10, "0:15"));
        assertEquals(200, ZTGaintSmartPushService.getFrequencyByTime(9, "9:200\n10:100"));
        assertEquals(100, ZTGaintSmartPushService.getFrequencyByTime(23, "9:200\n10:100"));
        assertEquals(100, ZTGaintSmartPushService.getFrequencyByTime(0, "9:200\n10:100"));
    }

    @Test
    public void xiaomiRegistrationReachesTheReceiver() {
        // isTest is set only for this extra setup and is cleared in finally, so later tests start
        // the normal way.
        WujiGiant.isTest = true;
        try {
            Robolectric.buildActivity(WujiGiant.class).setup();
        } finally {
            WujiGiant.isTest = false;
        }
        Intent answer = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals("register", answer.getStringExtra("command"));
        assertTrue(shadowOf(activity.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(receiver -> receiver.getBroadcastReceiver() instanceof WuJiMessageReceiver
                        && receiver.getIntentFilter().hasAction(answer.getAction())));
    }
}
