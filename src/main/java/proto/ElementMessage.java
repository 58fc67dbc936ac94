package proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

import layoutproto.ElementProto;

/** Stand-in for the Wear ProtoLayout library: the LayoutElement message (layoutproto.ElementProto) as the tile root builds it. */
public final class ElementMessage extends ElementProto {
    public static GeneratedMessageLite.Builder newBuilder() {
        return new ElementMessage().createBuilder();
    }

    public static void setBox(BoxMessage box, ElementMessage element) {
        setElement(element, box);
    }
}
