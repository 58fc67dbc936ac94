package layout;

import app.torrera.util.DimensionUtils;

/** The tile root's dimensions, as DimensionUtils defines them. */
public abstract class Dimensions extends DimensionUtils {
}
