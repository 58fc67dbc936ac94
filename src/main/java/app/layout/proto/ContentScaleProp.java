package app.layout.proto;

import androidx.wear.protolayout.protobuf.x_2;

/** Stand-in for the Wear ProtoLayout library: the ContentScaleMode message as the tile layouts build it. */
public final class ContentScaleProp extends ContentScaleMode {
    public static x_2 newBuilder() {
        return new ContentScaleProp().d();
    }
}
