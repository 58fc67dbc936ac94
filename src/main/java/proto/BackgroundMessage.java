package proto;

import androidx.wear.protolayout.protobuf.x_2;
import androidx.wear.protolayout.protobuf.z_2;

/** Stand-in for the Wear ProtoLayout Background (colour only) message. */
public final class BackgroundMessage extends z_2 {
    private ColorMessage color_;

    public static x_2 newBuilder() {
        return new BackgroundMessage().d();
    }

    public static void setColor(BackgroundMessage message, ColorMessage color) {
        message.color_ = color;
    }
}
