/*
 * Started service that turns a start intent carrying an SPP_DEVICE extra into an SPP connection
 * through BluetoothInstance. When destroyed, it closes the shared connector if a user disconnect
 * was flagged.
 */
package com.xj.gamesir.sdk.bluetooth;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.xj.gamesir.sdk.FoundDevice;

public class GamesirService extends Service {

	private Context context;
	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service is driven only by startService and stopService.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;

		Log.d("GamesirListener",
				"GamesirService -->onCreate()");
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		Log.d("GamesirListener","dis--> 2 --> GamesirService -->onDestroy()");

		// Any failure, such as having no registered connector, is swallowed so destruction still
		// completes.
		try {
			if (SppConnector.isUserDisconnected()) {
				BluetoothInstance.getInstance().getBTConnector().disconnect();
			}
		} catch (Exception e) {

		}
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		Log.d("GamesirListener","GamesirService -->onStartCommand()"+ " id = " + Thread.currentThread().getId());
		
		// A null intent starts no connection.
		if (intent != null) {

			FoundDevice founddevice = (FoundDevice) intent
					.getParcelableExtra("SPP_DEVICE");
			BluetoothInstance.getInstance().connectToSpp(context,
					founddevice);
		}

		return super.onStartCommand(intent, flags, startId);

	}
}
