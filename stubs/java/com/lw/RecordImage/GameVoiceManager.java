/*
 * Stand-in for the game's voice chat library (not served; a device service is not rebuilt): one
 * manager bound to the activity.
 */
package com.lw.RecordImage;

import android.app.Activity;

public class GameVoiceManager {
    private static GameVoiceManager instance;
    private final Activity activity;

    private GameVoiceManager(Activity activity) {
        this.activity = activity;
    }

    public static GameVoiceManager GetIntance(Activity activity) {
        if (instance == null || instance.activity != activity) {
            instance = new GameVoiceManager(activity);
        }
        return instance;
    }
}
