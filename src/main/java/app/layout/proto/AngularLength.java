package app.layout.proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

/** Stand-in for the Wear ProtoLayout AngularLength message; the app never sets it, only its default is read. */
public final class AngularLength extends GeneratedMessageLite {
    private static final AngularLength DEFAULT_INSTANCE = new AngularLength();

    public static AngularLength getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
