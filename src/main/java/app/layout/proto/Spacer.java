/*
 * Holds a spacer's width and height, each written by a static setter into the spacer passed in.
 * Both stay null until set, and newBuilder builds from a fresh Spacer.
 */
package app.layout.proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

/** Stand-in for the Wear ProtoLayout Spacer message. */
public final class Spacer extends GeneratedMessageLite {
    private Dimension width_;
    private Dimension height_;

    public static GeneratedMessageLite.Builder newBuilder() {
        return new Spacer().createBuilder();
    }

    public static void setWidth(Spacer spacer, Dimension width) {
        spacer.width_ = width;
    }

    public static void setHeight(Spacer spacer, Dimension height) {
        spacer.height_ = height;
    }
}
