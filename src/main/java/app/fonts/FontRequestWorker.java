/*
 * Fetches typefaces for font requests and caches them: a static executor runs fetches off the
 * caller, typefaceCache keeps built typefaces by key, and lock guards pendingReplies, which maps a
 * key to waiting callbacks. fetchFontSync checks the cache, asks FontProviderClient for font
 * families, reduces their status codes to one result code, then builds and caches a Typeface.
 */
package app.fonts;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Trace;

import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.json.FamilyResult;
import android.util.ArrayMap;
import android.util.LruCache;
import typeface.TypefaceFontLookup;

public abstract class FontRequestWorker {
    public static final LruCache typefaceCache;
    public static final ThreadPoolExecutor executor;
    public static final Object lock = new Object();
    public static final ArrayMap pendingReplies = new ArrayMap();

    static {
        FontThreadFactory threadFactory = new FontThreadFactory();
        LinkedBlockingDeque<Runnable> queue = new LinkedBlockingDeque();
        TimeUnit unit = TimeUnit.MILLISECONDS;
        // Core size 0, maximum 1 and an unbounded queue mean fetches run one at a time on at most
        // one thread, which ends after 10 seconds idle.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(0, 1, 10000, unit, queue, threadFactory);
        pool.allowCoreThreadTimeOut(true);
        executor = pool;
        // Typefaces are kept in an LruCache sized 16.
        typefaceCache = new LruCache(16);
    }

    /**
     * Builds a request key: each identifier followed by '-' and the style, joined by ';', so
     * identifiers "a" and "b" with style 3 give "a-3;b-3".
     */
    public static String createRequestKey(int style, List requests) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < requests.size(); i++) {
            FontQuery request = (FontQuery) requests.get(i);
            builder.append(request.identifier);
            builder.append("-");
            builder.append(style);
            if (i < requests.size() - 1) {
                builder.append(";");
            }
        }
        return builder.toString();
    }

    public static FontResult fetchFontSync(String cacheKey, Context context, List requests, int style) {
        LruCache cache = typefaceCache;
        Trace.beginSection("getFontSync");
        try {
            Typeface typeface = (Typeface) cache.get(cacheKey);
            if (typeface != null) {
                return new FontResult(typeface);
            }
            FamilyResult family;
            try {
                family = FontProviderClient.fetchFonts(context, requests);
            } catch (PackageManager.NameNotFoundException e) {
                return new FontResult(-1);
            }
            List families = family.families;
            int familyStatus = family.resultCode;
            // 0 means success; the first non-zero font result wins, negative ones map to -3
            int status = -3;
            if (familyStatus == 0) {
                // Only the first family is checked; for font codes [0, 2, -1] the loop stops at 2,
                // and for [0, -5] the result is -3.
                FontInfo[] fonts = (FontInfo[]) families.get(0);
                if (fonts == null || fonts.length == 0) {
                    status = 1;
                } else {
                    status = 0;
                    for (FontInfo fontInfo : fonts) {
                        int fontStatus = fontInfo.resultCode;
                        if (fontStatus != 0) {
                            status = fontStatus < 0 ? -3 : fontStatus;
                            break;
                        }
                    }
                }
            } else if (familyStatus == 1) {
                // A family status of 1 maps to -2; any other non-zero family status keeps -3.
                status = -2;
            }
            if (status != 0) {
                return new FontResult(status);
            }
            Typeface created;
            if (families.size() > 1) {
                Trace.beginSection("TypefaceCompat.createFromFontInfoWithFallback");
                try {
                    created = TypefaceFontLookup.impl.createTypeface(context, families, style);
                } finally {
                    Trace.endSection();
                }
            } else {
                created = TypefaceFontLookup.createFromFontInfo(context, (FontInfo[]) families.get(0), style);
            }
            // A null typeface is not cached, so the next call with this key queries the provider
            // again.
            if (created != null) {
                cache.put(cacheKey, created);
                return new FontResult(created);
            }
            return new FontResult(-3);
        } finally {
            Trace.endSection();
        }
    }
}
