/*
 * Hosts the game as an Android activity, built on Wuji, that wires several services into one
 * screen. On create it sets up crash reporting, chooses Xiaomi push or the ZTGame smart push,
 * registers itself for back-dialog, SDK and share callbacks, starts Baidu location updates, and
 * builds the gamepad input interceptor. Lifecycle callbacks are passed on to VGaSdk. Share results
 * come back as int codes and are shown as toasts on the UI thread. Key and motion events go to the
 * gamepad interceptor before default handling. Location values and the joystick pair sit in static
 * fields.
 */
package com.syvevex.giant;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OneKeyShareCallback;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.GeofenceClient;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.valrovo.smartpush.ZTGaintSmartMsgPush;
import com.tencent.bugly.crashreport.CrashReport;
import com.pelrevan.Wuji;
import com.syvevex.sdk.ztgame.VGaSdk;
import com.syvevex.gateway.wujiGa;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xj.gamesir.sdk.InputInterceptor;
import com.xj.gamesir.sdk.model.GamesirButton;
import com.ztgame.mobileappsdk.common.IZTLibBase;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.FinishShareListener;
import org.cocos2dx.lib.SDKListener;

public class WujiGiant extends Wuji implements SDKListener, FinishShareListener {

    public GeofenceClient mGeofenceClient;
    public MyLocationListener mMyLocationListener;
    public Vibrator mVibrator;
    /**
     * Static, so the location client and the last reported position and province can be read
     * without an activity reference; each new location fix overwrites them.
     */
    public static LocationClient mLocationClient;
    public static double longitude = 0;
    public static double latitude = 0;
    public static String city = null;
    public static InputInterceptor inputInterceptor = null;
    /**
     * The interceptor and joystick are built together in InitJoyStick, and the interceptor uses
     * the joystick's event listener.
     */
    public static WuJIGiant_JoyStick joystick = null;
    public static Boolean isTest = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When a launcher intent starts this activity while it is not the task root, it finishes
        // at once. The return also skips all the SDK and location setup below.
        if (!isTaskRoot()) {
            Intent mainIntent = getIntent();
            String action = mainIntent.getAction();
            if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }

        Context context = this.getApplicationContext();
        //bugly
        String appId = "YOUR_BUGLY_APP_ID";
        boolean isDebug = true;
        CrashReport.initCrashReport(context, appId, isDebug);

        String packageName=getPackageName();
        wujiGa.ZTLog("TEST", packageName);

        //add xiaomi push
        if (getPackageName().toLowerCase().indexOf(
                "valrovo.wjtx.mi") != -1&&shouldInit()|| isTest) {
            // Java's && binds tighter than ||, so isTest alone is enough to reach this branch.
            // Otherwise the package name must contain the Xiaomi string and shouldInit must report
            // the main process.
            wujiGa.ZTLog("TEST", "MiPushClientInit");

            MiPushClient.registerPush(this, "YOUR_XIAOMI_PUSH_APP_ID", "YOUR_XIAOMI_PUSH_APP_KEY");
        }else{
            // Any package or process that does not take the Xiaomi branch starts the ZTGame smart
            // push service, with debug and dev-test modes turned off.
            wujiGa.ZTLog("TEST", "giantpushInit");
            ZTGaintSmartMsgPush.getInstance().setDebugMode(false);
            ZTGaintSmartMsgPush.getInstance().setDevTestMode(false);
            ZTGaintSmartMsgPush.getInstance().startPushService(this);
        }

        wujiGa.getSDKInstence();

        // Registering this activity here is how doBackDialog, isNeedbackDialog and destroySdk get
        // called, and the next line does the same for finishshare.
        Cocos2dxGLSurfaceView.getInstance().setSDKListenter(this);

        OneKeyShareCallback.getInstance().setListener(this);

        // The client must exist before InitLocation, which sets options on this static field. The
        // listener is registered before start so the first fix is not missed.
        mLocationClient = new LocationClient(context);
        InitLocation();
        mMyLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mMyLocationListener);
        mGeofenceClient = new GeofenceClient(context);
        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        mLocationClient.start();                                                        //启动位置服务

        // Built last in onCreate; the dispatch methods below call inputInterceptor.
        InitJoyStick();
    }

    /**
     * Returns true only if a running process has this process's pid and a name equal to the
     * package name, meaning this is the app's main process. It returns false for other processes
     * of the app or when no entry matches.
     */
    private boolean shouldInit() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        VGaSdk.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If either half of the pair is missing, both are cleared and rebuilt together, so the
        // interceptor never keeps a stale joystick listener.
        if(inputInterceptor == null || joystick == null){
            inputInterceptor = null;
            joystick = null;
            InitJoyStick();
        }
        inputInterceptor.onResume();
        VGaSdk.onRseume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if( inputInterceptor != null ){
            inputInterceptor.OnDestory();
        }
        // The static client would otherwise keep asking for fixes for the destroyed activity.
        mLocationClient.unRegisterLocationListener(mMyLocationListener);
        mLocationClient.stop();
        VGaSdk.onDestroy();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VGaSdk.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStop() {
        super.onStop();
        VGaSdk.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        VGaSdk.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        VGaSdk.onRestart();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        VGaSdk.onConfigurationChanged(newConfig);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        VGaSdk.onNewIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        VGaSdk.onSaveInstaceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle outState) {
        super.onRestoreInstanceState(outState);
    }


    @Override
    public void doBackDialog() {
        // quitZTGame is posted to the UI thread through the shared Wuji instance.
        Wuji.getGameActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                IZTLibBase.getInstance().quitZTGame();
            }
        });
    }
    /**
     * Holds the last answer from isHasQuitDialog; it is overwritten on each call.
     */
    Boolean flag=false;
    @Override
    public Boolean isNeedbackDialog(){
        flag= IZTLibBase.getInstance().isHasQuitDialog();
        return flag;
    }

    @Override
    public void destroySdk() {
        Wuji.getGameActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IZTLibBase.getInstance().quitZTGame();
            }
        });
        // This runs at once on the calling thread, while quitZTGame above is only queued. So
        // onStopZTGame may run before quitZTGame.
        IZTLibBase.getInstance().onStopZTGame();
    }

    @Override
    public void finishshare(final int success) {
        wujiGa.ZTLog("TEST", "finishshare");
        Wuji.getGameActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Codes: -2 shows that WeChat is not installed, 1 success, 0 cancelled, -1 unknown
                // parameter error. Any other value shows nothing.
                if(success==-2){
                    Toast.makeText(Wuji.getGameActivity(),"尚未安装微信", Toast.LENGTH_SHORT).show();
                }
                if(success==1){
                   // The success toast is skipped when m_sPlatFrom equals 3, but
                   // wujiGa.finishshare is still called for every success. It is not called for
                   // any other code.
                   if(wujiGa.getSDKInstence().m_sPlatFrom != 3)
                       Toast.makeText(Wuji.getGameActivity(),"分享成功", Toast.LENGTH_SHORT).show();
                    wujiGa.finishshare(success);
                }
                if(success==0){
                    Toast.makeText(Wuji.getGameActivity(),"分享取消", Toast.LENGTH_SHORT).show();
                }
                if(success==-1){
                    Toast.makeText(Wuji.getGameActivity(),"未知参数错误", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }



    public class MyLocationListener implements BDLocationListener {

        public MyLocationListener() {
            super();
        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Each fix replaces the static coordinates. The province, not the city, is what gets
            // stored in city.
            longitude = location.getLongitude();
            latitude = location.getLatitude();
            city = location.getProvince();
            wujiGa.ZTLog("TEST", "llllll:"+longitude + ":" + latitude+city);
        }

    }




    private void InitLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.setCoorType("gcj02");// 返回的定位结果坐标系为gcj02
        int span = 5000;
        // Parsing the literal always yields 5000, and the catch would keep the same default, so
        // requests go out every 5000 ms.
        try {
            span = Integer.valueOf("5000");
        } catch (Exception e) {
        }
        option.setScanSpan(span);// 设置发起定位请求的间隔时间为5000ms
        option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
        mLocationClient.setLocOption(option);
    }



    public void InitJoyStick() {
        joystick = new WuJIGiant_JoyStick();
        // Passes the new joystick's listener, so gamepad callbacks reach the same instance that is
        // stored in the static field.
        inputInterceptor = new InputInterceptor(WujiGiant.this, joystick.gameSirEventListener);
        inputInterceptor.setHiddenConnectIcon();
        inputInterceptor.disableRockerWithDpad();
        // Registers the A, B and X buttons held together as one composite input named "A&B&X".
        inputInterceptor.registerCompositeButtons("A&B&X", GamesirButton.BUTTON_A, GamesirButton.BUTTON_B, GamesirButton.BUTTON_X);
    }




    //处理手柄按键事件
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        wujiGa.ZTLog("dispatchKeyEvent", "action = " + event.getAction() + " code = " + event.getKeyCode());
        // Key events reach the gamepad interceptor only below API 21. If it returns true the event
        // is consumed. If it returns false or throws, the default dispatch runs.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            wujiGa.ZTLog("dispatchKeyEvent", "android version <5.0");
            try {
                if (inputInterceptor.dispatchKeyEvent(event)) {
                    return true;
                }
            } catch (Exception e) {
                return super.dispatchKeyEvent(event);
            }
        }
        return super.dispatchKeyEvent(event);
    }

    //处理手柄摇杆事件,截获系统事件
    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent ev) {
        // Unlike key events, motion events go to the interceptor first on every API level, and the
        // default dispatch runs only when the interceptor does not consume them.
        if (inputInterceptor.dispatchGenericMotionEvent(ev))
            return true;

        return super.dispatchGenericMotionEvent(ev);
    }
}
