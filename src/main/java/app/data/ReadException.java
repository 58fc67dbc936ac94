package app.data;

public final class ReadException extends SyvaDorException {
    /**
     * Read failure. The message and cause go unchanged to SyvaDorException.
     */
    public ReadException(String message, Throwable cause) {
        super(message, cause);
    }
}
