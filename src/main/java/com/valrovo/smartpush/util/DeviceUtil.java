package com.valrovo.smartpush.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class DeviceUtil {

	public static String getDeviceMode(){
		
		return android.os.Build.MODEL;
	}	
	

	public static String getDeviceId(Context ctx) {
		String deviceId = "";
		try {			
			TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			if (telephonyManager != null){
				deviceId = telephonyManager.getDeviceId();
				telephonyManager.getSubscriberId();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return deviceId;
	}
	

	
	public static String getAndroidId(Context ctx){
		String id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id;
	}

	public static String getDeviceMac(Context ctx) {
		WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);

		String appMac = wifi.getConnectionInfo().getMacAddress();

		if(TextUtils.isEmpty(appMac)){
			appMac = "";
		}
		return appMac;

	}
	
	public static String getLocalIpAddress(){  
		try {  
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {  
				NetworkInterface netInterface = en.nextElement();  
				for (Enumeration<InetAddress> enumIpAddr = netInterface.getInetAddresses(); enumIpAddr.hasMoreElements();) {  
					InetAddress inetAddress = enumIpAddr.nextElement();  
					if (!inetAddress.isLoopbackAddress()  && inetAddress instanceof Inet4Address) {             
						return inetAddress.getHostAddress();  
					}  
				}  
			}  
		} catch (Exception e) {  
			e.printStackTrace();  
		}  
		return null;  
	}
	
	public static boolean isNetAvailable(Context ctx) {
		boolean hasAvailableNet = false;
		ConnectivityManager cm = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null) {
			final NetworkInfo.State state = info.getState();
			if (state == NetworkInfo.State.CONNECTED) {
				hasAvailableNet = true;
			}
		}
		return hasAvailableNet;
	}
}
