/*
 * Groups a clickable and a background for one layout node. Each static setter replaces only its
 * own field and leaves the other alone, so the two can be set in either order.
 * BoxMessage.setModifiers attaches the result to a box.
 */
package proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

/** Stand-in for the Wear ProtoLayout Modifiers message (clickable and background). */
public final class ModifiersMessage extends GeneratedMessageLite {
    private ClickableMessage clickable_;
    private BackgroundMessage background_;

    public static GeneratedMessageLite.Builder newBuilder() {
        return new ModifiersMessage().createBuilder();
    }

    public static void setClickable(ModifiersMessage modifiers, ClickableMessage clickable) {
        modifiers.clickable_ = clickable;
    }

    public static void setBackground(ModifiersMessage modifiers, BackgroundMessage background) {
        modifiers.background_ = background;
    }
}
