package convert;

import model.ContentFingerprint;
import proto.NodeFingerprintMessage;

import java.util.ArrayList;

/** Stand-in for the Wear ProtoLayout library: turns layout fingerprints into their proto form. */
public final class Converters {
    public static NodeFingerprintMessage toNodeFingerprint(ContentFingerprint fingerprint) {
        ArrayList<NodeFingerprintMessage> children = new ArrayList<>();
        for (ContentFingerprint child : fingerprint.childNodes) {
            children.add(toNodeFingerprint(child));
        }
        return NodeFingerprintMessage.of(fingerprint.selfTypeValue, fingerprint.selfPropsValue, fingerprint.childNodesValue, children);
    }
}
