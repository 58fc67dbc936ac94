package app.syvador.sync;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import java.io.Closeable;
import java.util.Timer;

import app.pairing.PairingProtocol;
import app.tile.api.Encryptor;

/** The watch's end of the Bluetooth RFCOMM link to the phone app. */
public final class PairingClient {
    private final BluetoothAdapter adapter;
    /** The socket or listening socket in use, which cancel closes. */
    private volatile Closeable open;

    public PairingClient(Context context) {
        adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    /**
     * Connects to the phone at address, or with a null address waits up to listenMs for the phone
     * to connect, then returns what handler.encrypt(device, input, output) returns. Past timeoutMs
     * from the connection's start the socket is closed under it. Checked exceptions pass through
     * undeclared, as from Kotlin.
     */
    public Object requestPairing(String address, long timeoutMs, Long listenMs, Encryptor handler) {
        Timer timer = new Timer(true);
        try {
            BluetoothDevice device;
            BluetoothSocket socket;
            if (address != null) {
                device = adapter.getRemoteDevice(address);
                socket = device.createRfcommSocketToServiceRecord(PairingProtocol.SERVICE_UUID);
                open = socket;
                timer.schedule(new SocketCloseTask(socket), timeoutMs);
                socket.connect();
            } else {
                BluetoothServerSocket server = adapter.listenUsingRfcommWithServiceRecord("TorreRa", PairingProtocol.SERVICE_UUID);
                open = server;
                try {
                    socket = server.accept((int) (long) listenMs);
                } finally {
                    server.close();
                }
                open = socket;
                timer.schedule(new SocketCloseTask(socket), timeoutMs);
                device = socket.getRemoteDevice();
            }
            try {
                return handler.encrypt(device, socket.getInputStream(), socket.getOutputStream());
            } finally {
                socket.close();
            }
        } catch (Throwable thrown) {
            throw PairingClient.<RuntimeException>sneakyThrow(thrown);
        } finally {
            timer.cancel();
        }
    }

    /** Ends a wait or exchange in progress: its socket is closed, so it fails at once. */
    public void cancel() {
        try {
            Closeable current = open;
            if (current != null) {
                current.close();
            }
        } catch (Exception ignored) {
            // Closing is all that is wanted.
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
