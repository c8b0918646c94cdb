package com.syvevex.giant;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.LocalServer;

/** The README's start: launches WujiGiant on Robolectric beside the local server stand-in, logging to stdout. */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        LocalServer.start();
        Robolectric.buildActivity(WujiGiant.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
