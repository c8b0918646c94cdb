/*
 * Singleton front end for the push module. setDebugMode and setDevTestMode only set in-memory
 * flags. startPushService copies those flags into shared preferences, where the boot receiver
 * reads them back, then schedules ZTGaintSmartPushService through PollingUtils at the stored
 * polling frequency or the service's default. stopPushService cancels through the same utility.
 * reportUserInfo stores the user id as the account id that the service sends with each fetch, then
 * posts the device code to the device-report endpoint.
 */
package com.valrovo.smartpush;

import android.content.Context;
import android.text.TextUtils;

import com.valrovo.smartpush.util.DeviceUtil;
import com.ztgame.mobileappsdk.common.ZTSharedPrefs;
import com.ztgame.mobileappsdk.http.AsyncHttpClient;
import com.ztgame.mobileappsdk.http.AsyncHttpResponseHandler;
import com.ztgame.mobileappsdk.http.RequestParams;

public class ZTGaintSmartMsgPush {
	private static ZTGaintSmartMsgPush instance = null;
	//内网测试模式
	private boolean isDevTest = false;
	private boolean isDebug = false;

	/*
	 * 获取单例
	 */
	public static ZTGaintSmartMsgPush getInstance() {
		// Created lazily on first call; the service and receiver reach the same dev and debug
		// flags through this instance.
		if (instance == null) {
			instance = new ZTGaintSmartMsgPush();
		}
		return instance;
	}

	
	/**
	 * 打开关闭debug模式 
	 * @param flag		true 或者false
	 */
	public void setDebugMode(boolean flag) {
		PushLog.setDebugMode(flag);
		isDebug = flag;
	}
	
	/**
	 * 用于设置拉取消息和向服务器上报deviceID接口的改为内网的地址 
	 * @param flag	true 或者false
	 */
	public void setDevTestMode(boolean flag) {
		isDevTest = flag;
	}
	
	public boolean isDevTestMode() {
		return isDevTest;
	}

	/**
	 * 启动消息接收服务 
	 * @param context
	 */
	public void startPushService(Context context) {
		// Saved so that ZTGaintSmartPushReceiver can restart polling after a reboot with the same
		// modes, because these in-memory flags do not survive the process.
		ZTSharedPrefs.putPair(context, "isdevtest", isDevTest);
		ZTSharedPrefs.putPair(context, "isdebug",isDebug);

		PushLog.i("", "startPushService---isDevTest--" + isDevTest + "---isdebug--"
				+ isDebug);
		// Uses the stored frequency when it is a non-empty string, otherwise
		// DEFAULT_START_REQUEST_TIME; a non-numeric value makes Integer.valueOf throw
		// NumberFormatException.
		int nowFrequency = Integer.valueOf((ZTSharedPrefs.getString(context,
				PushConst.PUSH_FREQUENCY) != null)
				&& !"".equals(ZTSharedPrefs.getString(context,
						PushConst.PUSH_FREQUENCY)) ? ZTSharedPrefs.getString(
				context, PushConst.PUSH_FREQUENCY)
				: ZTGaintSmartPushService.DEFAULT_START_REQUEST_TIME);

		PollingUtils.startPollingService(context.getApplicationContext(),
				nowFrequency, ZTGaintSmartPushService.class,
				ZTGaintSmartPushService.ACTION);
	}
	
	/**
	 * Restart path used by the receiver: unlike the public overload, it first applies the given
	 * flags to this instance and to PushLog's debug switch, then saves them and schedules polling.
	 */
	protected void startPushService(Context context, Boolean isdevtest,Boolean isdebug) {
		ZTSharedPrefs.putPair(context, "isdevtest", isdevtest);
		ZTSharedPrefs.putPair(context, "isdebug",isdebug);
		setDebugMode(isdebug);
		isDevTest = isdevtest;
		PushLog.i("", "startPushService---isDevTest--" + isDevTest + "---isdebug--"
				+ isDebug);
		int nowFrequency = Integer.valueOf((ZTSharedPrefs.getString(context,
				PushConst.PUSH_FREQUENCY) != null)
				&& !"".equals(ZTSharedPrefs.getString(context,
						PushConst.PUSH_FREQUENCY)) ? ZTSharedPrefs.getString(
				context, PushConst.PUSH_FREQUENCY)
				: ZTGaintSmartPushService.DEFAULT_START_REQUEST_TIME);

		PollingUtils.startPollingService(context.getApplicationContext(),
				nowFrequency, ZTGaintSmartPushService.class,
				ZTGaintSmartPushService.ACTION);
	}


	/**
	 * 暂停消息接收服务 
	 * @param context
	 */
	public void stopPushService(Context context) {
		PushLog.i("", "stopPushService");
		PollingUtils.stopPollingService(context.getApplicationContext(),
				ZTGaintSmartPushService.class, ZTGaintSmartPushService.ACTION);
	}


	public void reportUserInfo(Context context, String userId) {
		String gameId = ZTSharedPrefs.getString(context, "game_id");
		String channelId = ZTSharedPrefs.getString(context, "channel_id");
		// The old account id is read only for logging; the next line overwrites it with userId,
		// which the service later sends as accId.
		String accId = ZTSharedPrefs.getString(context, "accid");
		PushLog.i("", "sharepreference accid=" + accId + ",game userid=" + userId);
		ZTSharedPrefs.putPair(context, "accid", userId);
		
		if (DeviceUtil.isNetAvailable(context)) {
			RequestParams param = new RequestParams();
			String deviceId = getDeviceId(context);
			// mac and ip appear only in the log line below and are not added to the request
			// parameters.
			String mac = DeviceUtil.getDeviceMac(context);
			String ip = DeviceUtil.getLocalIpAddress();
			String deviceMode = DeviceUtil.getDeviceMode();

			param.put("game_id", gameId);
			param.put("channel_id", channelId);
			param.put("uid", userId);
			param.put("code", deviceId);
			param.put("ver", deviceMode);

			String url = PushConst.PUSH_SAVE_DEVICE_URL;
			// Dev mode selects the dev device-report endpoint; the response is only logged, with
			// no retry on failure.
			if (isDevTest) {
				url = PushConst.PUSH_SAVE_DEVICE_DEV_URL;
			}
			
			PushLog.i("", url+"?game_id="+gameId+"&channel_id="+channelId+"&uid="+userId+"&code="+deviceId+"&ver="+deviceMode+"&mac="+mac+"&ip="+ip);

			
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(url, param, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					PushLog.i("", "onSuccess" + content);
				}

				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					PushLog.i("", "onFailure:" + content);
				}
			});
		} else {
			PushLog.i("", "The network is not available!");
		}

	}

	/**
	 * Falls back to the Android ID when DeviceUtil returns an empty or null device id.
	 */
	private String getDeviceId(Context context) {
		String did = DeviceUtil.getDeviceId(context);
		if(TextUtils.isEmpty(did)){
			did = DeviceUtil.getAndroidId(context);
		}
		return did;
	}

	

}
