/*
 * Stand-in for the MF push service SDK (not served; a push server is not rebuilt): it logs the
 * account it is started for.
 */
package com.morefuntek.service.push;

import android.content.Context;
import android.util.Log;

public class MFPushManager {
    public static void startService(Context context, String account, int appid, int channel) {
        Log.i("MFPush", "startService(" + account + "," + appid + "," + channel + ")");
    }
}
