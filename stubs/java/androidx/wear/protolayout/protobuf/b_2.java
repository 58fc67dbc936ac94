// Stand-in for the Wear ProtoLayout libraries' shaded protobuf-lite runtime: AbstractProtobufList
// (renamed b_2); a is isMutable.
package androidx.wear.protolayout.protobuf;

import java.io.Serializable;
import java.util.AbstractList;

public abstract class b_2<E> extends AbstractList<E> implements c0_2<E>, Serializable {
    public boolean a = true;
}
