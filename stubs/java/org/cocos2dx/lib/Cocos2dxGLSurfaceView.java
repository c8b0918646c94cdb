/*
 * Stand-in for the cocos2d-x engine's GL view (the renderer is not rebuilt): a plain focusable
 * view. Queued events run at once, as the game's thread is the stand-in native library. The back
 * key asks the SDK listener whether it shows a quit dialog; if it does not, the game shuts the
 * SDK down.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

public class Cocos2dxGLSurfaceView extends View {
    private static Cocos2dxGLSurfaceView mGLSurfaceView;
    private SDKListener mSDKListener;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
        mGLSurfaceView = this;
    }

    public static Cocos2dxGLSurfaceView getInstance() {
        return mGLSurfaceView;
    }

    public void setSDKListenter(SDKListener listener) {
        mSDKListener = listener;
    }

    public void queueEvent(Runnable event) {
        event.run();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mSDKListener != null) {
            if (mSDKListener.isNeedbackDialog()) {
                mSDKListener.doBackDialog();
            } else {
                mSDKListener.destroySdk();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
