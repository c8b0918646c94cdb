/*
 * Carries a found gamepad's name and BluetoothDevice across an intent as a Parcelable.
 * writeToParcel and CREATOR must keep the same field order.
 */
package com.xj.gamesir.sdk;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

/** A gamepad found over Bluetooth: its name and device, passed to GamesirService in an intent. */
public class FoundDevice implements Parcelable {
	private final String name;
	private final BluetoothDevice bluetoothDevice;

	public FoundDevice(String name, BluetoothDevice bluetoothDevice) {
		this.name = name;
		this.bluetoothDevice = bluetoothDevice;
	}

	public String getName() {
		return name;
	}

	public BluetoothDevice getBluetoothDevice() {
		return bluetoothDevice;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The name goes first and the device second, and createFromParcel reads them back in that
		// order.
		out.writeString(name);
		out.writeParcelable(bluetoothDevice, flags);
	}

	public static final Parcelable.Creator<FoundDevice> CREATOR = new Parcelable.Creator<FoundDevice>() {
		@Override
		public FoundDevice createFromParcel(Parcel in) {
			// BluetoothDevice's own class loader lets the parcel rebuild the device object.
			return new FoundDevice(in.readString(), in.readParcelable(BluetoothDevice.class.getClassLoader()));
		}

		@Override
		public FoundDevice[] newArray(int size) {
			// Needed for arrays of FoundDevice to be unparcelled.
			return new FoundDevice[size];
		}
	};
}
