package expression;

import dynamicproto.FixedStringProto;
import text.TextSource;

/** Stand-in for the Wear ProtoLayout library: a dynamic string that is a fixed string. */
public final class FixedDynamicText extends DynamicText {
    public FixedDynamicText(FixedStringProto proto, LayoutFingerprint fingerprint) {
        super(TextSource.of(proto), fingerprint);
    }
}
