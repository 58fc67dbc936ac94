package app.data;

import java.io.IOException;

public final class ConnectionException extends SyvaDorException {
    public ConnectionException(IOException iOException) {
        // Same message form as NetworkException. Callers still tell the two apart by type.
        super("Network error: " + iOException.getMessage(), iOException);
    }
}
