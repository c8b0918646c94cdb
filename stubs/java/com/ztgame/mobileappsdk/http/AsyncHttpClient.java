/*
 * Stand-in for the platform SDK's asynchronous HTTP client (the SDK is not served): each request
 * runs over HttpURLConnection on its own thread, and its result reaches the handler on the main
 * thread (onSuccess for a 2xx answer, else onFailure).
 */
package com.ztgame.mobileappsdk.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AsyncHttpClient {
	private final Handler handler = new Handler(Looper.getMainLooper());

	public void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		String query = params.encode();
		send(query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query, null, responseHandler);
	}

	public void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		send(url, params.encode(), responseHandler);
	}

	private void send(final String url, final String body, final AsyncHttpResponseHandler responseHandler) {
		new Thread() {
			@Override
			public void run() {
				String content = null;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					if (body != null) {
						connection.setDoOutput(true);
						connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
						try (OutputStream out = connection.getOutputStream()) {
							out.write(body.getBytes("UTF-8"));
						}
					}
					int status = connection.getResponseCode();
					InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
					content = in == null ? "" : read(in);
					if (status / 100 != 2) {
						throw new IOException("HTTP " + status);
					}
					final String success = content;
					handler.post(() -> responseHandler.onSuccess(success));
				} catch (final IOException e) {
					final String failure = content;
					handler.post(() -> responseHandler.onFailure(e, failure));
				}
			}
		}.start();
	}

	private static String read(InputStream in) throws IOException {
		try (InputStream stream = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = stream.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		}
	}
}
