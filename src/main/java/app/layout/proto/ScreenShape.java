package app.layout.proto;

/** Stand-in for the Wear ProtoLayout ScreenShape enum. */
public enum ScreenShape {
    SCREEN_SHAPE_UNDEFINED, SCREEN_SHAPE_ROUND, SCREEN_SHAPE_RECT, UNRECOGNIZED
}
