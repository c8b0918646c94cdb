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

	public static Map getPayStats(Context paramContext) {
		SharedPreferences localSharedPreferences = paramContext
				.getSharedPreferences("pay_start_time", 0);
		Long localLong1 = Long.valueOf(localSharedPreferences
				.getLong("pay_time", 0L));
		Long localLong2 = Long
				.valueOf(localSharedPreferences.getLong("pay_amount", 0L));
		HashMap localHashMap = new HashMap();
		if (localLong1.longValue() != 0L) {
			localHashMap.put(
					"duration_time",
					String.valueOf(System.currentTimeMillis() / 1000L
							- localLong1.longValue()));
			localHashMap.put("pay_amount",
					String.valueOf(localLong2.longValue() / 100L));
		}
		return localHashMap;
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

	public static boolean isUserExperience(Context paramContext) {
		return SharedPrefsUtil.getBoolean(paramContext,
				"com.qihoo.gamecenter.plugin.common.user_experience", true);
	}

	public static Map reasonParams(String paramString) {
		HashMap localHashMap = new HashMap();
		localHashMap.put("reason", paramString);
		return localHashMap;
	}

	public static void savePayAmount(Context paramContext, Long paramLong) {
		paramContext.getSharedPreferences("pay_start_time", 0).edit()
				.putLong("pay_amount", paramLong.longValue()).commit();
	}

	public static void savePayStart(Context paramContext, Long paramLong) {
		SharedPreferences localSharedPreferences = paramContext
				.getSharedPreferences("pay_start_time", 0);
		localSharedPreferences
				.edit()
				.putLong("pay_time", System.currentTimeMillis() / 1000L)
				.commit();
		localSharedPreferences.edit().putLong("pay_amount", paramLong.longValue())
				.commit();
	}

	public static void setUserExperience(Context paramContext,
			boolean paramBoolean) {
		SharedPrefsUtil.putBoolean(paramContext,
				"com.qihoo.gamecenter.plugin.common.user_experience",
				paramBoolean);
	}
}
