package app.layout.proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

/** Stand-in for the Wear ProtoLayout DeviceCapabilities message; the app never sets it, only its default is read. */
public final class AlertResult extends GeneratedMessageLite {
    private static final AlertResult DEFAULT_INSTANCE = new AlertResult();

    public static AlertResult getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
