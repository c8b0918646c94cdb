package com.xj.gamesir.sdk;

import com.xj.gamesir.sdk.model.GamesirButton;

/** A gamepad button going down or up; the key code is a GamesirButton bit. */
public class ButtonEvent {
	private static final String[] NAMES = { "A", "B", "X", "Y", "L1", "R1", "L2", "R2", "SELECT", "START", "L3",
			"R3", "UP", "DOWN", "LEFT", "RIGHT" };
	private final int keyCode;
	private final int action;

	public ButtonEvent(int keyCode, int action) {
		this.keyCode = keyCode;
		this.action = action;
	}

	public int getKeyCode() {
		return keyCode;
	}

	/** KeyEvent.ACTION_DOWN or KeyEvent.ACTION_UP. */
	public int getAction() {
		return action;
	}

	/** The button's name, such as "A" for GamesirButton.BUTTON_A, or "" for no single button. */
	public String getKeyCodeStr(int keyCode) {
		if (Integer.bitCount(keyCode) != 1 || keyCode > GamesirButton.BUTTON_RIGHT) {
			return "";
		}
		return NAMES[Integer.numberOfTrailingZeros(keyCode)];
	}
}
