package app.syvador.sync;

/** Where the readings come from. The order is relied on by ordinal switches across the app. */
public enum SourceType {
    DEMO("Demo"),
    SHARE("Dexcom Share"),
    NIGHTSCOUT("Nightscout"),
    SYVADOR("SyvaDor"),
    PHONE("Phone app");

    public final String label;

    SourceType(String label) {
        this.label = label;
    }
}
