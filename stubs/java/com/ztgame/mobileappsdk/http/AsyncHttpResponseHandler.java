/*
 * Stand-in for the platform SDK's HTTP response handler (the SDK is not served): callers override
 * the two results.
 */
package com.ztgame.mobileappsdk.http;

public class AsyncHttpResponseHandler {
	public void onSuccess(String content) {
	}

	public void onFailure(Throwable error, String content) {
	}
}
