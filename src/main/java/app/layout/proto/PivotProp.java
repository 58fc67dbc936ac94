package app.layout.proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

/** Stand-in for the Wear ProtoLayout PivotDimension message; the app never sets it, only its default is read. */
public final class PivotProp extends GeneratedMessageLite {
    private static final PivotProp DEFAULT_INSTANCE = new PivotProp();

    public static PivotProp getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
