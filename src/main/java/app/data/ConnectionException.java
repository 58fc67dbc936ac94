/*
 * Wraps an I/O failure under the message "Network error: " followed by the cause's message.
 */
package app.data;

import java.io.IOException;

public final class ConnectionException extends SyvaDorException {
    public ConnectionException(IOException cause) {
        super("Network error: " + cause.getMessage(), cause);
    }
}
