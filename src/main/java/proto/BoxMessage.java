package proto;

import app.layout.proto.TileLayoutNode;

/** The Box message (app.layout.proto.TileLayoutNode) as the tile root uses it. */
public final class BoxMessage extends TileLayoutNode {
    public static void setModifiers(BoxMessage box, ModifiersMessage modifiers) {
        TileLayoutNode.setModifiers(box, modifiers);
    }
}
