package app.data;

/**
 * Parse failure. The message and cause go unchanged to SyvaDorException.
 */
public final class ParseException extends SyvaDorException {
    public ParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
