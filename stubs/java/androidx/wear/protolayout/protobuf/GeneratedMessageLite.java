// Stand-in for the Wear ProtoLayout/Tiles libraries' shaded protobuf-lite runtime
// (androidx.wear.protolayout.protobuf): GeneratedMessageLite with its nested Builder and
// DefaultInstanceBasedParser, only the members the app calls. The byte form is the stand-in's own:
// Java serialization of the message object.
package androidx.wear.protolayout.protobuf;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public abstract class GeneratedMessageLite implements Serializable {
    // dynamicMethod(int) receives the MethodToInvoke ordinal + 1 (R8's unboxed enum);
    // ComplicationTypes.ordinal turns it back into the ordinal.
    public static final int NEW_MUTABLE_INSTANCE = 4;
    public static final int NEW_BUILDER = 5;

    /** The messages written with their own dispatch override it. */
    public Object dynamicMethod(int method) {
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
                return new Builder(this);
            default:
                return null;
        }
    }

    public final Builder createBuilder() {
        return (Builder) dynamicMethod(NEW_BUILDER);
    }

    /** A builder holding a copy of this message. */
    public final Builder toBuilder() {
        Builder builder = createBuilder();
        builder.mergeFrom(this);
        return builder;
    }

    /** The stand-in needs no schema, the field list is kept as it is. */
    protected static Object newMessageInfo(GeneratedMessageLite defaultInstance, String info, Object[] objects) {
        return objects;
    }

    /** The stand-in finds messages by class, nothing to register. */
    protected static void registerDefaultInstance(Class<?> type, GeneratedMessageLite defaultInstance) {
    }

    /** A mutable copy of a repeated field. */
    protected static Internal.ProtobufList mutableCopy(Internal.ProtobufList list) {
        return new ProtobufArrayList(list);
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

    /** Reads the form toByteArray writes. */
    protected static <T extends GeneratedMessageLite> T parseFrom(Class<T> type, byte[] data) throws InvalidProtocolBufferException {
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

    final GeneratedMessageLite copy() {
        try {
            return parseFrom(getClass(), toByteArray());
        } catch (InvalidProtocolBufferException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Copy on write: once build() has handed out the message, the next copyOnWrite() copies it. */
    public static class Builder {
        /** The message under construction. */
        public GeneratedMessageLite instance;
        private boolean built;

        public Builder(GeneratedMessageLite defaultInstance) {
            instance = (GeneratedMessageLite) defaultInstance.dynamicMethod(NEW_MUTABLE_INSTANCE);
        }

        /** Called before every setter on instance. */
        public final void copyOnWrite() {
            if (built) {
                instance = instance.copy();
                built = false;
            }
        }

        public final GeneratedMessageLite build() {
            built = true;
            return instance;
        }

        /** Takes over every field of other (a copy of it). */
        public final Builder mergeFrom(GeneratedMessageLite other) {
            copyOnWrite();
            GeneratedMessageLite source = other.copy();
            try {
                for (Class<?> type = source.getClass(); type != GeneratedMessageLite.class; type = type.getSuperclass()) {
                    for (Field field : type.getDeclaredFields()) {
                        if (!Modifier.isStatic(field.getModifiers())) {
                            field.setAccessible(true);
                            field.set(instance, field.get(source));
                        }
                    }
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            return this;
        }
    }

    /** Messages are parsed by their static parse methods. */
    public static class DefaultInstanceBasedParser implements Parser {
        public DefaultInstanceBasedParser() {
        }
    }
}
