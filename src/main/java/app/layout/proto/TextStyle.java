package app.layout.proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

/** Stand-in for the Wear ProtoLayout library: the FontStyle message's fields: size, colour, weight. */
public final class TextStyle extends FontStyle {
    private FloatValue size_;
    private ColorProp color_;
    private EnumProp weight_;

    public static GeneratedMessageLite.Builder newBuilder() {
        return new TextStyle().createBuilder();
    }

    /** Clears the size. */
    public static void clearSize(TextStyle style) {
        style.size_ = null;
    }

    public static void setFontSize(TextStyle style, FloatValue size) {
        style.size_ = size;
    }

    public static void setColor(TextStyle style, ColorProp color) {
        style.color_ = color;
    }

    public static void setWeight(TextStyle style, EnumProp weight) {
        style.weight_ = weight;
    }
}
