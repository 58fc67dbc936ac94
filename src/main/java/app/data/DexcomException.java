/*
 * Builds "Dexcom: <code>: <message>", using "error" when code is null, with no cause.
 */
package app.data;

public final class DexcomException extends SyvaDorException {
    public DexcomException(String code, String message) {
        super("Dexcom: " + (code == null ? "error" : code) + ": " + message, null);
    }
}
