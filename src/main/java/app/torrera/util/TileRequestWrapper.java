package app.torrera.util;

/** Stand-in for the Wear Tiles TileRequest: the request proto and its resource scope (kind 28). */
public final class TileRequestWrapper extends LayoutBuilder {
    public TileRequestWrapper(int kind) {
        super(kind);
    }
}
