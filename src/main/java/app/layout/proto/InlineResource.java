/*
 * Carries image bytes with a width, height and format. Each static setter writes one field into
 * the instance it is given, and setFormat stores the enum's number rather than the enum.
 */
package app.layout.proto;

import androidx.wear.protolayout.protobuf.ByteString;
import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

/** Stand-in for the Wear ProtoLayout InlineImageResource message: image bytes and pixel size. */
public final class InlineResource extends GeneratedMessageLite {
    private static final InlineResource DEFAULT_INSTANCE = new InlineResource();
    private ByteString data_;
    private int widthPx_;
    private int heightPx_;
    private int format_;

    public static GeneratedMessageLite.Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static InlineResource getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final ByteString getData() {
        // Returns null when setData was never called, since data_ has no default.
        return data_;
    }

    public static void setData(InlineResource resource, ByteString data) {
        resource.data_ = data;
    }

    public static void setWidth(InlineResource resource, int widthPx) {
        resource.widthPx_ = widthPx;
    }

    public static void setHeight(InlineResource resource, int heightPx) {
        resource.heightPx_ = heightPx;
    }

    public static void setFormat(InlineResource resource, ImageFormat format) {
        // Passing UNRECOGNIZED throws IllegalArgumentException from getNumber before anything is
        // stored, leaving format_ unchanged.
        resource.format_ = format.getNumber();
    }
}
