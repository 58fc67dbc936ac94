package app.syvador.sync;

/** A pairing with the phone: its id and name, its Bluetooth address and the 16-byte key both sides share. */
public final class PairingInfo {
    public final String phoneId;
    public final String phoneName;
    public final String address;
    public final byte[] key;

    public PairingInfo(String phoneId, String phoneName, String address, byte[] key) {
        this.phoneId = phoneId;
        this.phoneName = phoneName;
        this.address = address;
        this.key = key;
    }
}
