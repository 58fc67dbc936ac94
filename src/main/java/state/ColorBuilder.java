package state;

import expression.LayoutFingerprint;
import model.ContentFingerprint;

/** Stand-in for the Wear ProtoLayout library: the layout fingerprint. */
public final class ColorBuilder extends LayoutFingerprint {
    public ColorBuilder(int selfTypeValue) {
        super(selfTypeValue);
    }

    /** The fingerprint itself, or a copy of it under this name. */
    public static ColorBuilder of(ContentFingerprint fingerprint) {
        if (fingerprint instanceof ColorBuilder) {
            return (ColorBuilder) fingerprint;
        }
        ColorBuilder copy = new ColorBuilder(fingerprint.selfTypeValue);
        copy.selfPropsValue = fingerprint.selfPropsValue;
        for (ContentFingerprint child : fingerprint.childNodes) {
            copy.addChild(child);
        }
        return copy;
    }
}
