package app.layout.proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

/** Stand-in for the Wear ProtoLayout SpProp message (a size in sp). */
public final class FloatValue extends GeneratedMessageLite {
    private float value_;

    public static GeneratedMessageLite.Builder newBuilder() {
        return new FloatValue().createBuilder();
    }

    public static void setValue(FloatValue prop, float value) {
        prop.value_ = value;
    }
}
