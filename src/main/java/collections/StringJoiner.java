/*
 * Bridges Java callers to joinToString.
 */
package collections;

import app.tile.api.Transformer;
import kotlin.collections.CollectionsKt;

/** Kotlin's joinToString for Java callers, with its defaults mask (2 prefix, 4 postfix, 32 transform). */
public final class StringJoiner {
    private StringJoiner() {
    }

    public static String joinToString(Iterable items, CharSequence separator, CharSequence prefix, CharSequence postfix, Transformer transform, int mask) {
        // Bit 1 swaps in the ", " separator. Limit -1 joins every item, so "..." never appears. A
        // null transform also falls back to plain conversion of each item.
        return CollectionsKt.joinToString(items, (mask & 1) != 0 ? ", " : separator, (mask & 2) != 0 ? "" : prefix, (mask & 4) != 0 ? "" : postfix,
            -1, "...", (mask & 32) != 0 || transform == null ? null : item -> (CharSequence) transform.transform(item));
    }
}
