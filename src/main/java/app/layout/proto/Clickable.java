/*
 * Holds a click id and an action message, filled only by its protected static setters. These write
 * into the instance passed to them and can be reached from subclasses and this package.
 */
package app.layout.proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

/** Stand-in for the Wear ProtoLayout Clickable message: id and action; proto.ClickableMessage builds it. */
public class Clickable extends GeneratedMessageLite {
    private static final Clickable DEFAULT_INSTANCE = new Clickable();
    private String id_ = "";
    private GeneratedMessageLite onClick_;

    public static Clickable getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    protected static void setId(Clickable clickable, String id) {
        clickable.id_ = id;
    }

    protected static void setOnClick(Clickable clickable, GeneratedMessageLite action) {
        clickable.onClick_ = action;
    }
}
