package app.concurrent;

/** Stand-in for androidx.concurrent.futures' AbstractResolvableFuture.Failure: a failed result. */
public final class FailureValue {
    public final Throwable exception;

    public FailureValue(Throwable exception) {
        this.exception = exception;
    }
}
