package app.functions;

import app.tile.api.Transformer;

/** Waits the given number of milliseconds (a Long) before the next try. */
public interface Delayer extends Transformer {
}
