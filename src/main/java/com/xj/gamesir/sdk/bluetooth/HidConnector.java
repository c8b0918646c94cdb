package com.xj.gamesir.sdk.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.util.Log;

/**
 * Connects a paired HID gamepad through the system's HID host profile, whose connect method is
 * hidden and so reached by reflection.
 */
public class HidConnector {
	/** BluetoothProfile.HID_HOST, hidden from apps. */
	private static final int HID_HOST = 4;
	private final Context context;

	public HidConnector(Context context) {
		this.context = context;
	}

	public void connect(final BluetoothDevice device) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null) {
			return;
		}
		adapter.getProfileProxy(context, new BluetoothProfile.ServiceListener() {
			@Override
			public void onServiceConnected(int profile, BluetoothProfile proxy) {
				try {
					proxy.getClass().getMethod("connect", BluetoothDevice.class).invoke(proxy, device);
				} catch (Exception e) {
					Log.e("GamesirListener", "HID connect " + device.getAddress() + ": " + e);
				}
				adapter.closeProfileProxy(profile, proxy);
			}

			@Override
			public void onServiceDisconnected(int profile) {
			}
		}, HID_HOST);
	}
}
