/*
 * A lite protobuf message with two optional fields, a DynamicFloatProp width and a ColorProp
 * color, whose presence is tracked in bitField0_ (width bit 1, color bit 2). dynamicMethod gives
 * the runtime the field schema, new instances, a builder, the default instance and a parser built
 * once under a lock. Getters substitute the field type's default instance for an unset field.
 */
package app.layout.proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;
import androidx.wear.protolayout.protobuf.Parser;
import common.Internal;
import common.ComplicationTypes;

public final class Border extends GeneratedMessageLite {
    private int bitField0_;
    public static final int WIDTH_FIELD_NUMBER = 1;
    private DynamicFloatProp width_;
    public static final int COLOR_FIELD_NUMBER = 2;
    private ColorProp color_;
    private static final Border DEFAULT_INSTANCE;
    private static volatile Parser PARSER;

    // Runtime operations of the message, selected by the operation's ordinal.
    @Override
    public final Object dynamicMethod(int method) {
        switch (ComplicationTypes.ordinal(method)) {
            case 0: {
                return (byte) 1;
            }
            case 1: {
                return null;
            }
            case 2: {
                Object[] objects = new Object[]{"bitField0_", "width_", "color_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objects);
            }
            case 3: {
                return new Border();
            }
            case 4: {
                // Builders for Border are CircularBorderBuilder instances started from the default
                // instance.
                return new CircularBorderBuilder(DEFAULT_INSTANCE);
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
            case 6: {
                // Reads the volatile field once into a local, then rechecks it inside the class
                // lock so two racing threads cannot both install a parser.
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (Border.class) {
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

    public final ColorProp getColor() {
        return this.color_ == null ? ColorProp.getDefaultInstance() : this.color_;
    }

    public static Border getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final DynamicFloatProp getWidth() {
        return this.width_ == null ? DynamicFloatProp.getDefaultInstance() : this.width_;
    }

    public final boolean hasColor() {
        return (this.bitField0_ & 2) != 0;
    }

    public final boolean hasWidth() {
        return (this.bitField0_ & 1) != 0;
    }

    static {
        // The default instance must exist before registration so the runtime can map Border.class
        // to it.
        Border border;
        DEFAULT_INSTANCE = border = new Border();
        GeneratedMessageLite.registerDefaultInstance(Border.class, border);
    }
}
