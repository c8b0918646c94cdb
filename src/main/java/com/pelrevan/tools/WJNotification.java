package com.pelrevan.tools;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;

import com.pelrevan.R;
import com.pelrevan.Wuji;

public class WJNotification {
    public static boolean setNotification(String message, String title, String info, int icon, int type) {
        if (Wuji.getInstance_2().isAppBackground() || type != 0) {
            NotificationManager mNotificationManager = (NotificationManager) Wuji.getInstance_2().getSystemService("notification");
            Notification notification = new Notification(R.drawable.icon, message, System.currentTimeMillis());
            notification.defaults = 4;
            Intent intent = new Intent(Wuji.getInstance_2(), Wuji.getInstance_2().getClass());
            PendingIntent pt = PendingIntent.getActivity(Wuji.getInstance_2(), 0, intent, 0);
            notification.setLatestEventInfo(Wuji.getInstance_2(), title, info, pt);
            mNotificationManager.notify(Wuji.getInstance_2().getApplication().getApplicationInfo().uid, notification);
            return true;
        }
        return false;
    }
}
