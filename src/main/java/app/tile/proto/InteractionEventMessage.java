/*
 * Holds one parsed tile interaction event: tile id, event time in epoch milliseconds, and enter
 * and exit flags. The class has no setters, so its values arrive through parse.
 */
package app.tile.proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;
import androidx.wear.protolayout.protobuf.InvalidProtocolBufferException;

/** Stand-in for the Wear Tiles TileInteractionEvent message (the tile was shown or left). */
public final class InteractionEventMessage extends GeneratedMessageLite {
    private int tileId_;
    private long timestampEpochMillis_;
    private boolean enter_;
    private boolean exit_;

    public static InteractionEventMessage parse(byte[] data) throws InvalidProtocolBufferException {
        return parseFrom(InteractionEventMessage.class, data);
    }

    public int getTileId() {
        return tileId_;
    }

    public long getTimestamp() {
        return timestampEpochMillis_;
    }

    /**
     * Returns the stored flag as it is. Nothing ties it to hasExit, so both can be false.
     */
    public boolean hasEnter() {
        return enter_;
    }

    public boolean hasExit() {
        return exit_;
    }
}
