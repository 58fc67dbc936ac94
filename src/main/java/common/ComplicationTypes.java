package common;

/**
 * R8 unboxed these enums to ints holding ordinal + 1; each method gives back the ordinal. ordinal
 * serves the proto messages' MethodToInvoke, typeOf the complication type (4 SHORT_TEXT gives 3,
 * 5 LONG_TEXT gives 4).
 */
public final class ComplicationTypes {
    public static int ordinal(int unboxed) {
        return unboxed - 1;
    }

    public static int typeOf(int unboxed) {
        return unboxed - 1;
    }
}
