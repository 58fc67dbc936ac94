package app.data;

public final class SyncException extends SyvaDorException {
    /**
     * Sync failure. The message and cause go unchanged to SyvaDorException.
     */
    public SyncException(String message, Throwable cause) {
        super(message, cause);
    }
}
