package com.valrovo.ztactiveplugin;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.valrovo.ZTGameActive;
import com.ztgame.mobileappsdk.common.ZTSharedPrefs;

public class LoginJsObject {
	
	private WebView mWebView;
	private Context mContext;
	
	public LoginJsObject(WebView view , Context context) {
		 mWebView = view;
		 mContext = context;
	}
	
	@JavascriptInterface
	public void getcdkey(){
		ZTGameActive.ZTACTIVELog.d("active", "");
		ZTGameActive.getInstance().queryActiveURL();
	}
	
	@JavascriptInterface
	public void okcdkey(String cdkey){
		ZTGameActive.ZTACTIVELog.d("active", ""+cdkey);
		ZTGameActive.getInstance().doActive(cdkey);
	}
	
	@JavascriptInterface
	public void closeview(){
		
		ZTGameActive.getInstance().shouldClosed();
		ZTGameActive.ZTACTIVELog.d("active", "closeview called");
	}
	
	@JavascriptInterface
	public void setTipInfo(String content){
		String url_str = "";
		if(TextUtils.isEmpty(content)) {
			url_str = "javascript:hide_tip_js();";
		}else {
			// escape so the text cannot leave the quoted JS string literal
			content = content.replace("\\", "\\\\").replace("'", "\\'");
			String new_content = content;
			if(content.contains("\n")) {
				new_content = content.replace("\n", "\\n");
			}
			url_str = String.format("javascript:set_tip_info('%s');show_tip_js();",new_content);
			
		}
		final String url = url_str;
		mWebView.post(new Runnable() {
			@Override
			public void run() {
				mWebView.loadUrl(url);
			}
		});
	}
	
	@JavascriptInterface
	public void document_loaded() {
		String tip = ZTSharedPrefs.getString(mContext, "");
		setTipInfo(tip);
	}
}
