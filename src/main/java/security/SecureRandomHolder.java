package security;

import java.security.SecureRandom;

/** The app's one source of random bytes for ids and keys. */
public final class SecureRandomHolder {
    public static final SecureRandom RANDOM = new SecureRandom();
}
