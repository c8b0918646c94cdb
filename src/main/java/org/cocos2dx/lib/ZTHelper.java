/*
 * Static helpers that read or change device state through the current Cocos2dxActivity: the Wi-Fi
 * MAC address, system and process memory, screen brightness, network type and product name. They
 * also open URLs or the Wi-Fi settings, RSA-encrypt a string to hex and test whether a class can
 * be loaded. init fetches ActivityManager and WifiManager lazily and caches them in static fields,
 * so the activity must exist on the first memory or MAC call. Several getters catch exceptions and
 * return "", 0, 255, null or false instead of throwing.
 */
package org.cocos2dx.lib;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Debug;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

public class ZTHelper {
    private static ActivityManager mActivityManager=null;
    private static WifiManager mWifiMgr=null;
    /**
     * Each service is fetched only while its field is still null; later calls reuse the cached
     * managers.
     */
    private static void init(){
        if(mActivityManager==null)
            mActivityManager = (ActivityManager) Cocos2dxActivity.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        if(mWifiMgr==null)
            mWifiMgr = (WifiManager) Cocos2dxActivity.getInstance().getSystemService(
                    Context.WIFI_SERVICE);

    }

    /**
     * Returns "" when there is no WifiManager, no connection info, or any exception. Otherwise
     * returns the address string that Android reports.
     */
    public static String  getLocalMacAddress() {
        try{
            init();
            WifiInfo info = (null == mWifiMgr ? null : mWifiMgr
                    .getConnectionInfo());
            if (info != null) {
                return info.getMacAddress();
            } else {
               return "";
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Device-wide available RAM in bytes, or 0 if the manager is missing or the call fails.
     */
    public static long getSystemAvaialbeMemorySize(){
        try{
            init();
            if ( mActivityManager != null) {
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                mActivityManager.getMemoryInfo(memoryInfo);
                return memoryInfo.availMem;
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Adds three kilobyte figures for this process (private dirty, PSS and shared dirty) and
     * converts the sum to bytes. For example, 10000 + 30000 + 5000 KB returns 46080000.
     */
    public static long getProcessMemoryUsed(){
        try{
            init();
            if ( mActivityManager != null) {

                int[] pids=new int[]{ android.os.Process.myPid()};
                //可以根据当前进程的id来获取内存使用状况
                mActivityManager.getProcessMemoryInfo(pids);
                Debug.MemoryInfo[] memoryInfo=mActivityManager.getProcessMemoryInfo(pids);
                long sum=0;
                // pids holds only this process's id, so index 0 is its entry.
                sum+=memoryInfo[0].getTotalPrivateDirty();
                sum+=memoryInfo[0].getTotalPss();
                sum+=memoryInfo[0].getTotalSharedDirty();
                return sum*1024;
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Posts to the UI thread because window attributes are changed there. It first switches the
     * system setting to manual mode, then clamps the level to 1..255 and maps it onto the window's
     * 0..1 scale; for example, 128 becomes about 0.502.
     */
    public static void setScreenBrightness(final int screenBrightness){
        Cocos2dxActivity.getInstance().runOnUiThread(new Runnable() {
            public void run() {
                try{
                    int sb=screenBrightness;
                    if(sb<1) sb=1;
                    if(sb>255) sb= 255;
                    try{
                        Settings.System.putInt(Cocos2dxActivity.getInstance().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                    }catch(SecurityException ex){
                        // without the write-settings grant only the window's brightness changes
                        ex.printStackTrace();
                    }
                    WindowManager.LayoutParams layoutParams = Cocos2dxActivity.getInstance().getWindow().getAttributes();
                    layoutParams.screenBrightness = (sb * (1f / 255f));
                    Cocos2dxActivity.getInstance().getWindow().setAttributes(layoutParams);

                }catch(Exception ex){
                    ex.printStackTrace();
                }

            }});

    }

    /**
     * Reads the system brightness setting, returning 255 when the setting cannot be read.
     */
    public static int getScreenBrightness(){
        int nowScreenBrightness = 255;
        try {
            nowScreenBrightness = Settings.System.getInt(Cocos2dxActivity.getInstance().getContentResolver(),Settings.System.SCREEN_BRIGHTNESS);
        }catch(Exception e){
            nowScreenBrightness = 255;
        }
        return nowScreenBrightness;
    }

    /**
     * Hands the URL to whichever app handles ACTION_VIEW for it; startActivity throws if no app
     * does.
     */
    public static void openURL(String url){
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        Cocos2dxActivity.getInstance().startActivity(intent);
    }

    public static boolean isEmulator(){
        return false;
    }

    public static String getProductName(){
        return Build.PRODUCT;
    }

    /**
     * Encrypts contxt with an RSA public key built from decimal strings: authKey is the exponent
     * and rsaModulus is the modulus. It uses PKCS#1 v1.5 padding and returns upper-case hex. It
     * returns null on any failure, such as a non-numeric key or input too long for the key size.
     */
    public static String RSAEnCrypto(String contxt,String authKey,String rsaModulus){
        String EnPassword=null;
        try{
        BigInteger bigInt_modulus=new BigInteger(rsaModulus);
        BigInteger bigInt_exponent =new BigInteger(authKey);



        RSAPublicKeySpec publicKeySpec=new RSAPublicKeySpec(bigInt_modulus,bigInt_exponent);
        KeyFactory kf=KeyFactory.getInstance("RSA");
        PublicKey publicKey=kf.generatePublic(publicKeySpec);
        Cipher cipher=Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);

        byte[] data =contxt.getBytes();
        byte[] bencryptedData = cipher.doFinal(data);

        // upper-case hex, two digits per byte
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bencryptedData.length; i++)
        {
            // Masking with 0xFF maps the signed byte to 0..255, so 0xAB becomes "AB" rather than a
            // negative value. A single digit gets a leading zero, so 0x05 becomes "05".
            int hex = bencryptedData[i] & 0xFF;
            String shex = Integer.toHexString(hex);
            if (shex.length() == 1) {
                shex = '0' + shex;
            }
            sb.append(shex.toUpperCase());}

        EnPassword = sb.toString();

        }catch(Exception e){
            EnPassword=null;
        }

        return EnPassword;


    }

    /**
     * True when Class.forName can load the name; a ClassNotFoundException is logged and gives
     * false.
     */
    public static boolean checkClass(String className){
        Class<?> cls = null;
        try {
            cls = Class.forName(className);
            if(cls != null){
                return true;
            }
        } catch (ClassNotFoundException e) {
            Log.e("MFHelper", "could not find class " + className);
        }
        return false;
    }

    /**
     * Wi-Fi is checked before mobile, so the result is 1 when both report CONNECTED. Codes 1 and 2
     * need an active network that is available; anything else gives 3.
     */
    public static int getNetworkConnectedType() {
		/*
		 * 1 : WiFi 2 : mobile 3 : other / not connected
		 */
        Context ctx = Cocos2dxActivity.getInstance();
        ConnectivityManager conMan = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = conMan.getActiveNetworkInfo();

        if (info != null) {
            boolean isAvailable = info.isAvailable();
            if (isAvailable) {
                State wiFiState = conMan.getNetworkInfo(
                        ConnectivityManager.TYPE_WIFI).getState();
                if (State.CONNECTED == wiFiState) {
                    return 1;
                } else {
                    // A device without a mobile radio has no NetworkInfo for that type.
                    NetworkInfo mobile = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    wiFiState = mobile == null ? null : mobile.getState();
                    if (State.CONNECTED == wiFiState) {
                        return 2;
                    }
                }
            }
        }
        return 3;
    }

    /**
     * Checks only the Wi-Fi network's state, without checking which network is active.
     */
    public static boolean isWiFi() {
        boolean retValue = false;
        Context ctx = Cocos2dxActivity.getInstance();
        ConnectivityManager conMan = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        State wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                .getState();

        if (NetworkInfo.State.CONNECTED == wifi) {
            retValue = true;
        }
        return retValue;
    }

    /**
     * Only opens the system Wi-Fi settings screen; it does not turn Wi-Fi on.
     */
    public static void openWIFI() {
        Context ctx = Cocos2dxActivity.getInstance();
        ctx.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }
}
