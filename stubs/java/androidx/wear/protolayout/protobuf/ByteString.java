// Stand-in for the Wear ProtoLayout libraries' shaded protobuf-lite runtime: ByteString.
package androidx.wear.protolayout.protobuf;

import java.io.Serializable;
import java.util.Arrays;

public class ByteString implements Serializable {
    public static final ByteString EMPTY = new ByteString(new byte[0]);

    private final byte[] bytes;

    ByteString(byte[] bytes) {
        this.bytes = bytes;
    }

    /**
     * A range running past the end is padded with zeros here, where protobuf throws
     * IndexOutOfBoundsException.
     */
    public static ByteString copyFrom(byte[] bytes, int offset, int size) {
        return new ByteString(Arrays.copyOfRange(bytes, offset, offset + size));
    }

    public final byte[] toByteArray() {
        return bytes.clone();
    }
}
