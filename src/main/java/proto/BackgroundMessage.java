/*
 * Wraps a single ColorMessage as a background. setColor replaces it in place, and
 * ModifiersMessage.setBackground attaches the result to a modifiers message.
 */
package proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

/** Stand-in for the Wear ProtoLayout Background (colour only) message. */
public final class BackgroundMessage extends GeneratedMessageLite {
    private ColorMessage color_;

    public static GeneratedMessageLite.Builder newBuilder() {
        return new BackgroundMessage().createBuilder();
    }

    public static void setColor(BackgroundMessage message, ColorMessage color) {
        message.color_ = color;
    }
}
