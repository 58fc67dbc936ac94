package app.concurrent;

/** Stand-in for androidx.concurrent.futures' SafeFuture delegate: the future the completer sets. */
public final class DelegateFuture extends BaseFuture {
    public CompleterFuture owner;
}
