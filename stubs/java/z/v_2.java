// Stand-in for androidx.recyclerview's RecyclerView.LayoutParams (Google's repository only), under
// the name SharedUtils uses: the margins of a list item.
package z;

import android.view.ViewGroup;

public class v_2 extends ViewGroup.MarginLayoutParams {
    public v_2(int width, int height) {
        super(width, height);
    }
}
