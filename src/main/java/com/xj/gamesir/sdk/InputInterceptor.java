package com.xj.gamesir.sdk;

import android.app.Activity;
import android.util.SparseIntArray;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.xj.gamesir.sdk.bluetooth.BluetoothInstance;
import com.xj.gamesir.sdk.model.GamesirButton;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Turns the activity's gamepad key events into ButtonEvents and its joystick motion into
 * AxisEvents for the listener. A registered composite fires once when the last of its buttons goes
 * down while the others are held.
 */
public class InputInterceptor {
	private static final SparseIntArray BUTTONS = new SparseIntArray();

	static {
		BUTTONS.put(KeyEvent.KEYCODE_BUTTON_A, GamesirButton.BUTTON_A);
		BUTTONS.put(KeyEvent.KEYCODE_BUTTON_B, GamesirButton.BUTTON_B);
		BUTTONS.put(KeyEvent.KEYCODE_BUTTON_X, GamesirButton.BUTTON_X);
		BUTTONS.put(KeyEvent.KEYCODE_BUTTON_Y, GamesirButton.BUTTON_Y);
		BUTTONS.put(KeyEvent.KEYCODE_BUTTON_L1, GamesirButton.BUTTON_L1);
		BUTTONS.put(KeyEvent.KEYCODE_BUTTON_R1, GamesirButton.BUTTON_R1);
		BUTTONS.put(KeyEvent.KEYCODE_BUTTON_L2, GamesirButton.BUTTON_L2);
		BUTTONS.put(KeyEvent.KEYCODE_BUTTON_R2, GamesirButton.BUTTON_R2);
		BUTTONS.put(KeyEvent.KEYCODE_BUTTON_SELECT, GamesirButton.BUTTON_SELECT);
		BUTTONS.put(KeyEvent.KEYCODE_BUTTON_START, GamesirButton.BUTTON_START);
		BUTTONS.put(KeyEvent.KEYCODE_BUTTON_THUMBL, GamesirButton.BUTTON_L3);
		BUTTONS.put(KeyEvent.KEYCODE_BUTTON_THUMBR, GamesirButton.BUTTON_R3);
		BUTTONS.put(KeyEvent.KEYCODE_DPAD_UP, GamesirButton.BUTTON_UP);
		BUTTONS.put(KeyEvent.KEYCODE_DPAD_DOWN, GamesirButton.BUTTON_DOWN);
		BUTTONS.put(KeyEvent.KEYCODE_DPAD_LEFT, GamesirButton.BUTTON_LEFT);
		BUTTONS.put(KeyEvent.KEYCODE_DPAD_RIGHT, GamesirButton.BUTTON_RIGHT);
	}

	private IGameSirEventListener listener;
	private final Map<String, Integer> composites = new LinkedHashMap<String, Integer>();
	private int held = 0;

	/** Starts the HID connection of a paired GameSir pad, whose events then reach dispatchKeyEvent. */
	public InputInterceptor(Activity activity, IGameSirEventListener listener) {
		this.listener = listener;
		if (BluetoothInstance.getInstance().doesBluetoothExist()) {
			BluetoothInstance.getInstance().autoConnectToHID(activity);
		}
	}

	/** This interceptor draws no connection icon, so there is none to hide. */
	public void setHiddenConnectIcon() {
	}

	/** This interceptor never turns stick motion into D-pad buttons, so there is nothing to disable. */
	public void disableRockerWithDpad() {
	}

	public void registerCompositeButtons(String name, int... buttons) {
		int mask = 0;
		for (int button : buttons) {
			mask |= button;
		}
		composites.put(name, mask);
	}

	/** Buttons released while the activity was away are forgotten. */
	public void onResume() {
		held = 0;
	}

	public void OnDestory() {
		listener = null;
	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		int button = BUTTONS.get(event.getKeyCode());
		if (listener == null || button == 0 || event.getRepeatCount() > 0) {
			return button != 0;
		}
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			held |= button;
		} else {
			held &= ~button;
		}
		listener.onGamesirButtonEvent(new ButtonEvent(button, event.getAction()));
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			for (Map.Entry<String, Integer> composite : composites.entrySet()) {
				int mask = composite.getValue();
				if ((mask & button) != 0 && (held & mask) == mask) {
					listener.onGamesirCompositeButtonEvent(new CompositeButtonEvent(composite.getKey()));
				}
			}
		}
		return true;
	}

	public boolean dispatchGenericMotionEvent(MotionEvent event) {
		if (listener == null || (event.getSource() & InputDevice.SOURCE_JOYSTICK) != InputDevice.SOURCE_JOYSTICK
				|| event.getAction() != MotionEvent.ACTION_MOVE) {
			return false;
		}
		AxisEvent axis = new AxisEvent();
		axis.setLeft3DX(event.getAxisValue(MotionEvent.AXIS_X));
		axis.setLeft3DY(event.getAxisValue(MotionEvent.AXIS_Y));
		axis.setRight3DZ(event.getAxisValue(MotionEvent.AXIS_Z));
		axis.setRight3DRZ(event.getAxisValue(MotionEvent.AXIS_RZ));
		listener.onGamesirAxisEvent(axis);
		return true;
	}
}
