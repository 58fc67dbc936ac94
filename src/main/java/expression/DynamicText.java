/*
 * Pairs a text source with its fingerprint so that string expressions can be joined. concat
 * changes neither operand and returns a new value instead. The two sources are joined in order,
 * and a fresh fingerprint takes both operands' fingerprints as children, the left one first.
 */
package expression;

import model.ContentFingerprint;
import state.Fingerprint;
import state.ModifierBuilder;
import text.TextSource;

/** Stand-in for the Wear ProtoLayout DynamicString: its proto and fingerprint. */
public class DynamicText implements ModifierBuilder {
    private static final int CONCAT = -1629302106;
    private final TextSource source;
    private final ContentFingerprint fingerprint;

    public DynamicText(TextSource source, ContentFingerprint fingerprint) {
        this.source = source;
        this.fingerprint = fingerprint;
    }

    public final DynamicText concat(DynamicText other) {
        LayoutFingerprint concatenated = new LayoutFingerprint(CONCAT);
        concatenated.addChild(fingerprint);
        concatenated.addChild(other.fingerprint);
        return new DynamicText(TextSource.concat(source, other.source), concatenated);
    }

    @Override
    public final TextSource source() {
        return source;
    }

    @Override
    public final Fingerprint fingerprint() {
        return Fingerprint.of(fingerprint);
    }
}
