/*
 * Carries the root NodeFingerprintMessage of a layout's fingerprint tree. setRoot replaces it in
 * place, and LayoutMessage.setFingerprint puts it into a layout.
 */
package proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

/** Stand-in for the Wear ProtoLayout TreeFingerprint message. */
public final class FingerprintMessage extends GeneratedMessageLite {
    private NodeFingerprintMessage root_;

    public static GeneratedMessageLite.Builder newBuilder() {
        return new FingerprintMessage().createBuilder();
    }

    public static void setRoot(FingerprintMessage message, NodeFingerprintMessage root) {
        message.root_ = root;
    }
}
