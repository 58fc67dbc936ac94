package app.layout.proto;

import proto.ColorMessage;

/** Stand-in for the Wear ProtoLayout ColorProp message; proto.ColorMessage is the same message. */
public final class ColorProp extends ColorMessage {
    private static final ColorProp DEFAULT_INSTANCE = new ColorProp();

    public static ColorProp getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
