package proto;

import androidx.wear.protolayout.protobuf.x_2;
import androidx.wear.protolayout.protobuf.z_2;

/** Stand-in for the Wear ProtoLayout Modifiers message (clickable and background). */
public final class ModifiersMessage extends z_2 {
    private ClickableMessage clickable_;
    private BackgroundMessage background_;

    public static x_2 newBuilder() {
        return new ModifiersMessage().d();
    }

    public static void setClickable(ModifiersMessage modifiers, ClickableMessage clickable) {
        modifiers.clickable_ = clickable;
    }

    public static void setBackground(ModifiersMessage modifiers, BackgroundMessage background) {
        modifiers.background_ = background;
    }
}
