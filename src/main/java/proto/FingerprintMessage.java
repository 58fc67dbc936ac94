package proto;

import androidx.wear.protolayout.protobuf.x_2;
import androidx.wear.protolayout.protobuf.z_2;

/** Stand-in for the Wear ProtoLayout TreeFingerprint message. */
public final class FingerprintMessage extends z_2 {
    private NodeFingerprintMessage root_;

    public static x_2 newBuilder() {
        return new FingerprintMessage().d();
    }

    public static void setRoot(FingerprintMessage message, NodeFingerprintMessage root) {
        message.root_ = root;
    }
}
