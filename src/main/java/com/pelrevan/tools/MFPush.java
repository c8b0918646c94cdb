/*
 * Starts the push service for an account, app id and channel, with the game activity as the
 * context.
 */
package com.pelrevan.tools;

import com.morefuntek.service.push.MFPushManager;
import com.pelrevan.Wuji;

public class MFPush {
    public static void startPushService(String account, int appid, int channel) {
        MFPushManager.startService(Wuji.getGameActivity(), account, appid, channel);
    }
}
