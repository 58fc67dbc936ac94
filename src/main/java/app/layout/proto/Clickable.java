package app.layout.proto;

import androidx.wear.protolayout.protobuf.z_2;

/** Stand-in for the Wear ProtoLayout Clickable message: id and action; proto.ClickableMessage builds it. */
public class Clickable extends z_2 {
    private static final Clickable DEFAULT_INSTANCE = new Clickable();
    private String id_ = "";
    private z_2 onClick_;

    public static Clickable getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    protected static void setId(Clickable clickable, String id) {
        clickable.id_ = id;
    }

    protected static void setOnClick(Clickable clickable, z_2 action) {
        clickable.onClick_ = action;
    }
}
