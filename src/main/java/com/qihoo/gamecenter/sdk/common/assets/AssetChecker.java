package com.qihoo.gamecenter.sdk.common.assets;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.util.ToastUtil;

import java.io.IOException;
import java.util.Arrays;

public class AssetChecker {
	private static boolean assetsChecked = false;

	public static boolean checkAssets(Context context) {
		if (assetsChecked)
			return true;
		boolean isPayOnly = "SOCIAL_PAY".equals("PAY");
		int found;
		try {
			int expectedCount = isPayOnly ? 5 : 6;
			String[] assetNames = context.getAssets().list("");
			if (assetNames.length != expectedCount) {
				ToastUtil.showToast(context, "没有找到assets/360sdk_res资源");
				return false;
			}
			Arrays.sort(assetNames);
			found = 0;
			// expected assets are numbered 1..7, without 6 (and without 4 for pay-only builds)
			for (int k = 1; ; ++k) {
				if (k > 7) {
					assetsChecked = true;
					break;
				}
				if ((isPayOnly) && (k == 4))
					continue;
				if (6 == k)
					continue;
				String str = String.format(
						"",
						new Object[] { Integer.valueOf(432),
								Integer.valueOf(k) });
				if (assetNames[found].equalsIgnoreCase(str)) {
					++found;
					continue;
				}
				ToastUtil.showToast(context, "没有找到assets/360sdk_res/"
						+ str);
				return false;
			}

		} catch (IOException e) {
			ToastUtil.showToast(context, "您没有拷贝assets/360sdk_res资源");
			return false;
		}
		return true;
	}
}
