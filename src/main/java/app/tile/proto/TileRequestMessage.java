/*
 * Carries a tile request: the tile id and optional device parameters. Messages come from parse or
 * from newBuilder. The static setters assign fields directly, so they go on a builder instance
 * made writable by copyOnWrite.
 */
package app.tile.proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;
import androidx.wear.protolayout.protobuf.InvalidProtocolBufferException;

import app.layout.proto.DeviceParameters;

/** Stand-in for the Wear Tiles TileRequest message. */
public final class TileRequestMessage extends GeneratedMessageLite {
    private int tileId_;
    private DeviceParameters deviceParameters_;

    @Override
    public Object dynamicMethod(int method) {
        // The cast in newBuilder holds because this returns the typed builder.
        return method == NEW_BUILDER ? new TileRequestBuilder(this) : super.dynamicMethod(method);
    }

    public static TileRequestBuilder newBuilder() {
        return (TileRequestBuilder) new TileRequestMessage().createBuilder();
    }

    public static TileRequestMessage parse(byte[] data) throws InvalidProtocolBufferException {
        return parseFrom(TileRequestMessage.class, data);
    }

    public int getTileId() {
        return tileId_;
    }

    public boolean hasDeviceParameters() {
        return deviceParameters_ != null;
    }

    public DeviceParameters getDeviceParameters() {
        // Falls back to the default instance when unset, so callers get a value without a null
        // check; LayoutBuilder.builder reads the parameters this way.
        return deviceParameters_ == null ? DeviceParameters.getDefaultInstance() : deviceParameters_;
    }

    public static void setTileId(TileRequestMessage request, int tileId) {
        request.tileId_ = tileId;
    }

    public static void setDeviceParameters(TileRequestMessage request, DeviceParameters deviceParameters) {
        request.deviceParameters_ = deviceParameters;
    }
}
