package app.syvador.sync;

/** Where the readings come from. The order is relied on by ordinal switches across the app. */
public enum ForecastSource {
    DEMO("Demo"),
    SHARE("Dexcom Share"),
    NIGHTSCOUT("Nightscout"),
    SYVADOR("SyvaDor"),
    PHONE("Phone app");

    public final String label;

    ForecastSource(String label) {
        this.label = label;
    }
}
