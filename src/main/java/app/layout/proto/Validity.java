package app.layout.proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

/** Stand-in for the Wear ProtoLayout TimelineEntryValidity message; the app never sets it, only its default is read. */
public final class Validity extends GeneratedMessageLite {
    private static final Validity DEFAULT_INSTANCE = new Validity();

    public static Validity getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
