package com.qihoo.gamecenter.sdk.common.stats;

import android.content.Context;
import android.content.SharedPreferences;

import com.qihoo.gamecenter.sdk.common.util.SharedPrefsUtil;

import java.util.HashMap;
import java.util.Map;

public class PayStats {
	public static String sdkType = "";
	private static String cachedType = null;

	static {
		initType();
	}

	public static Map getPayStats(Context context) {
		SharedPreferences prefs = context
				.getSharedPreferences("pay_start_time", Context.MODE_PRIVATE);
		long payTime = prefs.getLong("pay_time", 0L);
		long payAmount = prefs.getLong("pay_amount", 0L);
		HashMap stats = new HashMap();
		if (payTime != 0L) {
			stats.put(
					"duration_time",
					String.valueOf(System.currentTimeMillis() / 1000L
							- payTime));
			stats.put("pay_amount",
					String.valueOf(payAmount / 100L));
		}
		return stats;
	}

	public static String getType() {
		if (cachedType == null)
			cachedType = "";
		return cachedType;
	}

	public static void initType() {
		if ("SOCIAL".equalsIgnoreCase("SOCIAL_PAY")) {
			sdkType = "";
			return;
		}
		if ("SOCIAL_PAY".equalsIgnoreCase("SOCIAL_PAY")) {
			sdkType = "";
			return;
		}
		if ("PAY".equalsIgnoreCase("SOCIAL_PAY"))
			sdkType = "";
	}

	public static boolean isUserExperience(Context context) {
		return SharedPrefsUtil.getBoolean(context,
				"com.qihoo.gamecenter.plugin.common.user_experience", true);
	}

	public static Map reasonParams(String reason) {
		HashMap params = new HashMap();
		params.put("reason", reason);
		return params;
	}

	public static void savePayAmount(Context context, Long amount) {
		context.getSharedPreferences("pay_start_time", Context.MODE_PRIVATE).edit()
				.putLong("pay_amount", amount).commit();
	}

	public static void savePayStart(Context context, Long amount) {
		SharedPreferences prefs = context
				.getSharedPreferences("pay_start_time", Context.MODE_PRIVATE);
		prefs
				.edit()
				.putLong("pay_time", System.currentTimeMillis() / 1000L)
				.commit();
		prefs.edit().putLong("pay_amount", amount)
				.commit();
	}

	public static void setUserExperience(Context context,
			boolean enabled) {
		SharedPrefsUtil.putBoolean(context,
				"com.qihoo.gamecenter.plugin.common.user_experience",
				enabled);
	}
}
