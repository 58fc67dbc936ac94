package app.layout.proto;

import layoutproto.ContainerProto;

/** Stand-in for the Wear ProtoLayout Box message; proto.BoxMessage is the same message. */
public class TileLayoutNode extends ContainerProto {
}
