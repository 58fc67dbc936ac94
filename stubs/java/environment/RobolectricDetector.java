// Stand-in for androidx.wear.tiles' cached test-environment checks: the two flags, filled in by
// GlucoseCompatHelper on first use.
package environment;

public final class RobolectricDetector {
    public static Boolean isRobolectric;
    public static Boolean isInstrumentationTest;

    private RobolectricDetector() {
    }
}
