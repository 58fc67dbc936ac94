/*
 * A lite protobuf message holding three optional submessages, a color, a corner and a brush, each
 * paired with a presence bit in bitField0_. The runtime drives it through dynamicMethod, which
 * supplies the field schema, fresh instances, BackgroundBuilder objects, the shared default
 * instance and a lazily created parser. Getters fall back to each submessage type's default
 * instance when a field is unset, while the has methods read the presence bits.
 */
package app.layout.proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;
import androidx.wear.protolayout.protobuf.Parser;
import common.Internal;
import common.ComplicationTypes;

public final class Background extends GeneratedMessageLite {
    /**
     * Presence bits: 1 for color, 2 for corner, 4 for brush.
     */
    private int bitField0_;
    public static final int COLOR_FIELD_NUMBER = 1;
    private ColorProp color_;
    public static final int CORNER_FIELD_NUMBER = 2;
    private Corner corner_;
    public static final int BRUSH_FIELD_NUMBER = 3;
    private Brush brush_;
    private static final Background DEFAULT_INSTANCE;
    private static volatile Parser PARSER;

    /**
     * The cast relies on the builder made for this message being a BackgroundBuilder, which is
     * what dynamicMethod case 4 constructs.
     */
    public static BackgroundBuilder newBuilder() {
        return (BackgroundBuilder) DEFAULT_INSTANCE.createBuilder();
    }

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
                // The strings name this class's own fields, presence word first, so renaming a
                // field means changing it here too.
                Object[] objects = new Object[]{"bitField0_", "color_", "corner_", "brush_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objects);
            }
            case 3: {
                return new Background();
            }
            case 4: {
                return new BackgroundBuilder(DEFAULT_INSTANCE);
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
            case 6: {
                // Double-checked locking on the volatile PARSER creates the parser once even when
                // threads race, and later reads skip the lock yet still see the published object.
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (Background.class) {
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

    public final Brush getBrush() {
        return this.brush_ == null ? Brush.getDefaultInstance() : this.brush_;
    }

    public final ColorProp getColor() {
        return this.color_ == null ? ColorProp.getDefaultInstance() : this.color_;
    }

    public final Corner getCorner() {
        return this.corner_ == null ? Corner.getDefaultInstance() : this.corner_;
    }

    public static Background getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final boolean hasBrush() {
        return (this.bitField0_ & 4) != 0;
    }

    public final boolean hasColor() {
        return (this.bitField0_ & 1) != 0;
    }

    public final boolean hasCorner() {
        return (this.bitField0_ & 2) != 0;
    }

    public static void setColor(Background background, ColorProp colorProp) {
        // The getClass calls throw NullPointerException on a null argument before any field is
        // touched.
        background.getClass();
        colorProp.getClass();
        background.color_ = colorProp;
        background.bitField0_ |= 1;
    }

    static {
        DEFAULT_INSTANCE = new Background();
        GeneratedMessageLite.registerDefaultInstance(Background.class, DEFAULT_INSTANCE);
    }
}
