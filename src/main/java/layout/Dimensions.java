package layout;

import app.torrera.util.DimensionUtils;

/** DimensionUtils under the name the tile root uses. */
public abstract class Dimensions extends DimensionUtils {
}
