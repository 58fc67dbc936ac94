/*
 * Wraps one ResourcesMessage in a final field. The constructor is private, so fromMessage is the
 * way to create one.
 */
package app.torrera.util;

import app.layout.proto.ResourcesMessage;

/** Stand-in for the Wear ProtoLayout ResourceBuilders.Resources wrapper. */
public final class Resources {
    public final ResourcesMessage proto;

    private Resources(ResourcesMessage proto) {
        this.proto = proto;
    }

    public static Resources fromMessage(ResourcesMessage proto) {
        return new Resources(proto);
    }
}
