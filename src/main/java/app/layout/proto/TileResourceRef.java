package app.layout.proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

import layoutproto.ElementProto;

/** Stand-in for the Wear ProtoLayout library: the LayoutElement message (layoutproto.ElementProto) as the glucose tile builds it. */
public final class TileResourceRef extends ElementProto {
    public static GeneratedMessageLite.Builder newBuilder() {
        return new TileResourceRef().createBuilder();
    }

    /** Sets the element to a Box. */
    public static void setLayout(TileLayoutNode box, TileResourceRef element) {
        setElement(element, box);
    }
}
