package app.pairing;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Locale;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyAgreement;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.io.StreamPair;
import app.syvador.sync.PairingInfo;
import app.tile.api.Transformer;
import kotlin.Pair;

/**
 * The watch's side of the phone link, one request per connection. The watch sends its 16-byte id
 * and the request number (an int); for pairing (request 1) also its EC public key as a frame. The
 * phone answers a status byte: 1 is followed by its error message (UTF), 0 by the answer. To
 * pairing the phone answers its id and name (UTF) and its public key frame; both sides take the
 * SHA-256 of the ECDH secret: its first 16 bytes are the shared key, the next 4 give the 6-digit
 * code both screens show. To the other requests (2 snapshot, 3 login config, 4 SyvaDor sign-in)
 * the phone answers one frame sealed with the shared key: a 12-byte nonce and the AES-GCM
 * ciphertext, with the request number as associated data. A frame is an int length and its bytes.
 */
public final class PairingProtocol {
    /** The Serial Port Profile UUID, under which the phone and the watch offer the link. */
    public static final UUID SERVICE_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private PairingProtocol() {
    }

    /** Sends the request and returns the decoder's value of the opened answer. */
    @SuppressWarnings("unchecked")
    public static <T> T exchange(StreamPair link, byte[] watchId, byte[] key, int request, Transformer decoder) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        try {
            byte[] sealed = readFrame(send(link, watchId, request, null));
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, sealed, 0, 12));
            cipher.updateAAD(ByteBuffer.allocate(4).putInt(request).array());
            return (T) decoder.transform(cipher.doFinal(sealed, 12, sealed.length - 12));
        } catch (EOFException e) {
            throw new PairingException("Message from the other side is cut short");
        }
    }

    /** Pairs with the phone at address: returns the pairing and the code to compare. */
    public static Pair pair(StreamPair link, byte[] watchId, String address) throws IOException, InvalidKeyException, NoSuchAlgorithmException {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(256);
            KeyPair keys = generator.generateKeyPair();
            DataInputStream in = send(link, watchId, 1, keys.getPublic().getEncoded());
            String phoneId = in.readUTF();
            String phoneName = in.readUTF();
            KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
            agreement.init(keys.getPrivate());
            agreement.doPhase(KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(readFrame(in))), true);
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(agreement.generateSecret());
            int code = (ByteBuffer.wrap(digest, 16, 4).getInt() & Integer.MAX_VALUE) % 1000000;
            return new Pair(new PairingInfo(phoneId, phoneName, address, Arrays.copyOf(digest, 16)), String.format(Locale.ROOT, "%06d", code));
        } catch (EOFException e) {
            throw new PairingException("Message from the other side is cut short");
        } catch (InvalidKeySpecException e) {
            throw new InvalidKeyException(e);
        }
    }

    /** Writes the watch's id, the request and an optional frame, then reads the status: the answer follows, or the phone's error is thrown. */
    private static DataInputStream send(StreamPair link, byte[] watchId, int request, byte[] frame) throws IOException {
        DataOutputStream out = new DataOutputStream(link.output);
        out.write(watchId);
        out.writeInt(request);
        if (frame != null) {
            out.writeInt(frame.length);
            out.write(frame);
        }
        out.flush();
        DataInputStream in = new DataInputStream(link.input);
        if (in.readByte() != 0) {
            throw new PairingException(in.readUTF());
        }
        return in;
    }

    private static byte[] readFrame(DataInputStream in) throws IOException {
        byte[] bytes = new byte[in.readInt()];
        in.readFully(bytes);
        return bytes;
    }
}
