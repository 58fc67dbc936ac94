package app.fonts;

import android.provider.FontRequest;

/**
 * One downloadable-font request. The identifier (authority-package-query) keys the typeface cache.
 */
public final class FontQuery {
    public final FontRequest request;
    public final String identifier;

    public FontQuery(FontRequest request) {
        this.request = request;
        this.identifier = request.getProviderAuthority() + "-" + request.getProviderPackage() + "-" + request.getQuery();
    }
}
