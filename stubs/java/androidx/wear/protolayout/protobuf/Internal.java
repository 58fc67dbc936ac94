// Stand-in for the Wear ProtoLayout libraries' shaded protobuf-lite runtime: Internal's
// EnumLite and ProtobufList.
package androidx.wear.protolayout.protobuf;

import java.util.List;

public final class Internal {
    public interface EnumLite {
        int getNumber();
    }

    public interface ProtobufList<E> extends List<E> {
    }
}
