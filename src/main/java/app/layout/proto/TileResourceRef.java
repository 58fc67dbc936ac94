package app.layout.proto;

import androidx.wear.protolayout.protobuf.x_2;

import layoutproto.ElementProto;

/** Stand-in for the Wear ProtoLayout library: the LayoutElement message (layoutproto.ElementProto) as the glucose tile builds it. */
public final class TileResourceRef extends ElementProto {
    public static x_2 newBuilder() {
        return new TileResourceRef().d();
    }

    /** Sets the element to a Box. */
    public static void setLayout(TileLayoutNode box, TileResourceRef element) {
        setElement(element, box);
    }
}
