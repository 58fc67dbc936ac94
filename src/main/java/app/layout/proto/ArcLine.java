/*
 * Holds the fields of an arc-line layout element as a protobuf-lite message: length, thickness,
 * color, modifiers, angular length, stroke cap, brush and arc direction. Each message-typed field
 * is nullable, and bitField0_ records which of them have been set, with one bit per field in
 * field-number order. The has methods test those bits, while the getters fall back to the field
 * type's shared default instance, so a getter never returns null. dynamicMethod is the hook
 * through which the protobuf runtime asks for the schema, new instances, builders, the default
 * instance and the parser, and the static block registers the default instance with that runtime.
 */
package app.layout.proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;
import androidx.wear.protolayout.protobuf.Parser;
import common.Internal;
import common.ComplicationTypes;

public final class ArcLine extends GeneratedMessageLite {
    /**
     * Presence bits follow field number n as bit 1 << (n - 1), so length (field 1) is 0x1, brush
     * (field 7) is 0x40 and arcDirection (field 8) is 0x80.
     */
    private int bitField0_;
    public static final int LENGTH_FIELD_NUMBER = 1;
    private LengthProp length_;
    public static final int THICKNESS_FIELD_NUMBER = 2;
    private DynamicFloatProp thickness_;
    public static final int COLOR_FIELD_NUMBER = 3;
    private ColorProp color_;
    public static final int MODIFIERS_FIELD_NUMBER = 4;
    private Modifiers modifiers_;
    public static final int ANGULAR_LENGTH_FIELD_NUMBER = 5;
    private AngularLength angularLength_;
    public static final int STROKE_CAP_FIELD_NUMBER = 6;
    private StrokeCap strokeCap_;
    public static final int BRUSH_FIELD_NUMBER = 7;
    private Brush brush_;
    public static final int ARC_DIRECTION_FIELD_NUMBER = 8;
    private ArcDirectionProp arcDirection_;
    private static final ArcLine DEFAULT_INSTANCE;
    /**
     * Created lazily in dynamicMethod; volatile so a parser published by one thread is seen fully
     * built by the others.
     */
    private static volatile Parser PARSER;

    public final boolean hasArcDirection() {
        return (this.bitField0_ & 0x80) != 0;
    }

    public final boolean hasModifiers() {
        return (this.bitField0_ & 8) != 0;
    }

    public final boolean hasColor() {
        return (this.bitField0_ & 4) != 0;
    }

    public final boolean hasLength() {
        return (this.bitField0_ & 1) != 0;
    }

    public final boolean hasAngularLength() {
        return (this.bitField0_ & 0x10) != 0;
    }

    public final boolean hasBrush() {
        return (this.bitField0_ & 0x40) != 0;
    }

    public final boolean hasThickness() {
        return (this.bitField0_ & 2) != 0;
    }

    // Runtime operations of the message, selected by the operation's ordinal.
    @Override
    public final Object dynamicMethod(int method) {
        // Each case hands the runtime a different artefact; any ordinal outside 0 to 6 ends in
        // Internal.throwUnsupported.
        switch (ComplicationTypes.ordinal(method)) {
            case 0: {
                // The byte 1 reports the message to the protobuf-lite runtime as already
                // initialized.
                return (byte) 1;
            }
            case 1: {
                return null;
            }
            case 2: {
                // The runtime resolves these fields reflectively by name, so each string must
                // match a declared field exactly; renaming a field without updating this list
                // breaks schema building.
                Object[] objects = new Object[]{"bitField0_", "length_", "thickness_", "color_", "modifiers_", "angularLength_", "strokeCap_", "brush_", "arcDirection_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objects);
            }
            case 3: {
                return new ArcLine();
            }
            case 4: {
                return new CircularBorderBuilder(DEFAULT_INSTANCE);
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
            case 6: {
                // Double-checked locking: the unlocked read is the fast path, and the second read
                // inside the lock stops two racing threads from each creating and publishing a
                // parser.
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (ArcLine.class) {
                        parser = PARSER;
                        if (parser == null) {
                            PARSER = parser = new DefaultInstanceBasedParser();
                        }
                    }
                }
                return parser;
            }
        }
        Internal.throwUnsupported();
        return null;
    }

    /**
     * Returns the shared default ArcDirectionProp when the field was never set, so
     * hasArcDirection, not a null check, tells set from unset.
     */
    public final ArcDirectionProp getArcDirection() {
        return this.arcDirection_ == null ? ArcDirectionProp.getDefaultInstance() : this.arcDirection_;
    }

    public final Brush getBrush() {
        return this.brush_ == null ? Brush.getDefaultInstance() : this.brush_;
    }

    public final ColorProp getColor() {
        return this.color_ == null ? ColorProp.getDefaultInstance() : this.color_;
    }

    public static ArcLine getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final LengthProp getLength() {
        return this.length_ == null ? LengthProp.getDefaultInstance() : this.length_;
    }

    public final Modifiers getModifiers() {
        return this.modifiers_ == null ? Modifiers.getDefaultInstance() : this.modifiers_;
    }

    public final StrokeCap getStrokeCap() {
        return this.strokeCap_ == null ? StrokeCap.getDefaultInstance() : this.strokeCap_;
    }

    public final DynamicFloatProp getThickness() {
        return this.thickness_ == null ? DynamicFloatProp.getDefaultInstance() : this.thickness_;
    }

    static {
        ArcLine arcLine;
        // Runs at class load so DEFAULT_INSTANCE exists before dynamicMethod returns it or the
        // runtime looks it up by class.
        DEFAULT_INSTANCE = arcLine = new ArcLine();
        GeneratedMessageLite.registerDefaultInstance(ArcLine.class, arcLine);
    }
}
