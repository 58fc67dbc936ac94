// Stand-in for the Wear ProtoLayout libraries' shaded protobuf-lite runtime: ProtobufArrayList
// (renamed z0_2); d is the shared immutable empty list.
package androidx.wear.protolayout.protobuf;

import java.util.ArrayList;
import java.util.Collection;

public final class z0_2<E> extends b_2<E> {
    public static final z0_2 d = new z0_2(new ArrayList<>());
    static {
        d.a = false;
    }

    private final ArrayList<E> items;

    z0_2(Collection<E> items) {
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
        if (!a) {
            throw new UnsupportedOperationException();
        }
        items.add(index, element);
    }
}
