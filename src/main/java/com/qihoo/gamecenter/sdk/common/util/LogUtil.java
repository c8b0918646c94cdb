package com.qihoo.gamecenter.sdk.common.util;

import android.util.Log;

import java.util.Arrays;

/** Logs a message followed by its arguments. */
public class LogUtil {
	public static void log(String tag, String msg, Object... args) {
		Log.d(tag, args.length == 0 ? msg : msg + Arrays.toString(args));
	}
}
