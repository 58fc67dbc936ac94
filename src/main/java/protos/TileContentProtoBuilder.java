package protos;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

import layoutproto.ContainerProtoBuilder;

/** Stand-in for the Wear ProtoLayout library: the Column builder. */
public final class TileContentProtoBuilder extends ContainerProtoBuilder {
    public TileContentProtoBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
