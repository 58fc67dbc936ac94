package io.github.alnetec.torrera;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.UUID;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import servers.StandInPhone;

/**
 * Puts the stand-in phone (stubs/servers/StandInPhone) at the far end of the Bluetooth RFCOMM
 * sockets Robolectric gives the watch: when the watch listens, the phone (at ADDRESS) connects at
 * once; when the watch connects to a device, the phone answers. Register the shadows with
 * {@code @Config(shadows = {PhoneHost.Adapter.class, PhoneHost.Device.class})}, then call attach.
 */
public final class PhoneHost {
    /** The stand-in phone's Bluetooth address. */
    public static final String ADDRESS = "02:00:00:50:48:4E";
    static volatile StandInPhone phone;

    private PhoneHost() {
    }

    /** Attaches a stand-in phone holding the test data in phone/ (src/test/resources/phone). */
    public static StandInPhone attach(Application app) {
        try {
            return attach(app, Paths.get(PhoneHost.class.getResource("/phone").toURI()));
        } catch (java.net.URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    public static StandInPhone attach(Application app, Path folder) {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        phone = new StandInPhone(folder, "Stand-in phone");
        return phone;
    }

    /** Lets the phone answer on the other end of the socket, on its own thread. */
    static void answer(BluetoothSocket socket) {
        StandInPhone current = phone;
        ShadowBluetoothSocket shadow = shadowOf(socket);
        Thread thread = new Thread(() -> {
            try {
                current.serve(shadow.getOutputStreamSink(), shadow.getInputStreamFeeder());
            } catch (Exception e) {
                // The watch sees the stream end and reports it; the cause is printed for the one who runs it.
                e.printStackTrace();
            }
        }, "stand-in phone");
        thread.setDaemon(true);
        thread.start();
    }

    /** The phone connects to every RFCOMM service the watch offers. */
    @Implements(BluetoothAdapter.class)
    public static class Adapter extends ShadowBluetoothAdapter {
        @Implementation
        @Override
        protected BluetoothServerSocket listenUsingRfcommWithServiceRecord(String name, UUID uuid) throws IOException {
            BluetoothServerSocket server = super.listenUsingRfcommWithServiceRecord(name, uuid);
            if (phone != null) {
                answer(shadowOf(server).deviceConnected(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS)));
            }
            return server;
        }
    }

    /** Each connection gets a fresh socket that the phone answers. */
    @Implements(BluetoothDevice.class)
    public static class Device extends ShadowBluetoothDevice {
        @Implementation
        @Override
        protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
            if (phone == null) {
                return super.createRfcommSocketToServiceRecord(uuid);
            }
            BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
            answer(socket);
            return socket;
        }
    }
}
