/*
 * Transformer that maps null to the empty string and anything else to its toString(), also
 * substituting the empty string when toString returns null.
 */
package app.data;

import app.tile.api.Transformer;

public final class NullToEmptyString implements Transformer {
    public static final NullToEmptyString INSTANCE = new NullToEmptyString();

    @Override
    public final Object transform(Object value) {
        String text = value != null ? value.toString() : null;
        return text == null ? "" : text;
    }
}
