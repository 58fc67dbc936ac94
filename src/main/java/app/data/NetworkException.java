/*
 * Wraps an I/O failure as "Network error: " followed by the cause's message.
 */
package app.data;

import java.io.IOException;

public final class NetworkException extends SyvaDorException {
    public NetworkException(IOException cause) {
        super("Network error: " + cause.getMessage(), cause);
    }
}
