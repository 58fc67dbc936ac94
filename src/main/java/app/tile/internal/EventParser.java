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
    public final Object apply(Object t) {
        switch (this.kind) {
            case 0:
                // Optional.get throws on empty, so inputs must first be filtered to present ones.
                return (TileInteractionEvent) ((Optional) t).get();
            default:
                Optional tileInteractionEvent = Optional.empty();
                // Parse failures are logged and yield an empty Optional instead of throwing.
                TileInteractionEventData queuedBinderCall = (TileInteractionEventData) t;
                try {
                    InteractionEventMessage eventMessage = InteractionEventMessage.parse(queuedBinderCall.payload);
                    TileInteractionEvent it = new TileInteractionEvent();
                    it.event = eventMessage;
                    VarHandle.storeStoreFence();
                    tileInteractionEvent = Optional.of(it);
                } catch (InvalidProtocolBufferException e) {
                    Log.e("TileService", "Error deserializing TileInteractionEvent payload.", e);
                }
                return tileInteractionEvent;
        }
    }
}
