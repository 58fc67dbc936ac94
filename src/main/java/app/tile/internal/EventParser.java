/*
 * A Function with two modes chosen by kind. Kind 0 unwraps an Optional into a
 * TileInteractionEvent. Any other kind parses the payload of a TileInteractionEventData into an
 * Optional event, which is empty if parsing fails. Pairing the second mode with PresentPredicate
 * lets failed parses be filtered out before the first mode unwraps the rest.
 */
package app.tile.internal;

import android.util.Log;

import androidx.wear.protolayout.protobuf.InvalidProtocolBufferException;

import app.tile.proto.InteractionEventMessage;

import java.lang.invoke.VarHandle;
import java.util.Optional;
import java.util.function.Function;

public final class EventParser implements Function {
    public final int kind;

    public EventParser(int kind) {
        this.kind = kind;
    }

    @Override  // java.util.function.Function
    public final Object apply(Object input) {
        switch (this.kind) {
            case 0:
                // Optional.get throws when the Optional is empty, so only present values may reach
                // this mode.
                return (TileInteractionEvent) ((Optional) input).get();
            default:
                Optional result = Optional.empty();
                TileInteractionEventData eventData = (TileInteractionEventData) input;
                try {
                    InteractionEventMessage eventMessage = InteractionEventMessage.parse(eventData.payload);
                    TileInteractionEvent event = new TileInteractionEvent();
                    event.event = eventMessage;
                    VarHandle.storeStoreFence();
                    result = Optional.of(event);
                } catch (InvalidProtocolBufferException e) {
                    // A malformed payload is logged and comes back as an empty Optional instead of
                    // an exception.
                    Log.e("TileService", "Error deserializing TileInteractionEvent payload.", e);
                }
                return result;
        }
    }
}
