// Stand-in for the Wear ProtoLayout/Tiles libraries' shaded protobuf-lite runtime
// (androidx.wear.protolayout.protobuf, GeneratedMessageLite renamed z_2 by R8): only the members
// the app calls. The byte form is the stand-in's own: Java serialization of the message object.
package androidx.wear.protolayout.protobuf;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public abstract class z_2 implements Serializable {
    // e(int) receives the MethodToInvoke ordinal + 1 (R8's unboxed enum); ComplicationTypes.a
    // turns it back into the ordinal.
    public static final int NEW_MUTABLE_INSTANCE = 4;
    public static final int NEW_BUILDER = 5;

    /** dynamicMethod; the messages written with their own dispatch override it. */
    public Object e(int method) {
        switch (method) {
            case 1:
                return (byte) 1;
            case NEW_MUTABLE_INSTANCE:
                try {
                    return getClass().getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            case NEW_BUILDER:
                return new x_2(this);
            default:
                return null;
        }
    }

    /** newBuilderForType. */
    public final x_2 d() {
        return (x_2) e(NEW_BUILDER);
    }

    /** toBuilder: a builder holding a copy of this message. */
    public final x_2 r() {
        x_2 builder = d();
        builder.d(this);
        return builder;
    }

    /** newMessageInfo: the stand-in needs no schema, the field list is kept as it is. */
    protected static Object l(z_2 defaultInstance, String info, Object[] objects) {
        return objects;
    }

    /** registerDefaultInstance: the stand-in finds messages by class, nothing to register. */
    protected static void p(Class<?> type, z_2 defaultInstance) {
    }

    /** mutableCopy of a repeated field. */
    protected static c0_2 k(c0_2 list) {
        return new z0_2(list);
    }

    public final byte[] toByteArray() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(this);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /** parseFrom: reads the form toByteArray writes. */
    protected static <T extends z_2> T parseFrom(Class<T> type, byte[] data) throws InvalidProtocolBufferException {
        Object message;
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data))) {
            message = in.readObject();
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            throw new InvalidProtocolBufferException("Unreadable " + type.getSimpleName() + ": " + e);
        }
        if (!type.isInstance(message)) {
            throw new InvalidProtocolBufferException("Not a " + type.getSimpleName() + ": " + message);
        }
        return type.cast(message);
    }

    final z_2 copy() {
        try {
            return parseFrom(getClass(), toByteArray());
        } catch (InvalidProtocolBufferException e) {
            throw new IllegalStateException(e);
        }
    }
}
