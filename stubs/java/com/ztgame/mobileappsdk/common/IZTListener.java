/*
 * Stand-in for the platform sign-in/billing SDK's result listener (the SDK is not served).
 */
package com.ztgame.mobileappsdk.common;

import org.json.JSONObject;

public interface IZTListener {
	void onFinished(int what, int errcode, JSONObject json_obj);
}
