package app.chart;

import android.graphics.RectF;

import app.tile.api.Transformer;

/** A time (Long, ms) to its x in the graph rectangle. */
public final class XMapper implements Transformer {
    public final RectF graph;
    public final long startMs;
    public final long endMs;

    public XMapper(RectF graph, long startMs, long endMs) {
        this.graph = graph;
        this.startMs = startMs;
        this.endMs = endMs;
    }

    @Override
    public Object transform(Object time) {
        return ChartRenderer.timeToXScaled(graph, startMs, endMs, (Long) time);
    }
}
