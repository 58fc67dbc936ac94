package app.data;

import app.tile.api.Transformer;

public final class TimeWindowLabel implements Transformer {
    public long nowMillis;
    public CloudSync window;

    /** Formats a row as "start,value", with the start clamped to the sync window. */
    @Override
    public final Object transform(Object p1) {
        long nowMillis = this.nowMillis;
        CloudSync window = this.window;
        TimeWindow row = (TimeWindow) p1;
        row.getClass();
        // The start is raised to the window edge. With nowMillis 10000, maxAgeMillis 3000 and a
        // row at 5000, the start becomes 7000.
        return Math.max(row.start, nowMillis - window.maxAgeMillis) + "," + row.end;
    }
}
