package app.fonts;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Trace;

import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.torrera.util.GlucoseCompatHelper;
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
        FontThreadFactory fontThreadFactory = new FontThreadFactory();
        LinkedBlockingDeque<Runnable> linkedBlockingDeque = new LinkedBlockingDeque();
        TimeUnit unit = TimeUnit.MILLISECONDS;
        // Core size 0 with an unbounded queue means at most one worker, running requests in queue
        // order. It exits after 10,000 ms idle.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 10000, unit, linkedBlockingDeque, fontThreadFactory);
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        executor = threadPoolExecutor;
        // Typefaces are kept in an LruCache sized 16.
        typefaceCache = new LruCache(16);
    }

    /**
     * Style repeats after every identifier. Identifiers a and b with style 400 give "a-400;b-400".
     * An empty list gives an empty key.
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

    /**
     * A cache hit returns without asking the provider. A missing provider package gives -1.
     */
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
            int i = family.resultCode;
            // 0 means success; the first non-zero font result wins, negative ones map to -3
            int i2 = -3;
            // Only the first family's fonts are checked, even when more families follow. A null or
            // empty first family gives status 1.
            if (i == 0) {
                FontInfo[] fontInfoArr = (FontInfo[]) families.get(0);
                if (fontInfoArr == null || fontInfoArr.length == 0) {
                    i2 = 1;
                } else {
                    i2 = 0;
                    for (FontInfo fontInfo : fontInfoArr) {
                        int i3 = fontInfo.resultCode;
                        if (i3 != 0) {
                            i2 = i3 < 0 ? -3 : i3;
                            break;
                        }
                    }
                }
            } else if (i == 1) {
                // Provider result 1 becomes -2; any other non-zero result stays -3.
                i2 = -2;
            }
            if (i2 != 0) {
                return new FontResult(i2);
            }
            Typeface typeface2;
            // Several families go through the fallback builder; a single family goes through
            // createFromFontInfo.
            if (families.size() > 1) {
                GlucoseCompatHelper glucoseCompatHelper = TypefaceFontLookup.impl;
                Trace.beginSection("TypefaceCompat.createFromFontInfoWithFallback");
                try {
                    typeface2 = TypefaceFontLookup.impl.createTypeface(context, families, style);
                } finally {
                    // Ends this inner section before the outer finally ends the getFontSync one,
                    // so the sections nest.
                    Trace.endSection();
                }
            } else {
                typeface2 = TypefaceFontLookup.createFromFontInfo(context, (FontInfo[]) families.get(0), style);
            }
            // Only non-null typefaces are cached, so a failed key is fetched again on the next
            // call.
            if (typeface2 != null) {
                cache.put(cacheKey, typeface2);
                return new FontResult(typeface2);
            }
            return new FontResult(-3);
        } finally {
            Trace.endSection();
        }
    }
}
