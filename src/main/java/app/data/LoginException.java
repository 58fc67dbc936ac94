package app.data;

/**
 * Login failure. The message and cause go unchanged to SyvaDorException.
 */
public final class LoginException extends SyvaDorException {
    public LoginException(String message, Throwable cause) {
        super(message, cause);
    }
}
