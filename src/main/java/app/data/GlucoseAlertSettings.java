package app.data;

/**
 * Mutable holder of alert thresholds. equals and hashCode cover all nine fields, so changing a
 * field after the instance is stored in a hash set or map makes it unfindable there.
 */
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
        boolean r = false;
        if (this != o) {
            if (o instanceof GlucoseAlertSettings) {
                GlucoseAlertSettings glucoseAlertSettings = (GlucoseAlertSettings) o;
                // Double.compare makes two NaN rates equal and tells 0.0 from -0.0, which matches
                // Double.hashCode below.
                if (enabled == glucoseAlertSettings.enabled && lowEnabled == glucoseAlertSettings.lowEnabled && highEnabled == glucoseAlertSettings.highEnabled && lowMgdl == glucoseAlertSettings.lowMgdl && urgentLowMgdl == glucoseAlertSettings.urgentLowMgdl && Double.compare(fallMgdlPerMinute, glucoseAlertSettings.fallMgdlPerMinute) == 0 && highMgdl == glucoseAlertSettings.highMgdl && forecastMinutes == glucoseAlertSettings.forecastMinutes && repeatMinutes == glucoseAlertSettings.repeatMinutes) {
                    r = true;
                }
            }
        } else {
            r = true;
        }
        if (!r) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Each field enters the 31-based sum in declaration order. A field added to equals has to
        // be added here too.
        return Integer.hashCode(this.repeatMinutes) + (Integer.hashCode(this.forecastMinutes) + (Integer.hashCode(this.highMgdl) + (Double.hashCode(this.fallMgdlPerMinute) + (Integer.hashCode(this.urgentLowMgdl) + (Integer.hashCode(this.lowMgdl) + (Boolean.hashCode(this.highEnabled) + (Boolean.hashCode(this.lowEnabled) + Boolean.hashCode(this.enabled) * 31) * 31) * 31) * 31) * 31) * 31) * 31) * 31;
    }

    @Override
    public final String toString() {
        boolean z = this.enabled;
        boolean z2 = this.lowEnabled;
        boolean z3 = this.highEnabled;
        int i = this.lowMgdl;
        int i2 = this.urgentLowMgdl;
        double d = this.fallMgdlPerMinute;
        int i3 = this.highMgdl;
        int i4 = this.forecastMinutes;
        int i5 = this.repeatMinutes;
        StringBuilder b = new StringBuilder("GlucoseAlertSettings(enabled=");
        b.append(z);
        b.append(", lowEnabled=");
        b.append(z2);
        b.append(", highEnabled=");
        b.append(z3);
        b.append(", lowMgdl=");
        b.append(i);
        b.append(", urgentLowMgdl=");
        b.append(i2);
        b.append(", fallMgdlPerMinute=");
        b.append(d);
        b.append(", highMgdl=");
        b.append(i3);
        b.append(", forecastMinutes=");
        b.append(i4);
        b.append(", repeatMinutes=");
        b.append(i5);
        b.append(")");
        return b.toString();
    }
}
