/*
 * Holds a tile's version, freshness interval, timeline, resources version and schema version.
 * newBuilder starts a builder from an empty instance, and parse reads one from bytes through
 * parseFrom. The setters are static and write straight into the given instance's fields. The
 * version is the only field with a getter.
 */
package tileproto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;
import androidx.wear.protolayout.protobuf.InvalidProtocolBufferException;

import app.layout.common.VersionInfo;
import app.layout.proto.Timeline;

/** Stand-in for the Wear Tiles Tile message. */
public final class TileMessage extends GeneratedMessageLite {
    /**
     * Both version strings start empty, so getVersion on a tile that was never given a version
     * returns an empty string.
     */
    private String version_ = "";
    /**
     * Stays zero until setDefaultFreshness stores 60 000 ms.
     */
    private long freshnessIntervalMillis_;
    private Timeline timeline_;
    private String resourcesVersion_ = "";
    private VersionInfo schemaVersion_;

    public static GeneratedMessageLite.Builder newBuilder() {
        return new TileMessage().createBuilder();
    }

    public static TileMessage parse(byte[] data) throws InvalidProtocolBufferException {
        return parseFrom(TileMessage.class, data);
    }

    public String getVersion() {
        return version_;
    }

    public static void setVersion(TileMessage tile, String version) {
        tile.version_ = version;
    }

    /** Asks the host for a new tile each minute, the resolution of the tile's version. */
    public static void setDefaultFreshness(TileMessage tile) {
        tile.freshnessIntervalMillis_ = 60_000L;
    }

    public static void setTimeline(TileMessage tile, Timeline timeline) {
        tile.timeline_ = timeline;
    }

    public static void setResourcesVersion(TileMessage tile, String resourcesVersion) {
        tile.resourcesVersion_ = resourcesVersion;
    }

    public static void setSchemaVersion(TileMessage tile, VersionInfo schemaVersion) {
        tile.schemaVersion_ = schemaVersion;
    }
}
