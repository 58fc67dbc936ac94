/*
 * Each constant carries eleven colour ints, passed to the constructor in the same order as the
 * fields.
 */
package app.chart;

/**
 * Chart palettes. DEFAULT, LIGHT and FULL draw light ink for a dark background; DARK and MINIMAL
 * dark ink for a light one; the two prediction palettes are for forecast reviews.
 */
public enum ResourceMode {
    /**
     * DEFAULT, LIGHT and PREDICTION carry identical values; FULL differs from them only in
     * textColor.
     */
    DEFAULT(0xFFF0525A, 0xFFF2C94C, 0xFF4FBF85, 0xFFA78BDB, 0xFF9AA3A8, 0x33FFFFFF, 0x1A4FBF85, 0x664FBF85, 0xFF000000, 0xFFF2994A, 0xFF5AB0F0),
    LIGHT(0xFFF0525A, 0xFFF2C94C, 0xFF4FBF85, 0xFFA78BDB, 0xFF9AA3A8, 0x33FFFFFF, 0x1A4FBF85, 0x664FBF85, 0xFF000000, 0xFFF2994A, 0xFF5AB0F0),
    DARK(0xFFC4121B, 0xFFB7791F, 0xFF2E8B57, 0xFF6A4FB0, 0xFF202624, 0x33000000, 0x1A2E8B57, 0x662E8B57, 0xFFF7FAF9, 0xFFC0640F, 0xFF1F6FB0),
    FULL(0xFFF0525A, 0xFFF2C94C, 0xFF4FBF85, 0xFFA78BDB, 0xFFB8BAB9, 0x33FFFFFF, 0x1A4FBF85, 0x664FBF85, 0xFF000000, 0xFFF2994A, 0xFF5AB0F0),
    /**
     * MINIMAL matches DARK except for textColor, gridColor, rangeFillColor and rangeLineColor.
     */
    MINIMAL(0xFFC4121B, 0xFFB7791F, 0xFF2E8B57, 0xFF6A4FB0, 0xFF68716C, 0x22000000, 0x142E8B57, 0x442E8B57, 0xFFF7FAF9, 0xFFC0640F, 0xFF1F6FB0),
    PREDICTION(0xFFF0525A, 0xFFF2C94C, 0xFF4FBF85, 0xFFA78BDB, 0xFF9AA3A8, 0x33FFFFFF, 0x1A4FBF85, 0x664FBF85, 0xFF000000, 0xFFF2994A, 0xFF5AB0F0),
    /**
     * Differs from PREDICTION only in predictionColor, which takes the value DARK uses as
     * highColor.
     */
    PREDICTION_ALERT(0xFFF0525A, 0xFFF2C94C, 0xFF4FBF85, 0xFFB7791F, 0xFF9AA3A8, 0x33FFFFFF, 0x1A4FBF85, 0x664FBF85, 0xFF000000, 0xFFF2994A, 0xFF5AB0F0);

    public final int lowColor;
    public final int highColor;
    public final int inRangeColor;
    public final int predictionColor;
    public final int textColor;
    public final int gridColor;
    public final int rangeFillColor;
    public final int rangeLineColor;
    public final int outlineColor;
    public final int carbsColor;
    public final int basalColor;

    /**
     * The constants pass their values positionally in this order (low, high, in range, prediction,
     * text, grid, range fill, range line, outline, carbs, basal). Reordering these parameters
     * would swap those colours in every palette at once, with nothing to flag it.
     */
    ResourceMode(int low, int high, int inRange, int prediction, int text, int grid, int rangeFill, int rangeLine, int outline, int carbs, int basal) {
        this.lowColor = low;
        this.highColor = high;
        this.inRangeColor = inRange;
        this.predictionColor = prediction;
        this.textColor = text;
        this.gridColor = grid;
        this.rangeFillColor = rangeFill;
        this.rangeLineColor = rangeLine;
        this.outlineColor = outline;
        this.carbsColor = carbs;
        this.basalColor = basal;
    }
}
