/*
 * One distinct bit per button, so several buttons combine into one mask.
 */
package com.xj.gamesir.sdk.model;

/** The gamepad's buttons, one bit each, as ButtonEvent.getKeyCode reports them. */
public class GamesirButton {
	/**
	 * The bit's position indexes ButtonEvent's names: 0x400 has 10 trailing zeros, so it names
	 * "L3".
	 */
	public static final int BUTTON_A = 0x01;
	public static final int BUTTON_B = 0x02;
	public static final int BUTTON_X = 0x04;
	public static final int BUTTON_Y = 0x08;
	public static final int BUTTON_L1 = 0x10;
	public static final int BUTTON_R1 = 0x20;
	public static final int BUTTON_L2 = 0x40;
	public static final int BUTTON_R2 = 0x80;
	public static final int BUTTON_SELECT = 0x100;
	public static final int BUTTON_START = 0x200;
	public static final int BUTTON_L3 = 0x400;
	public static final int BUTTON_R3 = 0x800;
	public static final int BUTTON_UP = 0x1000;
	public static final int BUTTON_DOWN = 0x2000;
	public static final int BUTTON_LEFT = 0x4000;
	/**
	 * The highest bit; ButtonEvent treats anything above it as no button.
	 */
	public static final int BUTTON_RIGHT = 0x8000;
}
