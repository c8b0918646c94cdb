/*
 * Takes push-service callbacks and logs each one through wujiGa.ZTLog under the tag "TEST".
 * Messages are logged by their content, command messages by their string form. The class also
 * provides a timestamp formatter and a Handler subclass that keeps a Context.
 */
package com.syvevex.giant;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.syvevex.gateway.wujiGa;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @brief 小米推送的消息的处理
 * 
 */
public class WuJiMessageReceiver extends PushMessageReceiver {

	/**
	 * Only logs the payload; the content is not parsed or passed on.
	 */
	@Override
	public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
		wujiGa.ZTLog("TEST", "onReceivePassThroughMessage:" + message.getContent());
	}

	@Override
	public void onNotificationMessageClicked(Context context, MiPushMessage message) {
		wujiGa.ZTLog("TEST", "onNotificationMessageClicked:" + message.getContent());
	}

	@Override
	public void onNotificationMessageArrived(Context context, MiPushMessage message) {
		wujiGa.ZTLog("TEST", "onNotificationMessageArrived:" + message.getContent());
	}

	/**
	 * Command results are logged whole via toString, not by content.
	 */
	@Override
	public void onCommandResult(Context context, MiPushCommandMessage message) {
		wujiGa.ZTLog("TEST", "onCommandResult:" + message.toString());
	}

	@Override
	public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
		wujiGa.ZTLog("TEST", "onReceiveRegisterResult:" + message.toString());
	}

	@SuppressLint("SimpleDateFormat")
	public static String getSimpleDate() {
		// "hh" is a 12-hour clock with no AM/PM marker, so 13:05:09 prints as 01:05:09; the year
		// is left out and the default locale is used.
		SimpleDateFormat tempDate = new SimpleDateFormat("MM-dd hh:mm:ss");
		Date date = new Date();
		return tempDate.format(date);// 将当前时间格式化为需要的类型
	}

	/**
	 * Stores the Context given at construction.
	 */
	public static class WujiMsgHandler extends Handler {

		private Context context;

		public WujiMsgHandler(Context context) {
			this.context = context;
		}

		@Override
		public void handleMessage(Message msg) {
			// The cast throws ClassCastException if msg.obj is not a String; a null obj passes.
			String str = (String) msg.obj;
		}
	}
}
