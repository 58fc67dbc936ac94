package app.syvador.sync;

import app.glucose.GlucoseReading;

import app.internal.Internal;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.invoke.VarHandle;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import app.fonts.StreamChannel;

import app.tile.api.Encryptor;

import app.support.Formatters;

import app.link.PairingResult;
import app.link.SppLink;
import app.link.SppOptions;

/** Opens the encrypted link to the paired phone over the given streams. */
public final class PairingExchange implements Encryptor {
    public byte[] key;
    public PhonePairing pairing;
    public int protocol;

    /**
     * input and output must be an InputStream and an OutputStream, and device is not read. The key
     * must be 16 bytes and a pairing must be set, otherwise Internal.fail is called.
     */
    @Override
    public Object encrypt(Object device, Object input, Object output) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        InputStream input2 = (InputStream) input;
        OutputStream output2 = (OutputStream) output;
        if (this.key.length == 16) {
            PhonePairing phonePairing = this.pairing;
            if (phonePairing != null) {
                byte[] phoneKey = phonePairing.key;
                UUID serviceUuid = SppLink.SERVICE_UUID;
                StreamChannel channel = new StreamChannel(input2, output2);
                SppOptions options = new SppOptions();
                options.protocol = this.protocol;
                // Keeps the write to options.protocol ordered before options is passed to connect.
                VarHandle.storeStoreFence();
                // Connects through SppLink with this side's key and the phone's key, and casts the
                // result to PairingResult.
                return (PairingResult) Formatters.await(SppLink.connect(channel, this.key, phoneKey, 2, options), new GlucoseReading(27));
            }
            Internal.fail("Required value was null.");
            return null;
        }
        Internal.fail("Failed requirement.");
        return null;
    }
}
