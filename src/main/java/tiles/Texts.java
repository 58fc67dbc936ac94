package tiles;

import app.tile.layout.ProtoUtils;

/** ProtoUtils' string helpers. */
public abstract class Texts extends ProtoUtils {
}
