/*
 * Restarts push polling on boot completion, on user unlock, or on the module's own broadcast
 * action, using the dev and debug flags that startPushService saved to shared preferences.
 */
package com.valrovo.smartpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ztgame.mobileappsdk.common.ZTSharedPrefs;

public class ZTGaintSmartPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		PushLog.i("", "ZTGaintSmartPushReceiver::" + action);
		if (action.equals(Intent.ACTION_BOOT_COMPLETED)
				|| action.equals(Intent.ACTION_USER_PRESENT)
				|| action.equals("com.valrovo.push.ztgiantpush.action")
		) {
			ZTGaintSmartMsgPush.getInstance().startPushService(context, ZTSharedPrefs.getBoolean(context, "isdevtest"),ZTSharedPrefs.getBoolean(context, "isdebug"));
		}
	}
}
