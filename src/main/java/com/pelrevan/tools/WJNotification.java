/*
 * Posts a status-bar notification whose tap reopens the game activity.
 */
package com.pelrevan.tools;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.pelrevan.R;
import com.pelrevan.Wuji;

public class WJNotification {
    public static boolean setNotification(String message, String title, String info, int icon, int type) {
        // Posts only when the app is in the background or type is nonzero, and returns whether it
        // posted; type 0 while the game is in front gives false and shows nothing.
        if (Wuji.getGameActivity().isAppBackground() || type != 0) {
            NotificationManager mNotificationManager = (NotificationManager) Wuji.getGameActivity().getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = new Notification(R.drawable.icon, message, System.currentTimeMillis());
            notification.defaults = Notification.DEFAULT_LIGHTS;
            Intent intent = new Intent(Wuji.getGameActivity(), Wuji.getGameActivity().getClass());
            PendingIntent pt = PendingIntent.getActivity(Wuji.getGameActivity(), 0, intent, 0);
            notification.setLatestEventInfo(Wuji.getGameActivity(), title, info, pt);
            // The app's uid is the notification id, so each new notice replaces the previous one,
            // and Wuji.onResume cancels it by the same id.
            mNotificationManager.notify(Wuji.getGameActivity().getApplication().getApplicationInfo().uid, notification);
            return true;
        }
        return false;
    }
}
