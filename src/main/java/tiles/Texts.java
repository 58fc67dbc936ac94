package tiles;

import app.tile.layout.ProtoUtils;

/** ProtoUtils' string helpers under the name the glucose tile uses. */
public abstract class Texts extends ProtoUtils {
}
