package app.tile.internal;

import android.os.Bundle;

/** Stand-in for the Wear Tiles TileService internals: turns a received payload into its parcel type. */
public interface ResponseConverter {
    Object convert(Object payload, Bundle extras, Integer version);
}
