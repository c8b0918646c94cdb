/*
 * Debug-only logger: messages are dropped until setDebugMode(true), are written at debug level,
 * and use a fixed tag when the given tag is empty.
 */
package com.valrovo.smartpush;

import android.text.TextUtils;
import android.util.Log;

public class PushLog {
	private static final String TAG = "GiantSmartPush";
	private static boolean mIsDebug = false;
	
	public static void setDebugMode(boolean isDebug){
		mIsDebug = isDebug;
	}
	
	public static void i(String tag, String info){
		if(mIsDebug) 
		{		
			if(TextUtils.isEmpty(tag)){
				Log.d(TAG, info);
			}else{
				Log.d(tag, info);
			}
		}
	}
	
}
