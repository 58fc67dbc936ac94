/*
 * Wraps one optional tint color; newBuilder starts from the shared default, and setTint stores the
 * given ColorProp reference into the target filter.
 */
package app.layout.proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

/** Stand-in for the Wear ProtoLayout ColorFilter message (an image tint). */
public final class ColorFilter extends GeneratedMessageLite {
    private static final ColorFilter DEFAULT_INSTANCE = new ColorFilter();
    /**
     * Null until setTint runs.
     */
    private ColorProp tint_;

    public static GeneratedMessageLite.Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static ColorFilter getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void setTint(ColorFilter filter, ColorProp tint) {
        filter.tint_ = tint;
    }
}
