/*
 * Runs the pairing protocol over a connected Bluetooth stream pair and returns the protocol's
 * result.
 */
package app.tasks;

import android.bluetooth.BluetoothDevice;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import app.io.StreamPair;
import app.pairing.PairingProtocol;
import app.tile.api.Encryptor;
import io.github.alnetec.torrera.ui.SettingsActivity;

/** Kind 1: pairs with the phone that connected: returns the pairing and the code both screens show. */
public final class PairingPrompt implements Encryptor {
    public SettingsActivity activity;
    public final int kind;

    public PairingPrompt(int kind) {
        this.kind = kind;
    }

    @Override
    public Object encrypt(Object device, Object input, Object output) throws IOException, InvalidKeyException, NoSuchAlgorithmException {
        // activity must be set first; the arguments must be a BluetoothDevice, an InputStream and
        // an OutputStream, and the protocol gets the stored watch id plus the device's address.
        // Exceptions from the protocol propagate to the caller.
        return PairingProtocol.pair(new StreamPair((InputStream) input, (OutputStream) output), activity.getPrefsStore().getWatchId(),
            ((BluetoothDevice) device).getAddress());
    }
}
