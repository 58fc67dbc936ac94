package app.data;

/** The Share cloud no longer accepts the session id; CloudSync signs in again. */
public final class SessionExpiredException extends IllegalStateException {
    public SessionExpiredException(String message) {
        super(message);
    }
}
