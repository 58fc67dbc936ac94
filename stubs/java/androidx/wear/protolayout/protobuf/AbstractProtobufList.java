// Stand-in for the Wear ProtoLayout libraries' shaded protobuf-lite runtime: AbstractProtobufList.
package androidx.wear.protolayout.protobuf;

import java.io.Serializable;
import java.util.AbstractList;

public abstract class AbstractProtobufList<E> extends AbstractList<E> implements Internal.ProtobufList<E>, Serializable {
    public boolean isMutable = true;
}
