/*
 * Runs each FontQuery in order through FontsContract.fetchFonts and copies every returned font
 * into a FontInfo, giving one array per query. The first non-OK status stops the loop and returns
 * that status with the families gathered so far. For example, if three requests are made and the
 * second fails with status 1, the result is FamilyResult(1, [first]).
 */
package app.fonts;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.fonts.FontVariationAxis;
import android.provider.FontsContract;

import java.util.ArrayList;
import java.util.List;

import app.json.FamilyResult;

/**
 * Asks each query's font provider for its fonts. The platform's FontsContract finds the provider,
 * checks its certificates and runs the query; its statuses (0 ok, 1 wrong certificates, ...) pass on.
 */
public abstract class FontProviderClient {
    public static FamilyResult fetchFonts(Context context, List requests) throws PackageManager.NameNotFoundException {
        ArrayList<FontInfo[]> families = new ArrayList<>();
        for (Object request : requests) {
            // The null argument is the cancellation signal, so a request cannot be cancelled once
            // started.
            FontsContract.FontFamilyResult family = FontsContract.fetchFonts(context, null, ((FontQuery) request).request);
            if (family.getStatusCode() != FontsContract.FontFamilyResult.STATUS_OK) {
                return new FamilyResult(family.getStatusCode(), families);
            }
            FontsContract.FontInfo[] fonts = family.getFonts();
            FontInfo[] infos = new FontInfo[fonts.length];
            for (int i = 0; i < fonts.length; i++) {
                FontInfo info = infos[i] = new FontInfo();
                info.uri = fonts[i].getUri();
                info.ttcIndex = fonts[i].getTtcIndex();
                info.weight = fonts[i].getWeight();
                info.italic = fonts[i].isItalic();
                info.resultCode = fonts[i].getResultCode();
                // The font's variation axes are kept as one settings string.
                info.variationSettings = FontVariationAxis.toFontVariationSettings(fonts[i].getAxes());
            }
            families.add(infos);
        }
        // 0 is reached only when every request returned OK, and then families holds one array per
        // request.
        return new FamilyResult(0, families);
    }
}
