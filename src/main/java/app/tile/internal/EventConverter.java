/*
 * Adapts a byte-array parser into a ResponseConverter: convert passes the payload and version to
 * the parser, ignores extras, and casts the result to MessageData.
 */
package app.tile.internal;

import android.os.Bundle;

import java.util.function.BiFunction;

public final class EventConverter implements ResponseConverter {
    public BiFunction parser;

    @Override
    public final Object convert(Object payload, Bundle extras, Integer version) {
        return (MessageData) parser.apply((byte[]) payload, version);
    }
}
