package app.internal;

/** Kotlin's error(message) for Java callers, which can't reach the inline original. */
public final class Internal {
    private Internal() {
    }

    public static void fail(String message) {
        throw new IllegalStateException(message);
    }
}
