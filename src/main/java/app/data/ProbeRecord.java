package app.data;

/** A time window [start, end] in epoch ms, e.g. one stretch of therapy coverage. */
public final class ProbeRecord {
    public final long start;
    public final long end;

    public ProbeRecord(long start, long end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof ProbeRecord && ((ProbeRecord) o).start == start && ((ProbeRecord) o).end == end;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(start) * 31 + Long.hashCode(end);
    }

    @Override
    public final String toString() {
        return "ProbeRecord(start=" + start + ", end=" + end + ")";
    }
}
