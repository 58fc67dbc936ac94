/*
 * Models a dashed arc line message with six optional sub-messages, each with a presence bit in
 * bitField0_. Each has a getter that returns the stored value or, when it is null, that type's
 * shared default. dynamicMethod serves the protobuf lite runtime's per-class requests, returning
 * the registered default, new instances, a builder seeded from the default, the field table, or a
 * parser created once and cached. The static block builds and registers the default during class
 * initialization, before any of these can run.
 */
package app.layout.proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;
import androidx.wear.protolayout.protobuf.Parser;
import common.ComplicationTypes;
import common.Internal;

public final class DashedArcLine extends GeneratedMessageLite {
    /**
     * Field numbers run 1 to 6 in the order length, thickness, color, modifiers, arcDirection,
     * linePattern, though the constants here are listed alphabetically.
     */
    public static final int ARC_DIRECTION_FIELD_NUMBER = 5;
    public static final int COLOR_FIELD_NUMBER = 3;
    private static final DashedArcLine DEFAULT_INSTANCE;
    public static final int LENGTH_FIELD_NUMBER = 1;
    public static final int LINE_PATTERN_FIELD_NUMBER = 6;
    public static final int MODIFIERS_FIELD_NUMBER = 4;
    private static volatile Parser PARSER = null;
    public static final int THICKNESS_FIELD_NUMBER = 2;
    private ArcDirectionProp arcDirection_;
    /**
     * Presence bit for field n is 1 << (n - 1): length 1, thickness 2, color 4, modifiers 8,
     * arcDirection 16, linePattern 32.
     */
    private int bitField0_;
    private ColorProp color_;
    private LengthProp length_;
    private LinePattern linePattern_;
    private Modifiers modifiers_;
    private DynamicFloatProp thickness_;

    @Override // androidx.wear.protolayout.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(int method) {
        switch (ComplicationTypes.ordinal(method)) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                // Lists bitField0_ and then the fields in field-number order, not the order they
                // are declared in the class.
                Object[] objects = {"bitField0_", "length_", "thickness_", "color_", "modifiers_", "arcDirection_", "linePattern_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new DashedArcLine();
            case 4:
                return new CircularBorderBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Reads the volatile field once into a local, then rechecks under the class lock,
                // so only one parser is created even when threads race.
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (DashedArcLine.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser();
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                Internal.throwUnsupported();
                return null;
        }
    }

    public final ArcDirectionProp getArcDirection() {
        // Copies the field to a local before the null test so the check and the return see the
        // same value.
        ArcDirectionProp arcDirectionProp = this.arcDirection_;
        return arcDirectionProp == null ? ArcDirectionProp.getDefaultInstance() : arcDirectionProp;
    }

    public final ColorProp getColor() {
        ColorProp colorProp = this.color_;
        return colorProp == null ? ColorProp.getDefaultInstance() : colorProp;
    }

    public final LengthProp getLength() {
        LengthProp lengthProp = this.length_;
        return lengthProp == null ? LengthProp.getDefaultInstance() : lengthProp;
    }

    public final LinePattern getLinePattern() {
        LinePattern linePattern = this.linePattern_;
        return linePattern == null ? LinePattern.getDefaultInstance() : linePattern;
    }

    public final Modifiers getModifiers() {
        Modifiers modifiers = this.modifiers_;
        return modifiers == null ? Modifiers.getDefaultInstance() : modifiers;
    }

    public final DynamicFloatProp getThickness() {
        DynamicFloatProp dynamicFloatProp = this.thickness_;
        return dynamicFloatProp == null ? DynamicFloatProp.getDefaultInstance() : dynamicFloatProp;
    }

    /**
     * Bit 16 is 1 << 4, matching ARC_DIRECTION_FIELD_NUMBER 5.
     */
    public final boolean hasArcDirection() {
        return (this.bitField0_ & 16) != 0;
    }

    public final boolean hasColor() {
        return (this.bitField0_ & 4) != 0;
    }

    public final boolean hasLength() {
        return (this.bitField0_ & 1) != 0;
    }

    public final boolean hasLinePattern() {
        return (this.bitField0_ & 32) != 0;
    }

    public final boolean hasModifiers() {
        return (this.bitField0_ & 8) != 0;
    }

    public final boolean hasThickness() {
        return (this.bitField0_ & 2) != 0;
    }

    static {
        DashedArcLine dashedArcLine = new DashedArcLine();
        DEFAULT_INSTANCE = dashedArcLine;
        GeneratedMessageLite.registerDefaultInstance(DashedArcLine.class, dashedArcLine);
    }

    public static DashedArcLine getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
