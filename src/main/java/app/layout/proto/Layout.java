package app.layout.proto;

import androidx.wear.protolayout.protobuf.z_2;

/** Stand-in for the Wear ProtoLayout Layout message: root element and its fingerprint. */
public class Layout extends z_2 {
    private static final Layout DEFAULT_INSTANCE = new Layout();
    private z_2 root_;
    private z_2 fingerprint_;

    public static Layout getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    protected static void setRoot(Layout layout, z_2 root) {
        layout.root_ = root;
    }

    protected static void setFingerprint(Layout layout, z_2 fingerprint) {
        layout.fingerprint_ = fingerprint;
    }
}
