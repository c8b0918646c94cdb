/*
 * Checks that starting the game asks the HID host profile to connect only the bonded device named
 * Gamesir-G3s, and not the other bonded device. GameTest calls prepareDevice before the activity
 * is built. It bonds two devices on the shadow adapter and installs HidHost as the proxy for
 * profile id 4. The test then reads the names that HidHost recorded.
 */
package com.syvevex.giant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

/** A paired GameSir pad is connected over HID when the game starts. */
public class BluetoothTest extends GameTest {
    /** The system's HID host profile proxy, which only records whom it is asked to connect. */
    public static class HidHost implements BluetoothProfile {
        /**
         * Names are kept instead of devices, so the assertion compares plain strings in the order
         * connect was called.
         */
        final List<String> asked = new ArrayList<>();

        public boolean connect(BluetoothDevice device) {
            asked.add(device.getName());
            return true;
        }

        @Override
        public List<BluetoothDevice> getConnectedDevices() {
            // The proxy never reports a device as connected, and getConnectionState gives
            // STATE_DISCONNECTED for every device.
            return Collections.emptyList();
        }

        @Override
        public List<BluetoothDevice> getDevicesMatchingConnectionStates(int[] states) {
            return Collections.emptyList();
        }

        public void onServiceConnected(IBinder service) {
        }

        public void onServiceDisconnected() {
        }

        public BluetoothAdapter getAdapter() {
            return BluetoothAdapter.getDefaultAdapter();
        }

        @Override
        public int getConnectionState(BluetoothDevice device) {
            return STATE_DISCONNECTED;
        }
    }

    private static BluetoothDevice paired(BluetoothAdapter adapter, String address, String name) {
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        return device;
    }

    private final HidHost hidHost = new HidHost();

    @Override
    protected void prepareDevice() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setBondedDevices(new HashSet<>(Arrays.asList(
                paired(adapter, "00:11:22:33:44:55", "Gamesir-G3s"),
                paired(adapter, "66:77:88:99:AA:BB", "JBL Flip"))));
        // The proxy must be in place before setup, because the connect request is made while the
        // game starts.
        shadowOf(adapter).setProfileProxy(4, hidHost);
    }

    @Test
    public void startingTheGameConnectsThePairedGamesirPadOnly() {
        assertEquals(Collections.singletonList("Gamesir-G3s"), hidHost.asked);
    }
}
