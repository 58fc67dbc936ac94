/*
 * Callable that runs one synchronous font fetch through FontRequestWorker.fetchFontSync using
 * fields set before call; kind picks how requests is read.
 */
package app.fonts;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class FontFetchCallable implements Callable {
    public final int kind;
    public Object requests;
    public int style;
    public Context context;
    public String cacheKey;

    public FontFetchCallable(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0:
                // A single request
                return FontRequestWorker.fetchFontSync(this.cacheKey, this.context, List.of((FontQuery) this.requests), this.style);
            default:
                try {
                    return FontRequestWorker.fetchFontSync(this.cacheKey, this.context, (ArrayList) this.requests, this.style);
                } catch (Throwable failure) {
                    // Any other kind expects an ArrayList and turns every Throwable, including a
                    // failed cast, into status -3.
                    return new FontResult(-3);
                }
        }
    }
}
