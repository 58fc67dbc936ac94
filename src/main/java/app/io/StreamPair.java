/*
 * Holds the input and output streams of one connection, so both travel as one value.
 */
package app.io;

import java.io.InputStream;
import java.io.OutputStream;

/** The two directions of one connection. */
public final class StreamPair {
    public final InputStream input;
    public final OutputStream output;

    public StreamPair(InputStream input, OutputStream output) {
        this.input = input;
        this.output = output;
    }
}
