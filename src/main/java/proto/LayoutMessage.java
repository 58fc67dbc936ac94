package proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

import app.layout.proto.Layout;

/** Stand-in for the Wear ProtoLayout library: the Layout message (app.layout.proto.Layout) as the tile builds it. */
public final class LayoutMessage extends Layout {
    public static GeneratedMessageLite.Builder newBuilder() {
        return new LayoutMessage().createBuilder();
    }

    public static void setRoot(LayoutMessage layout, ElementMessage root) {
        Layout.setRoot(layout, root);
    }

    public static void setFingerprint(LayoutMessage layout, FingerprintMessage fingerprint) {
        Layout.setFingerprint(layout, fingerprint);
    }
}
