package proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

import app.layout.proto.Clickable;

/** Stand-in for the Wear ProtoLayout library: the Clickable message as the tile root builds it. */
public final class ClickableMessage extends Clickable {
    public static GeneratedMessageLite.Builder newBuilder() {
        return new ClickableMessage().createBuilder();
    }

    /** The id the host reports back when the tile is tapped. */
    public static void setDefaultId(ClickableMessage clickable) {
        setId(clickable, "open");
    }

    public static void setOnClick(ClickableMessage clickable, ActionMessage action) {
        Clickable.setOnClick(clickable, action);
    }
}
