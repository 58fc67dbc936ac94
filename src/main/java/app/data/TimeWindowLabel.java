package app.data;

public final class TimeWindowLabel implements h1.l_2 {
    public long nowMillis;
    public CloudSync window;

    /** Formats a row as "start,value", with the start clamped to the sync window. */
    @Override
    public final Object h(Object p1) {
        long nowMillis = this.nowMillis;
        CloudSync window = this.window;
        ExportRow row = (ExportRow) p1;
        row.getClass();
        String str = ",";
        // The start is raised to the window edge. With nowMillis 10000, maxAgeMillis 3000 and a
        // row at 5000, the start becomes 7000.
        return Math.max(row.timeMillis, nowMillis - window.maxAgeMillis) + str + row.value;
    }
}
