package app.layout.proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

/** Stand-in for the Wear ProtoLayout library: the ContentScaleMode message as the tile layouts build it. */
public final class ContentScaleProp extends ContentScaleMode {
    public static GeneratedMessageLite.Builder newBuilder() {
        return new ContentScaleProp().createBuilder();
    }
}
