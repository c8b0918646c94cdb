package com.pelrevan.tools;

import android.app.Activity;

/** Holds the activity that the game's web pages open in. */
public class ZYWebView {
    private static Activity activity;

    public static void setActivity(Activity activity) {
        ZYWebView.activity = activity;
    }
}
