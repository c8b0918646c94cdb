/*
 * Stand-in for the platform SDK's preference helper (the SDK is not served): one
 * SharedPreferences file shared by the SDK, the smart push and the activation page.
 */
package com.ztgame.mobileappsdk.common;

import android.content.Context;
import android.content.SharedPreferences;

public class ZTSharedPrefs {
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("ztgame_sdk", Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key) {
		return prefs(context).getString(key, "");
	}

	public static boolean getBoolean(Context context, String key) {
		return prefs(context).getBoolean(key, false);
	}

	public static void putPair(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).apply();
	}

	public static void putPair(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).apply();
	}
}
