package app.tile.internal;

import android.os.Bundle;

/** Turns a received payload into its parcel type. */
public interface ResponseConverter {
    Object convert(Object payload, Bundle extras, Integer version);
}
