/*
 * Outcome of a font fetch: either a Typeface with status 0, or a status code and a null typeface.
 */
package app.fonts;

import android.graphics.Typeface;

public final class FontResult {
    public final Typeface typeface;
    public final int statusCode;

    public FontResult(int statusCode) {
        this.typeface = null;
        this.statusCode = statusCode;
    }

    public FontResult(Typeface typeface) {
        this.typeface = typeface;
        this.statusCode = 0;
    }
}
