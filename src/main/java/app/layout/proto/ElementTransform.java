/*
 * Describes a transform of a layout element as a protobuf lite message with seven message fields:
 * two dynamic translations, two scales, a rotation and two pivots. Each field owns one bit in
 * bitField0_, in declaration order from 1 up to 64. The has methods test those bits, while the
 * getters return the field, or that type's default instance when it is null. dynamicMethod gives
 * the runtime the field layout, new instances, a ProtoBuilder, the default instance and a parser
 * created once under a lock.
 */
package app.layout.proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;
import androidx.wear.protolayout.protobuf.Parser;
import common.ComplicationTypes;
import common.Internal;

/** An affine transform applied to the element. */
public final class ElementTransform extends GeneratedMessageLite {
    public static final int TRANSLATION_X_FIELD_NUMBER = 1;
    public static final int TRANSLATION_Y_FIELD_NUMBER = 2;
    public static final int SCALE_X_FIELD_NUMBER = 3;
    public static final int SCALE_Y_FIELD_NUMBER = 4;
    public static final int ROTATION_FIELD_NUMBER = 5;
    public static final int PIVOT_X_FIELD_NUMBER = 6;
    public static final int PIVOT_Y_FIELD_NUMBER = 7;
    private static volatile Parser PARSER;
    private static final ElementTransform DEFAULT_INSTANCE;
    /**
     * Bits are translationX 1, translationY 2, scaleX 4, scaleY 8, rotation 16, pivotX 32 and
     * pivotY 64. Each bit is 1 shifted by the field's position; for example, rotation is the fifth
     * field, so its bit is 1 << 4 = 16.
     */
    private int bitField0_;
    private DynamicFloatProp translationX_;
    private DynamicFloatProp translationY_;
    private FloatProp scaleX_;
    private FloatProp scaleY_;
    /**
     * Rotation is held as a LengthProp, not as a FloatProp like the two scales.
     */
    private LengthProp rotation_;
    private PivotProp pivotX_;
    private PivotProp pivotY_;

    public ElementTransform() {
    }

    /** The horizontal translation for the element. */
    public boolean hasTranslationX() {
        return (this.bitField0_ & 1) != 0;
    }

    /** The vertical translation for the element. */
    public boolean hasTranslationY() {
        return (this.bitField0_ & 2) != 0;
    }

    /** The pivot point in X. */
    public boolean hasPivotX() {
        // pivotX is the sixth field, so its mask is 32. The has methods sit in a different order
        // from the fields, so match each mask to its field by name, not by its place in the file.
        return (this.bitField0_ & 32) != 0;
    }

    public boolean hasPivotY() {
        return (this.bitField0_ & 64) != 0;
    }

    /** Rotation of the element. */
    public boolean hasRotation() {
        return (this.bitField0_ & 16) != 0;
    }

    /** Scales the element in the X-direction */
    public boolean hasScaleX() {
        return (this.bitField0_ & 4) != 0;
    }

    /** Scales the element in the Y-direction */
    public boolean hasScaleY() {
        return (this.bitField0_ & 8) != 0;
    }

    public static ElementTransform getDefaultInstance() {
        return DEFAULT_INSTANCE;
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
                // The names follow the field declarations in the same order as the presence bits,
                // with bitField0_ first.
                Object[] objects = new Object[]{"bitField0_", "translationX_", "translationY_", "scaleX_", "scaleY_", "rotation_", "pivotX_", "pivotY_"};
                return newMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new ElementTransform();
            case 4:
                return new ProtoBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Same double-checked pattern as elsewhere: a volatile read first, then a second
                // check under the class lock before creating the parser.
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (ElementTransform.class) {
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

    /** The horizontal translation for the element. */
    public DynamicFloatProp getTranslationX() {
        // A missing translation reads as the DynamicFloatProp default rather than null. Use
        // hasTranslationX to tell an unset field from one holding default values.
        return this.translationX_ == null ? DynamicFloatProp.getDefaultInstance() : this.translationX_;
    }

    /** The vertical translation for the element. */
    public DynamicFloatProp getTranslationY() {
        return this.translationY_ == null ? DynamicFloatProp.getDefaultInstance() : this.translationY_;
    }

    /** The pivot point in X. */
    public PivotProp getPivotX() {
        return this.pivotX_ == null ? PivotProp.getDefaultInstance() : this.pivotX_;
    }

    public PivotProp getPivotY() {
        return this.pivotY_ == null ? PivotProp.getDefaultInstance() : this.pivotY_;
    }

    /** Rotation of the element. */
    public LengthProp getRotation() {
        return this.rotation_ == null ? LengthProp.getDefaultInstance() : this.rotation_;
    }

    /** Scales the element in the X-direction */
    public FloatProp getScaleX() {
        return this.scaleX_ == null ? FloatProp.getDefaultInstance() : this.scaleX_;
    }

    /** Scales the element in the Y-direction */
    public FloatProp getScaleY() {
        return this.scaleY_ == null ? FloatProp.getDefaultInstance() : this.scaleY_;
    }

    static {
        // The default instance is built and registered once, when the class is initialised.
        DEFAULT_INSTANCE = new ElementTransform();
        GeneratedMessageLite.registerDefaultInstance(ElementTransform.class, DEFAULT_INSTANCE);
    }
}
