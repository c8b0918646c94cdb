package com.qihoo.gamecenter.sdk.common.graphics;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.qihoo.gamecenter.sdk.common.util.DisplayUtil;

/** Backgrounds: the named drawable of the app, else a rounded rectangle of the given colour. */
public class DrawableUtil {
	public static Drawable createDrawable(Context context, String name, int color) {
		int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
		if (id != 0) {
			return context.getResources().getDrawable(id, context.getTheme());
		}
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(color);
		drawable.setCornerRadius(DisplayUtil.dipToPx(context, 5.0F));
		return drawable;
	}
}
