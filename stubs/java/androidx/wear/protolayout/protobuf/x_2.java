// Stand-in for the Wear ProtoLayout libraries' shaded protobuf-lite runtime: GeneratedMessageLite.Builder
// (renamed x_2 by R8). Copy on write: once a() has handed out the message, the next c() copies it.
package androidx.wear.protolayout.protobuf;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class x_2 {
    /** The message under construction. */
    public z_2 b;
    private boolean built;

    public x_2(z_2 defaultInstance) {
        b = (z_2) defaultInstance.e(z_2.NEW_MUTABLE_INSTANCE);
    }

    /** copyOnWrite: called before every setter on b. */
    public final void c() {
        if (built) {
            b = b.copy();
            built = false;
        }
    }

    /** build. */
    public final z_2 a() {
        built = true;
        return b;
    }

    /** mergeFrom: takes over every field of other (a copy of it). */
    public final x_2 d(z_2 other) {
        c();
        z_2 source = other.copy();
        try {
            for (Class<?> type = source.getClass(); type != z_2.class; type = type.getSuperclass()) {
                for (Field field : type.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers())) {
                        field.setAccessible(true);
                        field.set(b, field.get(source));
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }
}
