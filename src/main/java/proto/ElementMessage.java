package proto;

import androidx.wear.protolayout.protobuf.x_2;

import layoutproto.ElementProto;

/** Stand-in for the Wear ProtoLayout library: the LayoutElement message (layoutproto.ElementProto) as the tile root builds it. */
public final class ElementMessage extends ElementProto {
    public static x_2 newBuilder() {
        return new ElementMessage().d();
    }

    public static void setBox(BoxMessage box, ElementMessage element) {
        setElement(element, box);
    }
}
