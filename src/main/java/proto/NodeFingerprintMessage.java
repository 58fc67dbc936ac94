/*
 * Holds one node of a fingerprint tree as message fields: the type hash, the properties hash, the
 * combined children hash and the child node messages.
 */
package proto;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Wear ProtoLayout NodeFingerprint message. */
public final class NodeFingerprintMessage extends GeneratedMessageLite {
    private int selfTypeValue_;
    private int selfPropsValue_;
    private int childNodesValue_;
    private ArrayList<NodeFingerprintMessage> childNodes_ = new ArrayList<>();

    /**
     * The child list is copied into the node's own list, so later changes to the passed list don't
     * reach it. The three hashes are stored as given and are not recomputed from the children.
     */
    public static NodeFingerprintMessage of(int selfTypeValue, int selfPropsValue, int childNodesValue, List<NodeFingerprintMessage> childNodes) {
        NodeFingerprintMessage node = new NodeFingerprintMessage();
        node.selfTypeValue_ = selfTypeValue;
        node.selfPropsValue_ = selfPropsValue;
        node.childNodesValue_ = childNodesValue;
        node.childNodes_.addAll(childNodes);
        return node;
    }
}
