package com.xj.gamesir.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * The player numbers of the connected gamepads, each keyed by its connection's id: a new gamepad
 * takes the lowest free number, and a gone one frees it.
 */
public class GamesirIndex {
	private static final List<Integer> indexes = new ArrayList<Integer>();

	public static synchronized int addGamepadIndex(int key) {
		int free = indexes.indexOf(null);
		if (free < 0) {
			indexes.add(key);
			return indexes.size() - 1;
		}
		indexes.set(free, key);
		return free;
	}

	public static synchronized void removeGamapadIndex(int key) {
		int index = indexes.indexOf(key);
		if (index >= 0) {
			indexes.set(index, null);
		}
	}
}
