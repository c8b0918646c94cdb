/*
 * Singleton that manages the phone's Bluetooth adapter and the connections to paired game
 * controllers over HID or SPP. The adapter is cached in a static field by doesBluetoothExist,
 * which initBluetooth, stopDiscovery and construction with forceOpenBluetooth reach; the other
 * adapter accessors assume it is already set. The auto-connect methods scan bonded devices whose
 * names contain a fixed substring. They connect over HID directly, or over SPP through
 * GamesirService, which builds an SppConnector and registers it here, and they force discovery as
 * a fallback. A MAC-keyed map records the SPP devices that SppConnector reports as connected or
 * disconnected.
 */
package com.xj.gamesir.sdk.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;

import com.xj.gamesir.sdk.FoundDevice;
import com.xj.gamesir.sdk.GamesirIndex;

import java.util.HashMap;
import java.util.Set;

public class BluetoothInstance {
	private static BluetoothAdapter bluetoothAdapter;

	/**
	 * Return codes of startDiscovery(boolean).
	 */
	public static final int DISCOVERY_ADAPTER_NULL = 0, DISCOVERY_ALREADY_ONGOING = 1, DISCOVERY_STARTED = 2, DISCOVERY_RESTARTED = 3;

	/** Force open bluetooth on entry. */
	public static boolean forceOpenBluetooth = false;

	private static BluetoothInstance instance;
	private FoundDevice foundDevice;
	private SppConnector connector;

	/**
	 * Keys are MAC addresses; the value is only a marker, so only the presence of a key is
	 * checked.
	 */
	private HashMap connectedDevices = new HashMap();

	private boolean bluetoothPreviouslyOn = false;
	
	/**
	 * Records which transport the last auto-connect call chose.
	 */
	private boolean isConnSPP = false;// autoConn Hid or Spp

	/**
	 * If forceOpenBluetooth is set before the first getInstance call, the adapter is looked up and
	 * enabled at creation.
	 */
	private BluetoothInstance() {
		if (forceOpenBluetooth)
			ensureBluetoothIsOn();
	}

	private boolean ensureBluetoothIsOn() {
		if (!isOn()) {
			return initBluetooth();
		}
		return true;
	}

	public static BluetoothInstance getInstance() {
		if (instance == null) {
			instance = new BluetoothInstance();
		}
		return instance;
	}

	/**
	 * Returns one of the DISCOVERY_ codes. Example: with discovery already running, force=false
	 * returns DISCOVERY_ALREADY_ONGOING without touching the adapter, while force=true cancels,
	 * starts again and returns DISCOVERY_RESTARTED.
	 */
	private int startDiscovery(boolean force) {
		if (bluetoothAdapter == null)
			return DISCOVERY_ADAPTER_NULL;

		int result = DISCOVERY_STARTED;

		// Discovery is already running: restart it only when forced
		if (bluetoothAdapter.isDiscovering()) {
			if (!force)
				return DISCOVERY_ALREADY_ONGOING;
			bluetoothAdapter.cancelDiscovery();
			result = DISCOVERY_RESTARTED;
		}
		bluetoothAdapter.startDiscovery();
		return result;
	}
	
	/**
	 * Graceful mode re-enables the adapter when bluetoothPreviouslyOn is set and the adapter is
	 * off, and reports false because it enabled rather than disabled; otherwise it disables.
	 * Forced mode cancels any discovery first. A missing adapter counts as success.
	 */
	private boolean turnOffBluetooth(boolean gracefully) {
		if (bluetoothAdapter == null)
			return true;

		if (gracefully) {
			if (bluetoothPreviouslyOn && !bluetoothAdapter.isEnabled()) {
				bluetoothAdapter.enable();
				return false;
			}
			return bluetoothAdapter.disable();
		} else {
			if (bluetoothAdapter.isDiscovering())
				bluetoothAdapter.cancelDiscovery();
			return bluetoothAdapter.disable();
		}
	}
	/**
	 * autoConnect to Bluetooth hid devices
	 * 
	 * @param context
	 */
	public void autoConnectToHID(Context context){
		setConnSPP(false);
		
		Set<BluetoothDevice> pairedDevices = BluetoothInstance.getInstance().getBondedDevices();
		
		// If there are paired devices
		if (pairedDevices.size() > 0) {
			for (BluetoothDevice device : pairedDevices) {
				
				if (device.getName() != null
						&& device.getName().contains("Gamesir")) {
					
					FoundDevice founddevice = new FoundDevice(device.getName(),
							device);
					
					BluetoothInstance.getInstance().connectToHid(context,
							founddevice);
				}
			}
			
			// Both branches force discovery, so a scan follows every HID auto-connect, whether or
			// not a device matched.
			forceDiscovery();
		}else{
			forceDiscovery();
		}
		
	}
	
	/** 
	 * auto connect to Spp device
	 * @param context
	 */
	public void autoConnectToSPP(Context context) {
		setConnSPP(true);
		boolean isAutoconnect = false;
		
		Set<BluetoothDevice> pairedDevices = BluetoothInstance.getInstance().getBondedDevices();
		
		// If there are paired devices
		if (pairedDevices.size() > 0) {
			for (BluetoothDevice device : pairedDevices) {
				
				if (device.getName() != null
						&& device.getName().contains("Gamesir")) {
					
					FoundDevice founddevice = new FoundDevice(device.getName(),
							device);
					// Devices already in the connected map are skipped, so an open SPP link is not
					// started twice.
					if (!isConnected(device.getAddress())) {
						startServiceConnectToSPP(context, founddevice);
						isAutoconnect = true;
					}
				}
			}
			
			// Discovery runs only when no paired match was handed to the service.
			if (!isAutoconnect ) {
				forceDiscovery();
			}
		}else{
			forceDiscovery();
		}
	}
	
	
	public void connectToHid(Context context, FoundDevice device) {
		HidConnector device_hid = new HidConnector(context.getApplicationContext());
		device_hid.connect(device.getBluetoothDevice());
	}
	/**
	 * connect to Spp device
	 * @param context 
	 * @param device
	 */
	public void connectToSpp(Context context, FoundDevice device) {

		// This connector is registered as the shared one so forceDiscovery can abort its retries;
		// execute runs its connection loop in the background.
		SppConnector connector = new SppConnector(
				device, "00001101-0000-1000-8000-00805f9b34fb",
				context);
		BluetoothInstance.getInstance().setBTConnector(connector);
		connector.execute();
	}
	/***disconnect SPP device
	 * @param context
	 */
	public void disConnectSPP(Context context) {
		// Stopping the service triggers its onDestroy, which closes the link only when the
		// user-disconnect flag is set.
		context.stopService(new Intent(context, GamesirService.class));
	}
	/** Returns if bluetooth is installed on device or not. */
	public boolean doesBluetoothExist() {
		
		// Lazily caches the system default adapter; it stays null on devices without Bluetooth.
		if (bluetoothAdapter == null)
			bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		return bluetoothAdapter != null;
	}
	/*force DiscoveryAndpair */
	public int forceDiscovery(){
		// Aborting makes a connector that is still retrying stop after its next failed attempt.
		if (getBTConnector()!=null){
			getBTConnector().abortRetries();
		}
		return BluetoothInstance.getInstance().startDiscovery(true);
	}
	
	public SppConnector getBTConnector() {
		return connector;
	}

	/**
	 * Assumes the adapter was already cached by doesBluetoothExist or initBluetooth.
	 */
	public Set getBondedDevices() {
		return bluetoothAdapter.getBondedDevices();
	}
	/**
	 * @return cell phone address
	 */
	public String getDeviceAddress() {
		return bluetoothAdapter.getAddress();
	}
	/**
	 * @param address MAC address of the remote device
	 * @return the remote BluetoothDevice for the address
	 */
	public BluetoothDevice getDeviceByMAC(String address) {
		return bluetoothAdapter.getRemoteDevice(address);
	}
	
	/**
	 * @return cell phone name
	 */
	public String getDeviceName() {
		return bluetoothAdapter.getName();
	}
	
	public FoundDevice getFoundDevice() {
		return foundDevice;
	}

	/**
	 * @return true if the adapter is enabled or enabling was started,
	 * 			false if there is no adapter or enabling failed
	 */
	public boolean initBluetooth() {
		if (!doesBluetoothExist()) {
			return false;
		} else {
			// enable only starts turning the adapter on, so true here does not mean it is already
			// on.
			if (!bluetoothAdapter.isEnabled())
				return bluetoothAdapter.enable();
			else
				return true;
		}
	}

	public boolean isConnSPP() {
		return isConnSPP;
	}

	public boolean isConnected(String address) {
		return connectedDevices.get(address) != null;
	}
	
	public boolean isDiscovering() {
		return bluetoothAdapter.isDiscovering();
	}

	/**
	 * @return true if a bluetooth adapter exists and is enabled
	 */
	public boolean isOn() {
		return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
	}

	public void putDeviceToConnectedDevice(String macAddress) {
		// Repeat calls for the same address leave the map unchanged.
		if (connectedDevices.get(macAddress) == null) {
			connectedDevices.put(macAddress, "1");
		}
	}

	public void removeDeviceFromConnectedDevice(String mac, int gamepadIndex) {
		if (connectedDevices.get(mac) != null) {
			connectedDevices.remove(mac);
		}
		// The gamepad index is released even when the address was not in the map.
		GamesirIndex.removeGamapadIndex(gamepadIndex);
	}

	public void setBTConnector(SppConnector connector) {
			this.connector = connector;
	}


	public void setConnSPP(boolean isConnSPP) {
		this.isConnSPP = isConnSPP;
	}

	public void setDeviceName(String name) {
		bluetoothAdapter.setName(name);
	}

	public void setFoundDevice(FoundDevice device) {
		this.foundDevice = device;
	}

	public int startDiscovery() {
		return startDiscovery(false);
	}

	public void startServiceConnectToSPP(Context context,
			FoundDevice founddevice) {
		Intent intent = new Intent(context, GamesirService.class);
		intent.putExtra("SPP_DEVICE", founddevice);
		context.startService(intent);
	}

	public boolean stopDiscovery() {
		// Caches the adapter before it is used; without one there is no discovery to cancel.
		return doesBluetoothExist() && bluetoothAdapter.cancelDiscovery();
	}

	public boolean turnOffBluetooth() {
		return turnOffBluetooth(false);
	}

	public boolean turnOffBluetoothGracefully() {
		return turnOffBluetooth(true);
	}

}
