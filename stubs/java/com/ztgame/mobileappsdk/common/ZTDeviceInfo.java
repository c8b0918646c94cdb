/*
 * Stand-in for the platform SDK's device information (the SDK is not served): the device id is
 * the device's Android id.
 */
package com.ztgame.mobileappsdk.common;

import android.provider.Settings;

public class ZTDeviceInfo {
	private static final ZTDeviceInfo instance = new ZTDeviceInfo();

	public static ZTDeviceInfo getInstance() {
		return instance;
	}

	public String getDeviceId() {
		return Settings.Secure.getString(IZTLibBase.getInstance().activity.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}
}
