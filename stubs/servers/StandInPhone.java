package servers;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the TorreRa phone app, which is another program: the phone's end of the watch's
 * Bluetooth link (see app.pairing.PairingProtocol), over any pair of streams. It holds a login
 * config, a SyvaDor sign-in and a snapshot, read at each request from login.json, signin.json
 * (SyvaDorToken JSON; missing = no sign-in) and snapshot.json in one folder; the snapshot's epoch
 * millisecond times are all moved by now minus its "takenAt" time, so that the data is current. It accepts every pairing as if the user
 * confirmed it on the phone, and answers paired watches' requests 2 (snapshot), 3 (login config)
 * and 4 (sign-in); other requests get "Unknown request n".
 * In process: serve(input, output) for each connection. Alone:
 * {@code java stubs/servers/StandInPhone.java <folder> <port>} serves the same protocol on a local
 * TCP port, one connection per pairing or request.
 */
public final class StandInPhone {
    public final String id = "standin-phone-1";
    public final String name;
    /** The code shown on the phone at the last pairing. */
    public volatile String lastCode;
    private final Path folder;
    /** Keys of the paired watches by Base64 watch id. */
    private final Map<String, byte[]> keys = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    public StandInPhone(Path folder, String name) {
        this.folder = folder;
        this.name = name;
    }

    /** Answers one connection, then closes the output. */
    public void serve(InputStream input, OutputStream output) throws IOException, GeneralSecurityException {
        DataInputStream in = new DataInputStream(input);
        DataOutputStream out = new DataOutputStream(output);
        try {
            byte[] watchId = new byte[16];
            in.readFully(watchId);
            int request = in.readInt();
            if (request == 1) {
                pair(in, out, Base64.getEncoder().encodeToString(watchId));
                return;
            }
            byte[] key = keys.get(Base64.getEncoder().encodeToString(watchId));
            byte[] payload;
            if (key == null) {
                error(out, "This watch is not paired with the phone. Pair again in Settings.");
                return;
            } else if (request == 2) {
                byte[] json = shiftTimes(read("snapshot.json")).getBytes(StandardCharsets.UTF_8);
                payload = ByteBuffer.allocate(4 + json.length).putInt(1).put(json).array();
            } else if (request == 3) {
                payload = read("login.json").getBytes(StandardCharsets.UTF_8);
            } else if (request == 4) {
                java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
                new DataOutputStream(bytes).writeUTF(Files.exists(folder.resolve("signin.json")) ? read("signin.json").trim() : "");
                payload = bytes.toByteArray();
            } else {
                error(out, "Unknown request " + request);
                return;
            }
            byte[] nonce = new byte[12];
            random.nextBytes(nonce);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, nonce));
            cipher.updateAAD(ByteBuffer.allocate(4).putInt(request).array());
            byte[] sealed = cipher.doFinal(payload);
            out.writeByte(0);
            out.writeInt(12 + sealed.length);
            out.write(nonce);
            out.write(sealed);
        } finally {
            out.flush();
            output.close();
        }
    }

    private void pair(DataInputStream in, DataOutputStream out, String watchId) throws IOException, GeneralSecurityException {
        byte[] watchKey = new byte[in.readInt()];
        in.readFully(watchKey);
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(256);
        KeyPair keyPair = generator.generateKeyPair();
        KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
        agreement.init(keyPair.getPrivate());
        agreement.doPhase(KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(watchKey)), true);
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(agreement.generateSecret());
        keys.put(watchId, Arrays.copyOf(digest, 16));
        lastCode = String.format("%06d", (ByteBuffer.wrap(digest, 16, 4).getInt() & Integer.MAX_VALUE) % 1000000);
        byte[] publicKey = keyPair.getPublic().getEncoded();
        out.writeByte(0);
        out.writeUTF(id);
        out.writeUTF(name);
        out.writeInt(publicKey.length);
        out.write(publicKey);
    }

    private static void error(DataOutputStream out, String message) throws IOException {
        out.writeByte(1);
        out.writeUTF(message);
    }

    private String read(String file) throws IOException {
        return new String(Files.readAllBytes(folder.resolve(file)), StandardCharsets.UTF_8);
    }

    /** Moves every epoch-millisecond number (13 digits) by now minus "takenAt", keeping their spacing. */
    static String shiftTimes(String json) {
        Matcher takenAt = Pattern.compile("\"takenAt\"\\s*:\\s*(\\d+)").matcher(json);
        long shift = takenAt.find() ? System.currentTimeMillis() - Long.parseLong(takenAt.group(1)) : 0;
        Matcher m = Pattern.compile("\\b1\\d{12}\\b").matcher(json);
        StringBuffer shifted = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(shifted, Long.toString(Long.parseLong(m.group()) + shift));
        }
        return m.appendTail(shifted).toString();
    }

    public static void main(String[] args) throws IOException {
        StandInPhone phone = new StandInPhone(Paths.get(args[0]), "Stand-in phone");
        ServerSocket server = new ServerSocket(Integer.parseInt(args[1]), 50, InetAddress.getLoopbackAddress());
        System.out.println("Stand-in phone serving " + args[0] + " on port " + server.getLocalPort());
        while (true) {
            Socket socket = server.accept();
            new Thread(() -> {
                try (Socket s = socket) {
                    phone.serve(s.getInputStream(), s.getOutputStream());
                    System.out.println("Served a connection; pairing code " + phone.lastCode);
                } catch (Exception e) {
                    System.out.println("Connection failed: " + e);
                }
            }).start();
        }
    }
}
