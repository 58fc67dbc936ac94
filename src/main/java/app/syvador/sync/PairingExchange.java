package app.syvador.sync;

import android.content.Context;

import app.pairing.Transformer;

import app.internal.Internal;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.invoke.VarHandle;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import app.io.StreamPair;

import app.tile.api.Encryptor;

import app.format.Formatters;

import app.link.PhoneSnapshot;
import app.pairing.PairingProtocol;
import app.link.SnapshotReader;

/** Opens the encrypted link to the paired phone over the given streams. */
public final class PairingExchange implements Encryptor {
    public byte[] key;
    public PairingInfo pairing;
    public int protocol;

    /**
     * input and output must be an InputStream and an OutputStream, and device is not read. The key
     * must be 16 bytes and a pairing must be set, otherwise Internal.fail is called.
     */
    @Override
    public Object encrypt(Object device, Object input, Object output) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        InputStream inputStream = (InputStream) input;
        OutputStream outputStream = (OutputStream) output;
        if (this.key.length == 16) {
            PairingInfo phonePairing = this.pairing;
            if (phonePairing != null) {
                byte[] phoneKey = phonePairing.key;
                StreamPair channel = new StreamPair(inputStream, outputStream);
                SnapshotReader options = new SnapshotReader();
                options.protocol = this.protocol;
                // Keeps the write to options.protocol ordered before options is passed to connect.
                VarHandle.storeStoreFence();
                // Exchanges request 2 with this side's key and the phone's key, and casts the
                // result to PhoneSnapshot.
                return (PhoneSnapshot) Formatters.decodeWith(PairingProtocol.exchange(channel, this.key, phoneKey, 2, options), new Transformer(27));
            }
            Internal.fail("Required value was null.");
            return null;
        }
        Internal.fail("Failed requirement.");
        return null;
    }

    /**
     * The PHONE source's refresh: fetches the paired phone's snapshot, stores it in the repository's
     * cache, and returns the phone's own source status (null when it answered).
     */
    public static String relay(Repository repo, PairingInfo pairing) {
        PrefsStore link = new PrefsStore();
        link.prefs = repo.context.getSharedPreferences("link", Context.MODE_PRIVATE);
        PairingExchange exchange = new PairingExchange();
        exchange.key = link.getWatchId();
        exchange.pairing = pairing;
        // The snapshot format this watch reads.
        exchange.protocol = 1;
        SnapshotWriter writer = new SnapshotWriter();
        writer.snapshot = (PhoneSnapshot) new PairingClient(repo.context).requestPairing(pairing.address, 45000L, null, exchange);
        writer.readings = format.Formatters.parseReadings(repo.prefs.getString("readings", ""));
        writer.timestamp = System.currentTimeMillis();
        repo.update(null, writer);
        return writer.snapshot.upstream;
    }
}
