// Stand-in for androidx.recyclerview's RecyclerView.LayoutManager (Google's repository only), under
// the name SharedUtils uses; only the members it calls. It reads the list view it lays out.
package z;

import android.view.ViewGroup;

public class u_2 {
    /** The list view laid out. */
    public ViewGroup host;
    /** Width and height of the list view (mWidth, mHeight). */
    public int f;
    public int g_3;

    /** getChildCount() */
    public int p() {
        return host == null ? 0 : host.getChildCount();
    }

    /** getPaddingTop() */
    public int r() {
        return host == null ? 0 : host.getPaddingTop();
    }

    /** getPaddingRight() */
    public int s() {
        return host == null ? 0 : host.getPaddingRight();
    }

    /** getPaddingLeft() */
    public int t() {
        return host == null ? 0 : host.getPaddingLeft();
    }

    /** getPaddingBottom() */
    public int u() {
        return host == null ? 0 : host.getPaddingBottom();
    }
}
