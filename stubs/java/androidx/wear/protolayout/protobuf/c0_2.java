// Stand-in for the Wear ProtoLayout libraries' shaded protobuf-lite runtime: Internal.ProtobufList
// (renamed c0_2).
package androidx.wear.protolayout.protobuf;

import java.util.List;

public interface c0_2<E> extends List<E> {
}
