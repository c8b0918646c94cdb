package com.syvevex.giant;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.syvevex.gateway.wujiGa;
import com.valrovo.ZTGameActive;
import com.valrovo.ztactiveplugin.ZTActiveView;
import com.xj.gamesir.sdk.bluetooth.BluetoothInstance;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import standin.LocalServer;

/** Starts the game as the README does, with the singletons of a fresh process. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    protected ActivityController<WujiGiant> controller;
    protected WujiGiant activity;

    @Before
    public void startGame() throws Exception {
        clear(wujiGa.class, "instence");
        clear(wujiGa.class, "m_this");
        clear(ZTGameActive.class, "instance");
        ZTActiveView.isShow = false;
        clear(BluetoothInstance.class, "instance");
        clear(BluetoothInstance.class, "bluetoothAdapter");
        System.clearProperty("ztgame.platform");
        LocalServer.start();
        prepareDevice();
        controller = Robolectric.buildActivity(WujiGiant.class).setup();
        activity = controller.get();
        idle();
    }

    /** Sets up the device before the game starts; nothing by default. */
    protected void prepareDevice() {
    }

    /** Lets answers still on their way from the local server land within this test. */
    @After
    public void settle() throws InterruptedException {
        Thread.sleep(300);
        idle();
    }

    private static void clear(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The messages logged under the tag, in order. */
    protected static List<String> log(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /** Runs the main looper until the condition holds, as answers from other threads arrive. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
