// Stand-in for androidx.recyclerview's OrientationHelper (Google's repository only), under the name
// SharedUtils uses; only the members it calls. Items carry no decorations, so an item's edges are
// its bounds widened by its margins.
package z;

import android.view.View;

public class n {
    /** The layout manager measured. */
    public final u_2 a;
    /** 0 = horizontal, 1 = vertical. */
    public final int b;

    public n(u_2 layoutManager, int orientation) {
        this.a = layoutManager;
        this.b = orientation;
    }

    /** getDecoratedEnd(view): right or bottom edge plus the end margin. */
    public int b(View view) {
        v_2 params = (v_2) view.getLayoutParams();
        return b == 0 ? view.getRight() + params.rightMargin : view.getBottom() + params.bottomMargin;
    }

    /** getDecoratedStart(view): left or top edge minus the start margin. */
    public int c(View view) {
        v_2 params = (v_2) view.getLayoutParams();
        return b == 0 ? view.getLeft() - params.leftMargin : view.getTop() - params.topMargin;
    }
}
