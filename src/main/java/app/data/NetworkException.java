package app.data;

import java.io.IOException;

public final class NetworkException extends SyvaDorException {
    public NetworkException(IOException iOException) {
        // The IOException message gets a prefix. A null message shows as "Network error: null".
        super("Network error: " + iOException.getMessage(), iOException);
    }
}
