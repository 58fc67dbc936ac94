/*
 * Links a delegate future to the completer that sets it, holding that completer only weakly.
 */
package app.concurrent;

import java.lang.ref.WeakReference;

/** Stand-in for androidx.concurrent.futures' CallbackToFutureAdapter.SafeFuture. */
public final class CompleterFuture {
    public DelegateFuture delegate;
    public WeakReference<FutureCompleter> completerRef;
}
