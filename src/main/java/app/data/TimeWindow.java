package app.data;

/** A time window [start, end] in epoch ms, e.g. one stretch of therapy coverage. */
public final class TimeWindow {
    public final long start;
    public final long end;

    public TimeWindow(long start, long end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof TimeWindow && ((TimeWindow) o).start == start && ((TimeWindow) o).end == end;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(start) * 31 + Long.hashCode(end);
    }

    @Override
    public final String toString() {
        return "TimeWindow(start=" + start + ", end=" + end + ")";
    }
}
