package com.qihoo.gamecenter.sdk.common.util;

import android.content.Context;
import android.util.DisplayMetrics;

/** Sizes for the screen: dip to pixels, and text sizes scaled from a 360 dp short side. */
public class DisplayUtil {
	public static int dipToPx(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5F);
	}

	public static float scaleTextSize(Context context, float size) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		float shortSideDp = Math.min(metrics.widthPixels, metrics.heightPixels) / metrics.density;
		return size * shortSideDp / 360F;
	}
}
