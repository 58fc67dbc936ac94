package app.layout.proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

/** Stand-in for the Wear ProtoLayout Semantics message; the app never sets it, only its default is read. */
public final class Semantics extends GeneratedMessageLite {
    private static final Semantics DEFAULT_INSTANCE = new Semantics();

    public static Semantics getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
