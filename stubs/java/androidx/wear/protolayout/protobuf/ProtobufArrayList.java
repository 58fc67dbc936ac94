// Stand-in for the Wear ProtoLayout libraries' shaded protobuf-lite runtime: ProtobufArrayList;
// EMPTY_LIST is the shared immutable empty list.
package androidx.wear.protolayout.protobuf;

import java.util.ArrayList;
import java.util.Collection;

/**
 * set and remove throw UnsupportedOperationException here; protobuf's list allows them while it is
 * mutable.
 */
public final class ProtobufArrayList<E> extends AbstractProtobufList<E> {
    public static final ProtobufArrayList EMPTY_LIST = new ProtobufArrayList(new ArrayList<>());
    static {
        EMPTY_LIST.isMutable = false;
    }

    private final ArrayList<E> items;

    ProtobufArrayList(Collection<E> items) {
        this.items = new ArrayList<>(items);
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public void add(int index, E element) {
        if (!isMutable) {
            throw new UnsupportedOperationException();
        }
        items.add(index, element);
    }
}
