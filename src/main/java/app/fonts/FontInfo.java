/*
 * Mutable description of one fetched font; FontRequestWorker reads resultCode, where 0 means
 * success.
 */
package app.fonts;

import android.net.Uri;

public final class FontInfo {
    public int weight;
    public boolean italic;
    public Uri uri;
    public String variationSettings;
    public int resultCode;
    public int ttcIndex;
}
