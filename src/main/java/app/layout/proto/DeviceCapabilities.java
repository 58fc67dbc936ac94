package app.layout.proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

/** Stand-in for the Wear ProtoLayout DeviceCapabilities message; the app never sets it, only its default is read. */
public final class DeviceCapabilities extends GeneratedMessageLite {
    private static final DeviceCapabilities DEFAULT_INSTANCE = new DeviceCapabilities();

    public static DeviceCapabilities getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
