package app.tile.internal;

import app.torrera.util.Resources;

import java.util.function.Consumer;

/** Stand-in for the Wear Tiles TileService internals: sends resources to the host's callback as a version-1 payload. */
public final class ResourcesResponseHandler implements Consumer {
    public final int kind;
    public ResourcesCallback callback;

    public ResourcesResponseHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Object resources) {
        callback.updateResources(new MessageData(((Resources) resources).proto.toByteArray(), 1));
    }
}
