/*
 * A dialog that cannot be cancelled and holds a WebView. The WebView loads the bundled activation
 * page and exposes a LoginJsObject to the page's script, and show and dismiss keep a static isShow
 * flag in step.
 */
package com.valrovo.ztactiveplugin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;

/** The activation window: a dialog showing the activation page, whose script talks to LoginJsObject. */
public class ZTActiveView extends Dialog {
	public static final String PAGE_URL = "file:///android_asset/ztactive.html";
	/**
	 * Shared by every instance, so it tells only whether the last one shown or dismissed is open.
	 */
	public static boolean isShow = false;

	@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
	public ZTActiveView(Activity activity) {
		super(activity);
		// Back and outside touches cannot close it; only dismiss does.
		setCancelable(false);
		WebView webView = new WebView(activity);
		webView.getSettings().setJavaScriptEnabled(true);
		// The page's script reaches the object under the name "ztactive".
		webView.addJavascriptInterface(new LoginJsObject(webView, activity), "ztactive");
		webView.loadUrl(PAGE_URL);
		setContentView(webView);
	}

	@Override
	public void show() {
		super.show();
		isShow = true;
	}

	@Override
	public void dismiss() {
		super.dismiss();
		isShow = false;
	}
}
