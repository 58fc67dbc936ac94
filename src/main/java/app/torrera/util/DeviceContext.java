package app.torrera.util;

import app.tile.builders.VersionWrapper;

/** The request's resource scope under the name the request handling uses. */
public final class DeviceContext extends ResourceSet {
    public DeviceContext(VersionWrapper version) {
        super(version);
    }
}
