// Stand-in for androidx.recyclerview's OrientationHelper (Google's repository only); only the
// members SharedUtils calls. Items carry no decorations, so an item's edges are its bounds widened
// by its margins.
package androidx.recyclerview.widget;

import android.view.View;

public class OrientationHelper {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    /** The layout manager measured. */
    public final RecyclerView.LayoutManager mLayoutManager;
    /** HORIZONTAL or VERTICAL. */
    public final int orientation;

    public OrientationHelper(RecyclerView.LayoutManager layoutManager, int orientation) {
        this.mLayoutManager = layoutManager;
        this.orientation = orientation;
    }

    /** Right or bottom edge plus the end margin. */
    public int getDecoratedEnd(View view) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        return orientation == HORIZONTAL ? view.getRight() + params.rightMargin : view.getBottom() + params.bottomMargin;
    }

    /** Left or top edge minus the start margin. */
    public int getDecoratedStart(View view) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        return orientation == HORIZONTAL ? view.getLeft() - params.leftMargin : view.getTop() - params.topMargin;
    }
}
