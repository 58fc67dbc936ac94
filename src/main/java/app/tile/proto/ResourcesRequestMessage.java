/*
 * Carries a resources request: tile id, resource version and optional device parameters.
 * newBuilder starts from a fresh message. The static setters write fields straight into a message,
 * so callers apply them to a builder's instance after copyOnWrite and then build.
 */
package app.tile.proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;
import androidx.wear.protolayout.protobuf.InvalidProtocolBufferException;

import app.layout.proto.DeviceParameters;

/** Stand-in for the Wear Tiles ResourcesRequest message. */
public final class ResourcesRequestMessage extends GeneratedMessageLite {
    private int tileId_;
    /**
     * Starts empty rather than null; setVersion stores whatever it is given.
     */
    private String version_ = "";
    private DeviceParameters deviceParameters_;

    @Override
    public Object dynamicMethod(int method) {
        // newBuilder can cast the result of createBuilder only because NEW_BUILDER is answered
        // with the typed builder here; every other method goes to the superclass.
        return method == NEW_BUILDER ? new ResourcesRequestBuilder(this) : super.dynamicMethod(method);
    }

    public static ResourcesRequestBuilder newBuilder() {
        return (ResourcesRequestBuilder) new ResourcesRequestMessage().createBuilder();
    }

    public static ResourcesRequestMessage parse(byte[] data) throws InvalidProtocolBufferException {
        return parseFrom(ResourcesRequestMessage.class, data);
    }

    public int getTileId() {
        return tileId_;
    }

    public String getVersion() {
        return version_;
    }

    public boolean hasDeviceParameters() {
        return deviceParameters_ != null;
    }

    /**
     * Unset parameters read as the default instance; hasDeviceParameters tells that case apart
     * from a set value.
     */
    public DeviceParameters getDeviceParameters() {
        return deviceParameters_ == null ? DeviceParameters.getDefaultInstance() : deviceParameters_;
    }

    public static void setTileId(ResourcesRequestMessage request, int tileId) {
        request.tileId_ = tileId;
    }

    public static void setVersion(ResourcesRequestMessage request, String version) {
        request.version_ = version;
    }

    public static void setDeviceParameters(ResourcesRequestMessage request, DeviceParameters deviceParameters) {
        request.deviceParameters_ = deviceParameters;
    }
}
