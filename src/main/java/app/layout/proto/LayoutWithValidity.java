/*
 * Pairs a Layout with its Validity in a protobuf lite message, each with a presence bit: 1 for
 * validity and 2 for layout. The static setLayout is the only method here that writes a field: it
 * stores a layout into a given instance and sets bit 2, after which hasLayout returns true. The
 * getters fall back to each type's default instance. dynamicMethod supplies the runtime with the
 * field layout, new instances, a LayoutWithValidityBuilder, the default instance and a lazily made
 * parser.
 */
package app.layout.proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;
import androidx.wear.protolayout.protobuf.Parser;
import common.ComplicationTypes;
import common.Internal;

/** A layout together with its validity. */
public final class LayoutWithValidity extends GeneratedMessageLite {
    public static final int VALIDITY_FIELD_NUMBER = 1;
    public static final int LAYOUT_FIELD_NUMBER = 2;
    private static final LayoutWithValidity DEFAULT_INSTANCE;
    private static volatile Parser PARSER;
    private int bitField0_;
    private Validity validity_;
    private Layout layout_;

    public LayoutWithValidity() {
    }

    public boolean hasValidity() {
        return (this.bitField0_ & 1) != 0;
    }

    public boolean hasLayout() {
        return (this.bitField0_ & 2) != 0;
    }

    public static LayoutWithValidityBuilder newBuilder() {
        // The cast is consistent with case 4 of dynamicMethod, which builds a
        // LayoutWithValidityBuilder.
        return (LayoutWithValidityBuilder)DEFAULT_INSTANCE.createBuilder();
    }



    /** Dispatches the message operation selected by {@code method}. */
    @Override
    public final Object dynamicMethod(int method) {
        switch (ComplicationTypes.ordinal(method)) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                Object[] objects = new Object[]{"bitField0_", "validity_", "layout_"};
                return newMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new LayoutWithValidity();
            case 4:
                return new LayoutWithValidityBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // A local copy of the volatile field is checked, then checked again under the
                // lock, so only one parser is published.
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (LayoutWithValidity.class) {
                        parser = PARSER;
                        if (parser == null) {
                            PARSER = parser = new DefaultInstanceBasedParser();
                        }
                    }
                }

                return parser;
            default:
                Internal.throwUnsupported();
                return null;
        }
    }

    public Validity getValidity() {
        return this.validity_ == null ? Validity.getDefaultInstance() : this.validity_;
    }

    public Layout getLayout() {
        return this.layout_ == null ? Layout.getDefaultInstance() : this.layout_;
    }

    static {
        DEFAULT_INSTANCE = new LayoutWithValidity();
        GeneratedMessageLite.registerDefaultInstance(LayoutWithValidity.class, DEFAULT_INSTANCE);
    }

    public static void setLayout(LayoutWithValidity instance, Layout layout) {
        // Calling getClass on each argument throws a NullPointerException for a null instance or
        // layout before anything is written, so a failed call leaves the instance unchanged.
        instance.getClass();
        layout.getClass();
        instance.layout_ = layout;
        // The OR sets bit 2 and leaves bit 1, the validity flag, as it was.
        instance.bitField0_ |= 2;
    }
}
