/*
 * Stand-in for the cocos2d-x engine's activity (the engine is not rebuilt): it shows the
 * stand-in GL view and hands out the running activity and that view.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
    private static Cocos2dxActivity sContext;
    private static Cocos2dxGLSurfaceView sGLView;

    public static Cocos2dxActivity getInstance() {
        return sContext;
    }

    public static Cocos2dxGLSurfaceView getGLView() {
        return sGLView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        sGLView = new Cocos2dxGLSurfaceView(this);
        setContentView(sGLView);
        sGLView.requestFocus();
    }
}
