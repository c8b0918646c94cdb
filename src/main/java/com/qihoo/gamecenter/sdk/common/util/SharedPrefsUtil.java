/*
 * Reads and writes booleans in one private preferences file of the app; commit writes
 * synchronously, so a value put here can be read back at once.
 */
package com.qihoo.gamecenter.sdk.common.util;

import android.content.Context;

/** Booleans kept in the common library's preferences file. */
public class SharedPrefsUtil {
	private static final String PREFS = "qihoo_gamecenter_common";

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(key, defValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
	}
}
