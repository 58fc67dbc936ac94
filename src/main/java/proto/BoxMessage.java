package proto;

import app.layout.proto.TileLayoutNode;

/** Stand-in for the Wear ProtoLayout library: the Box message (app.layout.proto.TileLayoutNode) as the tile root uses it. */
public final class BoxMessage extends TileLayoutNode {
    public static void setModifiers(BoxMessage box, ModifiersMessage modifiers) {
        TileLayoutNode.setModifiers(box, modifiers);
    }
}
