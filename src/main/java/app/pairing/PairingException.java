package app.pairing;

import java.io.IOException;

/** A failure of the phone link that the phone reported or the protocol found; its message is shown as is. */
public final class PairingException extends IOException {
    public PairingException(String message) {
        super(message);
    }
}
