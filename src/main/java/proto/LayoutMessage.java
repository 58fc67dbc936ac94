package proto;

import androidx.wear.protolayout.protobuf.x_2;

import app.layout.proto.Layout;

/** Stand-in for the Wear ProtoLayout library: the Layout message (app.layout.proto.Layout) as the tile builds it. */
public final class LayoutMessage extends Layout {
    public static x_2 newBuilder() {
        return new LayoutMessage().d();
    }

    public static void setRoot(LayoutMessage layout, ElementMessage root) {
        Layout.setRoot(layout, root);
    }

    public static void setFingerprint(LayoutMessage layout, FingerprintMessage fingerprint) {
        Layout.setFingerprint(layout, fingerprint);
    }
}
