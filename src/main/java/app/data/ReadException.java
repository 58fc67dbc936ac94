package app.data;

public final class ReadException extends SyvaDorException {
    /**
     * Read failure. The message and cause go unchanged to SyvaDorException.
     */
    public ReadException(String str, Throwable th) {
        super(str, th);
    }
}
