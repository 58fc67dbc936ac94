package app.chart;

import android.graphics.RectF;

import app.tile.api.Transformer;

/** A value (Double, mg/dL) to its y in the graph rectangle. */
public final class ValueAxis implements Transformer {
    public final RectF graph;
    public final double min;
    public final double max;

    public ValueAxis(RectF graph, double min, double max) {
        this.graph = graph;
        this.min = min;
        this.max = max;
    }

    @Override
    public Object transform(Object mgdl) {
        return ChartRenderer.valueToYScaled(graph, min, max, (Double) mgdl);
    }
}
