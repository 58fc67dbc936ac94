package validation;

/** Stand-in for the Wear ProtoLayout library: digit counts of the Wear ProtoLayout number formatters. */
public final class Validation {
    private static final int MAX_DIGITS = 15;

    public static void checkDigits(String name, int value) {
        if (value > MAX_DIGITS) {
            throw new IllegalArgumentException(name + " (" + value + ") is too large. Maximum value for " + name + " is " + MAX_DIGITS);
        }
    }
}
