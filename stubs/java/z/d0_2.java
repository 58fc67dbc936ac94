// Stand-in for androidx.recyclerview's RecyclerView.State (Google's repository only), under the
// name SharedUtils uses; only the member it calls.
package z;

public class d0_2 {
    /** Number of items the adapter holds. */
    public int itemCount;

    /** getItemCount() */
    public int a() {
        return itemCount;
    }
}
