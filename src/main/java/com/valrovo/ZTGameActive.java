package com.valrovo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.valrovo.ztactiveplugin.IMZTActiveTListener;
import com.valrovo.ztactiveplugin.ZTActiveView;
import com.ztgame.mobileappsdk.http.AsyncHttpClient;
import com.ztgame.mobileappsdk.http.AsyncHttpResponseHandler;
import com.ztgame.mobileappsdk.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The account activation check. The activation server answers each query and each key with a
 * JSON object whose code goes to the listener unchanged, with its msg as the result text; a
 * failed request answers -1 with the error. The window stays until the server activates the
 * account.
 */
public class ZTGameActive {
	public static final String QUERY_URL = "http://active.example/api/active/query";
	public static final String ACTIVE_URL = "http://active.example/api/active/do";
	public static final String KEY_URL = "http://active.example/api/active/url";

	private static ZTGameActive instance;
	private String gameId;
	private String channel;
	private String uid;
	private Activity activity;
	private IMZTActiveTListener listener;
	private ZTActiveView view;

	public static ZTGameActive getInstance() {
		if (instance == null) {
			instance = new ZTGameActive();
		}
		return instance;
	}

	/** Keeps the account and asks the server whether it is activated. */
	public void init(String gameId, String channel, String uid, Activity activity,
			IMZTActiveTListener listener, boolean isDebug) {
		this.gameId = gameId;
		this.channel = channel;
		this.uid = uid;
		this.activity = activity;
		this.listener = listener;
		ZTACTIVELog.isDebug = isDebug;
		isActived();
	}

	private RequestParams account() {
		RequestParams params = new RequestParams();
		params.put("game_id", gameId);
		params.put("channel_id", channel);
		params.put("uid", uid);
		return params;
	}

	/** A server answer: its JSON goes to onJson; an unreadable answer or a failed request answers -1. */
	private abstract class JsonAnswer extends AsyncHttpResponseHandler {
		abstract void onJson(JSONObject json) throws JSONException;

		@Override
		public void onSuccess(String content) {
			ZTACTIVELog.d("active", content);
			try {
				onJson(new JSONObject(content));
			} catch (JSONException e) {
				listener.onFinished(-1, e.toString());
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			listener.onFinished(-1, error.toString());
		}
	}

	/** Hands the answer's code and msg to the listener. */
	private AsyncHttpResponseHandler answer() {
		return new JsonAnswer() {
			@Override
			void onJson(JSONObject json) throws JSONException {
				listener.onFinished(json.getInt("code"), json.optString("msg"));
			}
		};
	}

	public void isActived() {
		new AsyncHttpClient().get(QUERY_URL, account(), answer());
	}

	public void doActive(String cdkey) {
		RequestParams params = account();
		params.put("cdkey", cdkey);
		new AsyncHttpClient().post(ACTIVE_URL, params, answer());
	}

	/** Asks the server where a key can be had and opens that page in the browser. */
	public void queryActiveURL() {
		new AsyncHttpClient().get(KEY_URL, account(), new JsonAnswer() {
			@Override
			void onJson(JSONObject json) throws JSONException {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(json.getString("url"))));
			}
		});
	}

	public void showActiveWindow() {
		if (activity == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				view = new ZTActiveView(activity);
				view.show();
			}
		});
	}

	public void closeActiveWindow() {
		if (activity == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (view != null) {
					view.dismiss();
					view = null;
				}
			}
		});
	}

	/** The page's close button: the window closes and the listener decides what follows (code 6). */
	public void shouldClosed() {
		closeActiveWindow();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				listener.onFinished(6, "");
			}
		});
	}

	public static class ZTACTIVELog {
		static boolean isDebug = false;

		public static void d(String tag, String msg) {
			if (isDebug) {
				Log.d(tag, msg);
			}
		}
	}
}
