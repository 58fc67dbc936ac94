package expression;

import model.ContentFingerprint;

/** Stand-in for the Wear ProtoLayout library: the layout fingerprint. */
public class LayoutFingerprint extends ContentFingerprint {
    public LayoutFingerprint(int selfTypeValue) {
        super(selfTypeValue);
    }
}
