/*
 * Background task that opens an RFCOMM socket to one device for the given service UUID, retrying
 * failed attempts. As a fallback it uses a channel-1 socket from the hidden createRfcommSocket
 * method, found by reflection. On success it starts an SppReader thread over the socket's input
 * stream, broadcasts ACTION_SPP_CONNECTED and records the MAC in BluetoothInstance. disconnect
 * reverses this and broadcasts ACTION_SPP_DISCONNECTED. The socket, the reader and the
 * user-disconnect flag are static, so every instance shares them and each connection attempt
 * overwrites them.
 */
package com.xj.gamesir.sdk.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.ParcelUuid;
import android.util.Log;

import com.xj.gamesir.sdk.FoundDevice;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.UUID;

/**
 * Bluetooth connection to device using the specified SPP UUID.
 */
public final class SppConnector extends AsyncTask {

	private static BluetoothSocket socket;
	static SppReader sppReader;

	/**
	 * Looked up once at class load; null when the platform lacks the method.
	 */
	private final static Method insecureSocketMethod = findMethod(
			BluetoothDevice.class, "createInsecureRfcommSocket",
			new Class[] { int.class });
	private final static Method rfcommSocketMethod = findMethod(
			BluetoothDevice.class, "createRfcommSocket",
			new Class[] { int.class });

	/**
	 * Null when the hidden constructor cannot be found; if it is found, accessibility is forced.
	 */
	private final static Constructor socketConstructor = findConstructor(
			BluetoothSocket.class, new Class[] { int.class, int.class,
					boolean.class, boolean.class, BluetoothDevice.class,
					int.class, ParcelUuid.class });

	/**
	 * Read by GamesirService.onDestroy to decide whether to close the link, and checked before the
	 * discovery fallback; disconnect resets it to false after closing.
	 */
	private static boolean userDisconnected = false;

	/**
	 * Allows up to seven failed attempts: failures 1 to 6 are logged and retried, and the seventh
	 * ends the loop.
	 */
	private static final int RETRY_COUNT = 6;
	int retryCount = 0;
	private boolean stopped = false;
	private FoundDevice foundDevice;
	private Context context;
	private final BluetoothDevice device;
	private UUID serviceUuid;

	public SppConnector(FoundDevice foundDevice, String serviceUuid,
			Context context) {
		this.foundDevice = foundDevice;
		this.device = foundDevice.getBluetoothDevice();
		this.serviceUuid = UUID.fromString(serviceUuid);
		this.context = context;
	}
	private static Constructor findConstructor(Class target, Class[] params) {
		Constructor ret = null;

		try {
			ret = target.getDeclaredConstructor(params);

			if (!ret.isAccessible())
				ret.setAccessible(true);
		} catch (Exception e) {
			// do nothing
		}

		return ret;
	}

	@SuppressWarnings("rawtypes")
	private static Method findMethod(Class target, String methodName,
			Class[] params) {
		Method ret = null;
		try {
			ret = target.getMethod(methodName, params);
		} catch (Exception e) {
			// do nothing
		}

		return ret;
	}

	public static void setUserDisconnected(Boolean userDisconnected) {
		SppConnector.userDisconnected = userDisconnected;
	}

	public static boolean isUserDisconnected() {
		return userDisconnected;
	}


	/**
	 * Unwraps InvocationTargetException so the caller sees the real exception thrown while
	 * creating the socket.
	 */
	private BluetoothSocket createFallbackSocket() throws Exception {
		if (rfcommSocketMethod == null)
			throw new NoSuchMethodException("createRfcommSocket");

		try {
			return (BluetoothSocket) rfcommSocketMethod.invoke(device, 1);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof Exception)
				throw (Exception) e.getCause();
			else
				throw e;
		}
	}

	/**
	 * Connect to device, retrying until the retry limit is exceeded.
	 * 
	 * @return always null.
	 */
	private Void connectWithRetry() {
		if (!stopped) {

			// The condition never changes, so on those API levels this loops until a return or the
			// break after too many failures; below that level no attempt is made.
			while (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {

				try {
					socket = device.createRfcommSocketToServiceRecord(serviceUuid);
					try {
						 socket.connect();
						
					} catch (Exception e) {
						// Fall back to the hidden createRfcommSocket on channel 1
						socket = createFallbackSocket();
						socket.connect();
						
					}
					// Only the first connected device becomes BluetoothInstance's found device.
					if (BluetoothInstance.getInstance().getFoundDevice() == null)
						BluetoothInstance.getInstance().setFoundDevice(foundDevice);

					try {
						sppReader = new SppReader(foundDevice.getBluetoothDevice(),
								socket.getInputStream(), context);
						new Thread(sppReader).start();

						Intent intent = new Intent();
						intent.setAction("ACTION_SPP_CONNECTED");
						intent.putExtra(BluetoothDevice.EXTRA_DEVICE,
								foundDevice.getBluetoothDevice());
						context.sendBroadcast(intent);

						BluetoothInstance.getInstance().putDeviceToConnectedDevice(
								foundDevice.getBluetoothDevice().getAddress());
					} catch (Exception e) {
						// ignored: the connection itself succeeded
					}
					// Resetting lets a later run of this connector start counting afresh.
					retryCount = 0;
					return null;// connected successfully, exit the method
				} catch (Exception e) {
					e.printStackTrace();
					retryCount++;
					// Example: after abortRetries sets retryCount to 7, the next failure makes it
					// 8, which exceeds 6 and ends the loop at once.
					if (retryCount > RETRY_COUNT) {
						// A user-requested disconnect suppresses the discovery scan.
						if (!userDisconnected) {

							// retries exhausted: fall back to discovery
							BluetoothInstance.getInstance().forceDiscovery();
						}
						retryCount = 0;
						break;
					}else {

						Log.e("GamesirListener", "retry --> "
								+ retryCount + "  connect error  "
								+"\t"+e.toString());

					}
				}
			}
		}
		return null;
	}
	/** Stops any further connection retries. */
	public final void abortRetries() {
		// Takes effect only at the next failure, when the increment pushes the count past
		// RETRY_COUNT; a connect already in progress is not interrupted.
		retryCount = RETRY_COUNT + 1;
	}

	/** Disconnects from the device. */
	public final void disconnect() {
		if (sppReader != null) {
			sppReader.stopReading();
		}
		// Stays 0 when the stream cannot be read; the value is passed on to release the gamepad
		// index.
		int gamepadIndex = 0;
		try {
			if (socket != null)
				gamepadIndex = socket.getInputStream().hashCode();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		try {
			if (socket != null) {

				socket.close();

				// Once the flag is cleared, the next service shutdown does not close the link
				// again unless the flag is set anew.
				setUserDisconnected(false);
			}
		} catch (IOException e) {
			Log.e("GamesirListener","closeConnectionWithHost " + e.toString());
		} finally {

			// The finally block broadcasts and unregisters the device even when close failed.
			Log.e("GamesirListener","GamesirBTConnector SEND BroadcastReceiver ACTION_SPP_DISCONNECTED");
			Intent intent = new Intent();
			intent.setAction("ACTION_SPP_DISCONNECTED");
			intent.putExtra(BluetoothDevice.EXTRA_DEVICE,
					foundDevice.getBluetoothDevice());
			context.sendBroadcast(intent);
			BluetoothInstance.getInstance().removeDeviceFromConnectedDevice(
					foundDevice.getBluetoothDevice().getAddress(), gamepadIndex);

		}

	}

	@Override
	protected final Object doInBackground(Object... params) {
		// The result is null in every case; callers learn of success through the broadcast.
		return connectWithRetry();
	}
}
