/*
 * Each helper throws at once: argument problems as IllegalArgumentException, state problems from
 * error and fail as IllegalStateException, and an unknown proto method as
 * UnsupportedOperationException.
 */
package common;

/** Throw helpers; none of them returns. */
public final class Internal {
    /** Unknown proto method. */
    public static void throwUnsupported() {
        throw new UnsupportedOperationException();
    }

    public static void throwIllegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void failRequirement(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void error(String message) {
        throw new IllegalStateException(message);
    }

    public static void fail() {
        throw new IllegalStateException();
    }
}
