/*
 * Stand-in for the platform sign-in/billing SDK (not served; sign-in and billing services are not
 * rebuilt). It answers the game through IZTListener the way the SDK does: init is what 8, login
 * what 1 with a local account, payment what 3 (always unpaid: errcode -1), quit what 4 from a
 * plain dialog, logout what 7 and the QQ group check what 20. Every call is logged with the tag
 * "ztgame". The channel number is the system property ztgame.platform (default 1).
 */
package com.ztgame.mobileappsdk.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class IZTLibBase {
	private static final String TAG = "ztgame";
	private static IZTLibBase instance;
	private static final Map<String, String> userInfo = new HashMap<String, String>();
	/** Billing answers unpaid; only code among the tests sets this. */
	static boolean paid = false;

	final Activity activity;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private IZTListener listener;
	private String gameId;
	private boolean logined = false;

	private IZTLibBase(Activity activity) {
		this.activity = activity;
	}

	public static void newInstance(Activity activity) {
		instance = new IZTLibBase(activity);
	}

	public static IZTLibBase getInstance() {
		return instance;
	}

	public static Map<String, String> getUserInfo() {
		return userInfo;
	}

	private void answer(final int what, final int errcode, final JSONObject json) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onFinished(what, errcode, json);
			}
		});
	}

	private static JSONObject json(Object... pairs) {
		JSONObject json = new JSONObject();
		try {
			for (int i = 0; i < pairs.length; i += 2) {
				json.put((String) pairs[i], pairs[i + 1]);
			}
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return json;
	}

	public void initZTGame(String gameId, String appName, boolean landscape, IZTListener listener) {
		Log.i(TAG, "initZTGame(" + gameId + "," + appName + "," + landscape + ")");
		this.gameId = gameId;
		this.listener = listener;
		ZTSharedPrefs.putPair(activity, "game_id", gameId);
		ZTSharedPrefs.putPair(activity, "channel_id", String.valueOf(getPlatform()));
		answer(8, 0, json("game_id", gameId, "channel", getPlatform()));
	}

	public void enableDebugMode() {
		Log.i(TAG, "enableDebugMode()");
	}

	public int getPlatform() {
		return Integer.parseInt(System.getProperty("ztgame.platform", "1"));
	}

	/** Signs in the device's last local account, or a new one; the token is fresh. */
	public void loginZTGame(String type, String appName, boolean landscape) {
		Log.i(TAG, "loginZTGame(" + type + "," + appName + "," + landscape + ")");
		String accid = ZTSharedPrefs.getString(activity, "accid");
		if (accid.isEmpty()) {
			accid = String.valueOf(new Random().nextInt(Integer.MAX_VALUE));
			ZTSharedPrefs.putPair(activity, "accid", accid);
		}
		logined = true;
		userInfo.put("accid", accid);
		userInfo.put("game_id", gameId);
		answer(1, 0, json("token", UUID.randomUUID().toString(), "accid", accid, "mac", "02:00:00:00:00:00",
				"channel", getPlatform()));
	}

	public boolean isLogined() {
		return logined;
	}

	public void setZoneId(String zoneId) {
		Log.i(TAG, "setZoneId(" + zoneId + ")");
	}

	public void payZTGame(ZTPayInfo info) {
		Log.i(TAG, "payZTGame(" + info.amount + "," + info.moneyName + "," + info.productName + ","
				+ info.monthCard + "," + info.exchangeRatio + "," + info.extra + "," + info.productId + ")");
		answer(3, paid ? 0 : -1, json("extra", info.extra));
	}

	public boolean isHasQuitDialog() {
		return true;
	}

	/** Asks in a plain dialog: quitting answers errcode 0, staying answers errcode 2. */
	public void quitZTGame() {
		Log.i(TAG, "quitZTGame()");
		new AlertDialog.Builder(activity).setMessage("Quit?")
				.setPositiveButton("Quit", (dialog, which) -> answer(4, 0, json()))
				.setNegativeButton("Stay", (dialog, which) -> answer(4, 2, json()))
				.show();
	}

	public void logoutZtgame() {
		Log.i(TAG, "logoutZtgame()");
		logined = false;
		userInfo.clear();
		answer(7, 0, json());
	}

	public boolean isHasSwitchAccountZTGame() {
		return true;
	}

	/** Signs the current account out and a fresh one in. */
	public void switchAccountZTGame() {
		Log.i(TAG, "switchAccountZTGame()");
		logoutZtgame();
		loginZTGame("0", null, true);
	}

	public void enterCenterZTGame() {
		Log.i(TAG, "enterCenterZTGame()");
	}

	public void openBBSZTGame(String gameId, String channelId) {
		Log.i(TAG, "openBBSZTGame(" + gameId + "," + channelId + ")");
	}

	public void isHasJoinQQGroup() {
		answer(20, 0, json());
	}

	public void joinQQGroup() {
		Log.i(TAG, "joinQQGroup()");
	}

	public void loginOkZTGame(String roleId, String roleName, String roleLevel, String zoneId, String zoneName) {
		Log.i(TAG, "loginOkZTGame(" + roleId + "," + roleName + "," + roleLevel + "," + zoneId + "," + zoneName + ")");
	}

	public void createRoleZTGame(String roleId, String roleName, String roleLevel, String zoneId, String zoneName) {
		Log.i(TAG, "createRoleZTGame(" + roleId + "," + roleName + "," + roleLevel + "," + zoneId + "," + zoneName + ")");
	}

	public void roleLevelUpZTGame(String roleId, String roleName, String zoneId, String zoneName, int roleLevel) {
		Log.i(TAG, "roleLevelUpZTGame(" + roleId + "," + roleName + "," + zoneId + "," + zoneName + "," + roleLevel + ")");
	}

	public void onPauseZTGame() {
	}

	public void onStopZTGame() {
	}

	public void onResumeZTGame() {
	}

	public void destroyZTGame() {
		Log.i(TAG, "destroyZTGame()");
	}

	public void onStartZTGame() {
	}

	public void onRestartZTGame() {
	}

	public void onConfigurationChangedZTGame(Configuration config) {
	}

	public void onNewIntentZTGame(Intent intent) {
	}

	public void onSaveInstanceState(Bundle bundle) {
	}

	public void onActivityResultZTGame(int requestCode, int resultCode, Intent data) {
	}
}
