package app.layout.proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

import layoutproto.ContainerProto;
import layoutproto.ElementProto;
import protos.TileContentProtoBuilder;

/** Stand-in for the Wear ProtoLayout Column message. */
public final class Column extends ContainerProto {
    public static GeneratedMessageLite.Builder newBuilder() {
        return new TileContentProtoBuilder(new Column());
    }

    /** Sets the width. */
    public static void setRoot(Column column, RootLayout width) {
        setWidth(column, width);
    }

    /** Adds a content element. */
    public static void setResource(Column column, ElementProto element) {
        addContent(column, element);
    }
}
