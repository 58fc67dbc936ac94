package app.torrera.util;

import app.tile.builders.VersionWrapper;

/** Stand-in for the Wear ProtoLayout library: the request's resource scope under the name the request handling uses. */
public final class DeviceContext extends ResourceSet {
    public DeviceContext(VersionWrapper version) {
        super(version);
    }
}
