/*
 * Holds a completer's tag, its future, a cancellation future and a flag for a set attempt.
 */
package app.concurrent;

/** Stand-in for androidx.concurrent.futures' CallbackToFutureAdapter.Completer. */
public final class FutureCompleter {
    public Object tag;
    public CompleterFuture future;
    public CancellationFuture cancellationFuture;
    public boolean attemptedSetting;
}
