package state;

import expression.LayoutFingerprint;
import model.ContentFingerprint;

/** Stand-in for the Wear ProtoLayout library: the layout fingerprint. */
public final class Fingerprint extends LayoutFingerprint {
    public Fingerprint(int selfTypeValue) {
        super(selfTypeValue);
    }

    /** The fingerprint itself, or a copy of it under this name. */
    public static Fingerprint of(ContentFingerprint fingerprint) {
        if (fingerprint instanceof Fingerprint) {
            return (Fingerprint) fingerprint;
        }
        Fingerprint copy = new Fingerprint(fingerprint.selfTypeValue);
        copy.selfPropsValue = fingerprint.selfPropsValue;
        for (ContentFingerprint child : fingerprint.childNodes) {
            copy.addChild(child);
        }
        return copy;
    }
}
