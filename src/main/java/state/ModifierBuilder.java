package state;

import text.TextSource;

/** Stand-in for the Wear ProtoLayout DynamicString: its proto and its fingerprint. */
public interface ModifierBuilder {
    TextSource source();

    Fingerprint fingerprint();
}
