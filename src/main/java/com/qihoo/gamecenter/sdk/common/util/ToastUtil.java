package com.qihoo.gamecenter.sdk.common.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.gamecenter.sdk.common.graphics.DrawableUtil;

import java.lang.ref.WeakReference;

public class ToastUtil {
	private static WeakReference lastToast;

	public static void showToast(Context context, String paramStrog) {
		showToast(context, paramStrog, 0);
	}

	public static void showToast(Context context,
			String textStr, int duration) {
		showToastWithGravity(context, textStr, duration, 80);
	}

	public static void showToastWithGravity(Context context,
			String textStr, int duration, int gravity) {
		LogUtil.log(
				"ToastUtil",
				"Going to toast: ",
				(Object[]) new String[] {
						textStr
				});
		if ((context == null) || (TextUtils.isEmpty(textStr)))
			return;
		Object localToast = null;
		if ((lastToast == null)
				|| ((localToast = (Toast) lastToast.get()) == null)
				|| (((Toast) localToast).getView() == null)) {
			int padding = DisplayUtil.dipToPx(context, 10.0F);
			TextView localTextView = new TextView(context);
			localTextView.setGravity(1);
			localTextView.setTextColor(-300544);
			Drawable localDrawable = DrawableUtil.createDrawable(context, "",
					-1073741811);
			localTextView.setBackgroundDrawable(localDrawable);
			localTextView.setPadding(padding, padding, padding, padding);
			localTextView.setTextSize(1, DisplayUtil.scaleTextSize(context, 13.3F));
			localToast = new Toast(context);
			((Toast) localToast).setView(localTextView);
			lastToast = new WeakReference(localToast);
		}
		if (localToast == null)
			return;
		int height = 0;
		if (gravity == 48)
			height = DisplayUtil.dipToPx(context, 80.0F);
		else if (gravity == 80)
			height = context.getResources().getDisplayMetrics().heightPixels / 5;
		((Toast) localToast).setGravity(gravity, 0, height);
		if (((Toast) localToast).getView() != null)
			((TextView) ((Toast) localToast).getView()).setText(textStr);
		((Toast) localToast).setDuration(duration);
		((Toast) localToast).show();
	}

	public static void showTopToast(Context context, String paramStrog) {
		showTopToast(context, paramStrog, 0);
	}

	public static void showTopToast(Context context,
			String text, int duration) {
		showToastWithGravity(context, text, duration, 48);
	}

	public static void showToastWithGravity(Context context,
			String text, int gravity) {
		showToastWithGravity(context, text, 0, gravity);
	}
}
