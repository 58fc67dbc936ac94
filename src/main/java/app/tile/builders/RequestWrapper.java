package app.tile.builders;

/** Stand-in for the Wear Tiles RequestBuilders.ResourcesRequest wrapper (kind 11). */
public final class RequestWrapper {
    public final int kind;
    public Object proto;

    public RequestWrapper(int kind) {
        this.kind = kind;
    }
}
