package app.layout.proto;

import androidx.wear.protolayout.protobuf.i_2;
import androidx.wear.protolayout.protobuf.x_2;
import androidx.wear.protolayout.protobuf.z_2;

/** Stand-in for the Wear ProtoLayout InlineImageResource message: image bytes and pixel size. */
public final class InlineResource extends z_2 {
    private static final InlineResource DEFAULT_INSTANCE = new InlineResource();
    private i_2 data_;
    private int widthPx_;
    private int heightPx_;
    private int format_;

    public static x_2 newBuilder() {
        return DEFAULT_INSTANCE.d();
    }

    public static InlineResource getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final i_2 getData() {
        return data_;
    }

    public static void setData(InlineResource resource, i_2 data) {
        resource.data_ = data;
    }

    public static void setWidth(InlineResource resource, int widthPx) {
        resource.widthPx_ = widthPx;
    }

    public static void setHeight(InlineResource resource, int heightPx) {
        resource.heightPx_ = heightPx;
    }

    public static void setFormat(InlineResource resource, ImageFormat format) {
        resource.format_ = format.a();
    }
}
