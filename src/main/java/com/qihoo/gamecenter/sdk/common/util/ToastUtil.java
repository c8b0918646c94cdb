package com.qihoo.gamecenter.sdk.common.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.gamecenter.sdk.common.graphics.DrawableUtil;

import java.lang.ref.WeakReference;

public class ToastUtil {
	private static WeakReference<Toast> lastToast;

	public static void showToast(Context context, String text) {
		showToast(context, text, Toast.LENGTH_SHORT);
	}

	public static void showToast(Context context,
			String textStr, int duration) {
		showToastWithGravity(context, textStr, duration, Gravity.BOTTOM);
	}

	public static void showToastWithGravity(Context context,
			String textStr, int duration, int gravity) {
		LogUtil.log(
				"ToastUtil",
				"Going to toast: ",
				textStr);
		if ((context == null) || (TextUtils.isEmpty(textStr)))
			return;
		Toast toast = null;
		if ((lastToast == null)
				|| ((toast = lastToast.get()) == null)
				|| (toast.getView() == null)) {
			int padding = DisplayUtil.dipToPx(context, 10.0F);
			TextView textView = new TextView(context);
			textView.setGravity(Gravity.CENTER_HORIZONTAL);
			textView.setTextColor(-300544);
			Drawable background = DrawableUtil.createDrawable(context, "",
					-1073741811);
			textView.setBackgroundDrawable(background);
			textView.setPadding(padding, padding, padding, padding);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DisplayUtil.scaleTextSize(context, 13.3F));
			toast = new Toast(context);
			toast.setView(textView);
			lastToast = new WeakReference<Toast>(toast);
		}
		if (toast == null)
			return;
		int height = 0;
		if (gravity == Gravity.TOP)
			height = DisplayUtil.dipToPx(context, 80.0F);
		else if (gravity == Gravity.BOTTOM)
			height = context.getResources().getDisplayMetrics().heightPixels / 5;
		toast.setGravity(gravity, 0, height);
		if (toast.getView() != null)
			((TextView) toast.getView()).setText(textStr);
		toast.setDuration(duration);
		toast.show();
	}

	public static void showTopToast(Context context, String text) {
		showTopToast(context, text, Toast.LENGTH_SHORT);
	}

	public static void showTopToast(Context context,
			String text, int duration) {
		showToastWithGravity(context, text, duration, Gravity.TOP);
	}

	public static void showToastWithGravity(Context context,
			String text, int gravity) {
		showToastWithGravity(context, text, Toast.LENGTH_SHORT, gravity);
	}
}
