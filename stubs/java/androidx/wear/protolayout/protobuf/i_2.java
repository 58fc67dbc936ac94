// Stand-in for the Wear ProtoLayout libraries' shaded protobuf-lite runtime: ByteString (renamed i_2).
package androidx.wear.protolayout.protobuf;

import java.io.Serializable;

public class i_2 implements Serializable {
    private final byte[] bytes;

    i_2(byte[] bytes) {
        this.bytes = bytes;
    }

    public final byte[] toByteArray() {
        return bytes.clone();
    }
}
