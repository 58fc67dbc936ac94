/*
 * Holds a root element and a fingerprint, both typed as any message, set through protected static
 * setters. Subclasses and this package use them to fill the instance passed in.
 */
package app.layout.proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

/** Stand-in for the Wear ProtoLayout Layout message: root element and its fingerprint. */
public class Layout extends GeneratedMessageLite {
    private static final Layout DEFAULT_INSTANCE = new Layout();
    private GeneratedMessageLite root_;
    /**
     * Stays null until setFingerprint runs.
     */
    private GeneratedMessageLite fingerprint_;

    public static Layout getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    protected static void setRoot(Layout layout, GeneratedMessageLite root) {
        layout.root_ = root;
    }

    protected static void setFingerprint(Layout layout, GeneratedMessageLite fingerprint) {
        layout.fingerprint_ = fingerprint;
    }
}
