package app.tile.internal;

import android.os.Bundle;

import java.util.function.BiFunction;

public final class EventConverter implements ResponseConverter {
    public BiFunction parser;

    @Override
    public final Object convert(Object arg1, Bundle arg2, Integer arg3) {
        // The Bundle is ignored; only the bytes and the Integer reach the parser.
        return (MessageData) parser.apply((byte[]) arg1, arg3);
    }
}
