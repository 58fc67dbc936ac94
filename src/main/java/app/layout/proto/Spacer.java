package app.layout.proto;

import androidx.wear.protolayout.protobuf.x_2;
import androidx.wear.protolayout.protobuf.z_2;

/** Stand-in for the Wear ProtoLayout Spacer message. */
public final class Spacer extends z_2 {
    private Dimension width_;
    private Dimension height_;

    public static x_2 newBuilder() {
        return new Spacer().d();
    }

    public static void setWidth(Spacer spacer, Dimension width) {
        spacer.width_ = width;
    }

    public static void setHeight(Spacer spacer, Dimension height) {
        spacer.height_ = height;
    }
}
