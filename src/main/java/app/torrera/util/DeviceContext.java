package app.torrera.util;

import app.tile.builders.VersionWrapper;

/** Stand-in for the Wear ProtoLayout library: the resource scope (ProtoLayoutScope) of one tile request. */
public final class DeviceContext extends ResourceSet {
    public DeviceContext(VersionWrapper version) {
        super(version);
    }
}
