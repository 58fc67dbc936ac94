/*
 * Mutable holder for nine alert settings, with equality over every field, a hash that matches it,
 * and a readable dump.
 */
package app.data;

public final class GlucoseAlertSettings {
    public boolean enabled;
    public boolean lowEnabled;
    public boolean highEnabled;
    public int lowMgdl;
    public int urgentLowMgdl;
    public double fallMgdlPerMinute;
    public int highMgdl;
    public int forecastMinutes;
    public int repeatMinutes;

    @Override
    public final boolean equals(Object o) {
        boolean equal = false;
        if (this != o) {
            if (o instanceof GlucoseAlertSettings) {
                GlucoseAlertSettings glucoseAlertSettings = (GlucoseAlertSettings) o;
                // Double.compare is used instead of == for fallMgdlPerMinute, so NaN equals NaN
                // and 0.0 differs from -0.0. This keeps equals consistent with Double.hashCode.
                if (enabled == glucoseAlertSettings.enabled && lowEnabled == glucoseAlertSettings.lowEnabled && highEnabled == glucoseAlertSettings.highEnabled && lowMgdl == glucoseAlertSettings.lowMgdl && urgentLowMgdl == glucoseAlertSettings.urgentLowMgdl && Double.compare(fallMgdlPerMinute, glucoseAlertSettings.fallMgdlPerMinute) == 0 && highMgdl == glucoseAlertSettings.highMgdl && forecastMinutes == glucoseAlertSettings.forecastMinutes && repeatMinutes == glucoseAlertSettings.repeatMinutes) {
                    equal = true;
                }
            }
        } else {
            // The same reference is always equal, and the field comparisons are skipped.
            equal = true;
        }
        return equal;
    }

    @Override
    public final int hashCode() {
        // The fields are folded in declaration order as h = h*31 + hash(field), starting from
        // enabled and ending with repeatMinutes with no final multiply. Because the fields are
        // public and mutable, changing one changes the hash, so an instance used as a hash key
        // must not be changed while it is stored.
        return Integer.hashCode(this.repeatMinutes) + (Integer.hashCode(this.forecastMinutes) + (Integer.hashCode(this.highMgdl) + (Double.hashCode(this.fallMgdlPerMinute) + (Integer.hashCode(this.urgentLowMgdl) + (Integer.hashCode(this.lowMgdl) + (Boolean.hashCode(this.highEnabled) + (Boolean.hashCode(this.lowEnabled) + Boolean.hashCode(this.enabled) * 31) * 31) * 31) * 31) * 31) * 31) * 31) * 31;
    }

    @Override
    public final String toString() {
        boolean enabled = this.enabled;
        boolean lowEnabled = this.lowEnabled;
        boolean highEnabled = this.highEnabled;
        int lowMgdl = this.lowMgdl;
        int urgentLowMgdl = this.urgentLowMgdl;
        double fallMgdlPerMinute = this.fallMgdlPerMinute;
        int highMgdl = this.highMgdl;
        int forecastMinutes = this.forecastMinutes;
        int repeatMinutes = this.repeatMinutes;
        // The output looks like "GlucoseAlertSettings(enabled=true, lowEnabled=false, ...,
        // repeatMinutes=15)", with fields in declaration order.
        StringBuilder b = new StringBuilder("GlucoseAlertSettings(enabled=");
        b.append(enabled);
        b.append(", lowEnabled=");
        b.append(lowEnabled);
        b.append(", highEnabled=");
        b.append(highEnabled);
        b.append(", lowMgdl=");
        b.append(lowMgdl);
        b.append(", urgentLowMgdl=");
        b.append(urgentLowMgdl);
        b.append(", fallMgdlPerMinute=");
        b.append(fallMgdlPerMinute);
        b.append(", highMgdl=");
        b.append(highMgdl);
        b.append(", forecastMinutes=");
        b.append(forecastMinutes);
        b.append(", repeatMinutes=");
        b.append(repeatMinutes);
        b.append(")");
        return b.toString();
    }
}
