package app.layout.proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

/** Stand-in for the Wear ProtoLayout AdapterContent message; the app never sets it, only its default is read. */
public final class AdapterContent extends GeneratedMessageLite {
    private static final AdapterContent DEFAULT_INSTANCE = new AdapterContent();

    public static AdapterContent getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
