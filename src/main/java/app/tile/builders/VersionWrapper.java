package app.tile.builders;

import app.layout.common.VersionInfo;

/** Stand-in for the Wear ProtoLayout VersionBuilders.VersionInfo wrapper. */
public final class VersionWrapper {
    public final VersionInfo proto;

    public VersionWrapper(VersionInfo proto) {
        this.proto = proto;
    }
}
