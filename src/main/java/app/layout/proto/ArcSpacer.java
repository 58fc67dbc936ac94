/*
 * Models an arc spacer message whose optional sub-messages each have one presence bit in
 * bitField0_. Its getters return the stored value or, when it is null, that type's shared default.
 * dynamicMethod is the single entry point the protobuf lite runtime calls for per-class
 * operations: it returns the default instance, a fresh object, a builder seeded from the default,
 * the field table, or a parser made once. The static block creates and registers that default, so
 * getDefaultInstance and dynamicMethod hand out the same object.
 */
package app.layout.proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;
import androidx.wear.protolayout.protobuf.Parser;
import common.ComplicationTypes;
import common.Internal;

/** The spacer of an arc layout: its length, thickness, modifiers and angular length. */
public final class ArcSpacer extends GeneratedMessageLite {
    public static final int LENGTH_FIELD_NUMBER = 1;
    public static final int THICKNESS_FIELD_NUMBER = 2;
    public static final int MODIFIERS_FIELD_NUMBER = 3;
    public static final int ANGULAR_LENGTH_FIELD_NUMBER = 4;
    private static final ArcSpacer DEFAULT_INSTANCE;
    private static volatile Parser PARSER;
    /**
     * Presence bits follow field numbers: field n uses bit 1 << (n - 1), so length (1) is 1 and
     * angularLength (4) is 8.
     */
    private int bitField0_;
    private LengthProp length_;
    private DynamicFloatProp thickness_;
    private Modifiers modifiers_;
    private AngularLength angularLength_;

    public ArcSpacer() {
    }

    public boolean hasLength() {
        return (this.bitField0_ & 1) != 0;
    }

    public boolean hasThickness() {
        return (this.bitField0_ & 2) != 0;
    }

    public boolean hasModifiers() {
        return (this.bitField0_ & 4) != 0;
    }

    public boolean hasAngularLength() {
        return (this.bitField0_ & 8) != 0;
    }

    public static ArcSpacer getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /** Dispatches the message operation selected by {@code method}. */
    @Override
    public final Object dynamicMethod(int method) {
        // The case index comes from ComplicationTypes.ordinal, so which operation each case serves
        // depends on that mapping.
        switch (ComplicationTypes.ordinal(method)) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                // Names bitField0_ first and then the four sub-messages in field-number order, 1
                // through 4.
                Object[] objects = new Object[]{"bitField0_", "length_", "thickness_", "modifiers_", "angularLength_"};
                return newMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new ArcSpacer();
            case 4:
                return new CircularBorderBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked locking: the volatile read skips the lock once a parser exists,
                // and the second read under the lock stops two threads each creating one.
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (ArcSpacer.class) {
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

    public LengthProp getLength() {
        return this.length_ == null ? LengthProp.getDefaultInstance() : this.length_;
    }

    public DynamicFloatProp getThickness() {
        return this.thickness_ == null ? DynamicFloatProp.getDefaultInstance() : this.thickness_;
    }

    public Modifiers getModifiers() {
        return this.modifiers_ == null ? Modifiers.getDefaultInstance() : this.modifiers_;
    }

    public AngularLength getAngularLength() {
        return this.angularLength_ == null ? AngularLength.getDefaultInstance() : this.angularLength_;
    }

    static {
        DEFAULT_INSTANCE = new ArcSpacer();
        GeneratedMessageLite.registerDefaultInstance(ArcSpacer.class, DEFAULT_INSTANCE);
    }
}
