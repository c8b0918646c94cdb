/*
 * Feeds joystick motion and gamepad key events into WujiGiant and checks the lines that the game
 * logs for them. Stick events go through the activity's dispatchGenericMotionEvent and buttons
 * through the static inputInterceptor. Both tests assert on the game log tag.
 */
package com.syvevex.giant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

/** Gamepad input through WujiGiant's interceptor into the game. */
public class GamepadTest extends GameTest {

    /**
     * Builds a one-pointer ACTION_MOVE from SOURCE_JOYSTICK with only the X and Y axes set, and
     * those axis values reappear in the logged WheelTouch lines.
     */
    private static MotionEvent stick(float x, float y) {
        MotionEvent.PointerProperties[] properties = { new MotionEvent.PointerProperties() };
        MotionEvent.PointerCoords[] coords = { new MotionEvent.PointerCoords() };
        coords[0].setAxisValue(MotionEvent.AXIS_X, x);
        coords[0].setAxisValue(MotionEvent.AXIS_Y, y);
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 1, properties, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_JOYSTICK, 0);
    }

    @Test
    public void stickMovesAndReturnsToTheCentre() {
        assertTrue(activity.dispatchGenericMotionEvent(stick(0.5f, 0f)));
        activity.dispatchGenericMotionEvent(stick(0.6f, 0.2f));
        activity.dispatchGenericMotionEvent(stick(0f, 0f));
        // The expected first argument is 0, then 1, then 2 over the three moves, and the last move
        // is at the centre, 0.0 and 0.0.
        assertEquals(List.of("WheelTouch(0,0.5,0.0)", "WheelTouch(1,0.6,0.2)", "WheelTouch(2,0.0,0.0)"),
                log("game").stream().filter(line -> line.startsWith("WheelTouch")).collect(Collectors.toList()));
    }

    @Test
    public void buttonsGoDownAndUp() {
        int[] keys = { KeyEvent.KEYCODE_BUTTON_A, KeyEvent.KEYCODE_BUTTON_B, KeyEvent.KEYCODE_BUTTON_X };
        for (int key : keys) {
            WujiGiant.inputInterceptor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        }
        WujiGiant.inputInterceptor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_A));
        // START is released without ever being pressed and is still logged as 0.0, so an up event
        // is passed on whatever came before it.
        WujiGiant.inputInterceptor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_START));
        assertEquals(List.of("ButtonTouch(A,1.0)", "ButtonTouch(B,1.0)", "ButtonTouch(X,1.0)", "ButtonTouch(A,0.0)",
                "ButtonTouch(START,0.0)"), log("game").subList(log("game").size() - 5, log("game").size()));
    }
}
