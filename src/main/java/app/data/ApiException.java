package app.data;

/**
 * API failure. The message and cause go unchanged to SyvaDorException.
 */
public final class ApiException extends SyvaDorException {
    public ApiException(String message, Throwable cause) {
        super(message, cause);
    }
}
