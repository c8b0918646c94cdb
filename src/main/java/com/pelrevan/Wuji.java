/*
 * The game's main activity loads the native "game" library and keeps the latest constructed
 * instance in a static field, so static entry points and the helper classes can reach it. It makes
 * the window fullscreen and keeps the screen on, and it keeps the window's decor view so video
 * views can be laid over the game. playVideo moves video creation onto the UI thread. When a video
 * finishes, or stopCG posts message 1 to the handler, the view is removed and the field is
 * cleared. Calls into native code go onto the GL thread through queueEvent, and pause and resume
 * are passed on to any video that is showing.
 */
package com.pelrevan;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.lw.RecordImage.GameVoiceManager;
import com.pelrevan.PlayerCG.VideoView;
import com.pelrevan.tools.ZYWebView;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxEditView;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.ZTAssetsHelp;

public class Wuji extends Cocos2dxActivity implements VideoView.OnFinishListener {
    /**
     * Assigned in the constructor, so it is null until an activity object exists; stopCG and
     * playVideo do nothing while it is null.
     */
    private static Wuji instance = null;
    /**
     * The window's decor view, assigned in onCreate; videos are added to it and removed from it
     * directly, so showVideo must not run before onCreate.
     */
    ViewGroup group;
    /**
     * The video currently attached, or null once it has been removed.
     */
    VideoView videoView;
    /**
     * The handler is built on the thread that constructs the activity, so message 1 is handled on
     * the thread that owns the views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 1, which CGStop sends, does anything; other codes fall to default and
            // are ignored.
            switch (msg.what) {
                case 1:
                    Log.i("what tag", "cg stop");
                    // The null check turns a second stop, or a stop after onVideoFinish has
                    // already removed the view, into a no-op.
                    if (Wuji.this.videoView != null) {
                        Wuji.this.group.removeView(Wuji.this.videoView);
                        Wuji.this.videoView = null;
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    };

    /**
     * Implemented in the native library; here it is only reached through logoutAccount on the GL
     * thread.
     */
    public static native void logout();

    public static native void reqFinish();

    static {
        // The static initializer runs once when the class loads, so the native methods are bound
        // before any instance exists.
        System.loadLibrary("game");
    }

    /**
     * Returns the same object as getGameActivity, typed as the base Cocos2dx activity.
     */
    public static Cocos2dxActivity getInstance() {
        return getGameActivity();
    }

    public Wuji() {
        instance = this;
    }

    public static Wuji getGameActivity() {
        return instance;
    }

    /**
     * A video flagged isEndStop is left attached here and is removed only by a later stopCG;
     * native code is told the video finished in both cases.
     */
    @Override
    public void onVideoFinish() {
        if (this.videoView != null && !this.videoView.getIsEndStop()) {
            this.group.removeView(this.videoView);
            this.videoView = null;
        }
        reqFinishJava();
    }

    /**
     * A zero-delay post instead of a direct removal lets stopCG be called from any thread, because
     * the removal then happens on the handler's thread.
     */
    private void CGStop() {
        this.mHandler.sendEmptyMessageDelayed(1, 0L);
    }

    public static void stopCG() {
        if (instance != null) {
            instance.CGStop();
        }
    }

    /**
     * queueEvent makes the native call on the GL thread rather than on the calling thread.
     */
    public void reqFinishJava() {
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
                Wuji.reqFinish();
            }
        });
    }

    public void logoutAccount() {
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
                Wuji.logout();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameVoiceManager.GetIntance(this);
        // Both flag calls sit in one try block, so a failure only prints a stack trace and startup
        // goes on.
        try {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        Cocos2dxEditView.setOkButtonText(getResources().getString(R.string.ime_ok_text));
        ZTAssetsHelp.CheckSDCard();
        // Must be set before any showVideo call, since videos are added to this view.
        this.group = (ViewGroup) getWindow().getDecorView();
        ZYWebView.setActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this.videoView != null) {
            this.videoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(getApplication().getApplicationInfo().uid);
        if (this.videoView != null) {
            this.videoView.resume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns true only when this package's process is found with importance BACKGROUND or
     * VISIBLE; FOREGROUND, a null list or no matching process give false. For example, with the
     * game in front the importance is FOREGROUND, so the result is false.
     */
    public boolean isAppBackground() {
        String packageName = getPackageName();
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        if (list != null) {
            Iterator<ActivityManager.RunningAppProcessInfo> it = list.iterator();
            while (it.hasNext()) {
                ActivityManager.RunningAppProcessInfo temp = it.next();
                if (temp.processName.equals(packageName)) {
                    return temp.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND
                            || temp.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Lays the logo layout over the content and removes it after the delay; a delay of 3 gives a
     * post of 3000 ms.
     */
    private void showSplashScreen(int iDelaySeconds) {
        LayoutInflater inflater = LayoutInflater.from(this);
        final View view = inflater.inflate(R.layout.zt_logo, null);
        addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewGroup parent = (ViewGroup) view.getParent();
                parent.removeView(view);
            }
        }, iDelaySeconds * 1000);
    }

    private void showVideo(String name, boolean isSkip, boolean isEndStop) {
        Log.i("", "name=" + name);
        this.videoView = new VideoView(this);
        this.videoView.setOnFinishListener(this);
        this.videoView.setSkip(isSkip);
        this.videoView.setIsEndStop(isEndStop);
        // The name gets ".mp4" added and is opened from the assets; if openFd fails, only the
        // stack trace is printed and the view is still added.
        String path = name + ".mp4";
        try {
            AssetFileDescriptor afd = getAssets().openFd(path);
            this.videoView.setVideo(afd);
        } catch (IOException e) {
            e.printStackTrace();
        }
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;
        int height = metric.heightPixels;
        // Only names ending in "cg.mp4" are scaled; other videos take the full screen size.
        if (path.endsWith("cg.mp4")) {
            // fit the 1280x552 CG video into the screen, keeping its aspect ratio
            int vWidth = 1280;
            int vHeight = 552;
            Log.i("VideoView", "1wWidth:" + width + "wHeight:" + height + "vWidth:" + vWidth + "vHeight:" + vHeight);
            float wRatio = (float) vWidth / width;
            float hRatio = (float) vHeight / height;
            // The larger ratio picks the limiting side, so the video fits inside the screen. On a
            // 1920x1080 screen, wRatio is 0.667 and hRatio is 0.511, so ratio is 0.667, which
            // gives 1920x828.
            float ratio = Math.max(wRatio, hRatio);
            width = (int) Math.ceil(vWidth / ratio);
            height = (int) Math.ceil(vHeight / ratio);
            Log.i("VideoView", "2wWidth:" + width + "wHeight:" + height + "vWidth:" + vWidth + "vHeight:" + vHeight);
        }
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width, height);
        this.videoView.setLayoutParams(lp);
        // Centers the video vertically; in the 1920x1080 example y is (1080-828)/2 = 126, and it
        // is 0 for full-screen videos.
        int y = (metric.heightPixels - height) / 2;
        try {
            // An exception from setY is caught, so the view is still added.
            this.videoView.setY(y);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        this.group.addView(this.videoView);
        this.videoView.setZOrderMediaOverlay(true);
    }

    /**
     * Posts to the UI thread because views must be created there; nothing happens when no activity
     * exists.
     */
    public static void playVideo(final String name, final boolean isSkip, final boolean isEndStop) {
        if (instance != null) {
            instance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Wuji.instance.showVideo(name, isSkip, isEndStop);
                }
            });
        }
    }
}
