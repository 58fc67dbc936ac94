package app.concurrent;

/** Stand-in for androidx.concurrent.futures' ResolvableFuture that reports a cancelled completer. */
public final class CancellationFuture extends BaseFuture {
}
