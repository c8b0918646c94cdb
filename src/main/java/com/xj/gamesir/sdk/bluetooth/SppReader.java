package com.xj.gamesir.sdk.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;

import com.xj.gamesir.sdk.GamesirIndex;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Reads a connected SPP gamepad's input until stopped or the link ends. The gamepad takes a player
 * number keyed by its stream, and each report read is broadcast as ACTION_SPP_DATA with the device,
 * that number and the bytes.
 */
public class SppReader implements Runnable {
	private final BluetoothDevice device;
	private final InputStream input;
	private final Context context;
	private volatile boolean reading = true;

	public SppReader(BluetoothDevice device, InputStream input, Context context) {
		this.device = device;
		this.input = input;
		this.context = context;
	}

	@Override
	public void run() {
		int index = GamesirIndex.addGamepadIndex(input.hashCode());
		byte[] buffer = new byte[64];
		try {
			for (int n; reading && (n = input.read(buffer)) > 0;) {
				Intent intent = new Intent("ACTION_SPP_DATA");
				intent.putExtra(BluetoothDevice.EXTRA_DEVICE, device);
				intent.putExtra("GAMEPAD_INDEX", index);
				intent.putExtra("DATA", Arrays.copyOf(buffer, n));
				context.sendBroadcast(intent);
			}
		} catch (IOException e) {
			// the link ended
		}
	}

	public void stopReading() {
		reading = false;
	}
}
