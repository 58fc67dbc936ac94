package common;

/** Throw helpers of the proto messages; none of them returns. */
public final class Errors {
    public static void unsupported() {
        throw new UnsupportedOperationException();
    }

    public static void illegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }
}
