/*
 * Stand-in for the Xiaomi push SDK's client (not served; its push server is not rebuilt): each
 * command is answered at once with success, as a broadcast to the app's PushMessageReceiver
 * (registration carries a fresh registration id).
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
    public static final String COMMAND_SET_ACCOUNT = "set-account";

    public static void registerPush(Context context, String appId, String appKey) {
        answer(context, COMMAND_REGISTER, UUID.randomUUID().toString());
    }

    public static void setUserAccount(Context context, String userAccount, String category) {
        answer(context, COMMAND_SET_ACCOUNT, userAccount);
    }

    private static void answer(Context context, String command, String argument) {
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_COMMAND, command);
        intent.putExtra(PushMessageReceiver.EXTRA_ARGUMENT, argument);
        context.sendBroadcast(intent);
    }
}
