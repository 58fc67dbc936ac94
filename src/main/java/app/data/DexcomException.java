package app.data;

public final class DexcomException extends SyvaDorException {
    public DexcomException(String str, String str2) {
        // A null code becomes "error", e.g. (null, "x") gives "Dexcom: error: x". No cause is
        // attached.
        super("Dexcom: " + (str == null ? "error" : str) + ": " + str2, null);
    }
}
