/*
 * Holds one parsed interaction event and formats it for logs with tile id, timestamp as an
 * Instant, and a type code.
 */
package app.tile.internal;

import app.tile.proto.InteractionEventMessage;

import java.time.Instant;

public final class TileInteractionEvent {
    public InteractionEventMessage event;

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("TileInteractionEvent{tileId=");
        InteractionEventMessage message = this.event;
        sb.append(message.getTileId());
        sb.append(", timestamp=");
        sb.append(Instant.ofEpochMilli(message.getTimestamp()));
        sb.append(", eventType=");
        // Enter wins over exit: enter gives 1, exit alone gives 2, and neither gives 0.
        sb.append(message.hasEnter() ? 1 : message.hasExit() ? 2 : 0);
        sb.append("}");
        return sb.toString();
    }
}
