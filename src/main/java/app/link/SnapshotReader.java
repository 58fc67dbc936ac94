package app.link;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import app.tile.api.Transformer;

/**
 * Reads the phone's answer to the snapshot request: the snapshot format's version (an int), which
 * must be the protocol this watch reads, then the snapshot JSON as UTF-8 text.
 */
public final class SnapshotReader implements Transformer {
    public int protocol;

    @Override
    public Object transform(Object it) {
        byte[] bytes = (byte[]) it;
        int version = ByteBuffer.wrap(bytes).getInt();
        if (version != protocol) {
            throw new IllegalStateException("The phone app sends snapshot version " + version + ", this watch reads " + protocol + ". Update the older app.");
        }
        return new String(bytes, 4, bytes.length - 4, StandardCharsets.UTF_8);
    }
}
