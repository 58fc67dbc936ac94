// Stand-in for the Wear ProtoLayout libraries' shaded protobuf-lite runtime: the ByteString statics
// (renamed j_2): b is EMPTY, d is copyFrom.
package androidx.wear.protolayout.protobuf;

import java.util.Arrays;

public final class j_2 {
    public static final i_2 b = new i_2(new byte[0]);

    public static i_2 d(byte[] bytes, int offset, int size) {
        return new i_2(Arrays.copyOfRange(bytes, offset, offset + size));
    }
}
