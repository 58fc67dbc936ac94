package proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

/** Stand-in for the Wear ProtoLayout ColorProp message (ARGB); app.layout.proto.ColorProp is the same message. */
public class ColorMessage extends GeneratedMessageLite {
    private int argb_;

    public final int getArgb() {
        return argb_;
    }

    public static void setArgb(ColorMessage color, int argb) {
        color.argb_ = argb;
    }
}
