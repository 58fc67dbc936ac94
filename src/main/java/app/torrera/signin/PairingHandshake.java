package app.torrera.signin;

import android.bluetooth.BluetoothDevice;

import app.syvador.sync.PairingInfo;
import app.format.Formatters;
import app.tile.api.Encryptor;
import app.io.StreamPair;
import app.pairing.PairingException;
import app.pairing.PairingProtocol;
import phone.PhoneConfig;
import app.pairing.Transformer;
import app.internal.Internal;

import io.github.alnetec.torrera.ui.SettingsActivity;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Talks to the paired phone over an open connection: kind 0 sends request 3 and decodes a
 * {@link PhoneConfig}; kind 1 asks the phone for its SyvaDor sign-in.
 */
public final class PairingHandshake implements Encryptor {
    /**
     * Both fields must be set before encrypt runs. The pairing supplies the shared key.
     */
    public SettingsActivity settingsActivity;
    public PairingInfo pairingInfo;
    public final int kind;

    public PairingHandshake(int kind) { this.kind = kind; }

    @Override
    public final Object encrypt(Object bluetoothDevice, Object inputStream, Object outputStream) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Object result = null;
        switch (kind) {
            case 0: {
                final SettingsActivity activity = settingsActivity;
                final PairingInfo pairing = pairingInfo;
                BluetoothDevice device = (BluetoothDevice) bluetoothDevice;
                InputStream input = (InputStream) inputStream;
                OutputStream output = (OutputStream) outputStream;
                byte[] watchId = activity.getPrefsStore().getWatchId();
                // The watch id must be exactly 16 bytes. Any other length fails with "Failed
                // requirement." before anything is sent.
                if (watchId.length == 16) {
                    byte[] key = pairing.key;
                    // Null streams fail here with NullPointerException before the exchange starts.
                    input.getClass();
                    output.getClass();
                    // Request 3 is sent with the watch id and the pairing key, and the reply is
                    // decoded to the phone's login.
                    result = (PhoneConfig) Formatters.decodeWith(PairingProtocol.exchange(new StreamPair(input, output), watchId, key, 3, new Transformer(28)),
                            new Transformer(29));
                } else {
                    Internal.fail("Failed requirement.");
                }
                break;
            }
            default: {
                final SettingsActivity activity = settingsActivity;
                final PairingInfo pairing = pairingInfo;
                BluetoothDevice device = (BluetoothDevice) bluetoothDevice;
                InputStream input = (InputStream) inputStream;
                OutputStream output = (OutputStream) outputStream;
                byte[] watchId = activity.getPrefsStore().getWatchId();
                if (watchId.length == 16) {
                    byte[] key = pairing.key;
                    input.getClass();
                    output.getClass();
                    String signInText;
                    try {
                        // Request 4 returns raw bytes, which are read as one UTF string.
                        byte[] bytes = PairingProtocol.exchange(new StreamPair(input, output), watchId, key, 4, new Transformer(0));
                        try {
                            signInText = Formatters.readUtf(new DataInputStream(new ByteArrayInputStream(bytes)));
                        } catch (EOFException unused) {
                            // A truncated reply ends in EOFException, which is reported as a
                            // PairingException.
                            throw new PairingException("Message from the other side is cut short");
                        }
                    } catch (PairingException e) {
                        String message = e.getMessage();
                        if (message == null) {
                            message = "";
                        }
                        // An "Unknown request" answer means the phone app lacks request 4, so it
                        // becomes an update hint. Every other error is rethrown unchanged.
                        if (message.startsWith("Unknown request")) {
                            throw new PairingException("Update the phone app: this one cannot pass on a SyvaDor sign-in");
                        }
                        throw e;
                    }
                    result = Formatters.toSignIn(signInText);
                    // A null result from toSignIn means the phone holds no sign-in.
                    if (result == null) {
                        throw new PairingException("The phone has no SyvaDor sign-in. Sign in to SyvaDor in the phone app first");
                    }
                } else {
                    Internal.fail("Failed requirement.");
                }
                break;
            }
        }
        return result;
    }

}
