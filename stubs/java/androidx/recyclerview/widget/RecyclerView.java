// Stand-in for androidx.recyclerview's RecyclerView (Google's repository only): the nested
// State, LayoutManager and LayoutParams, with only the members SharedUtils calls.
package androidx.recyclerview.widget;

import android.view.ViewGroup;

public class RecyclerView {
    /** Stand-in for RecyclerView.State. */
    public static class State {
        /** Number of items the adapter holds. */
        public int mItemCount;

        public int getItemCount() {
            return mItemCount;
        }
    }

    /** Stand-in for RecyclerView.LayoutManager. It reads the list view it lays out. */
    public static class LayoutManager {
        /** The list view laid out. */
        public ViewGroup host;
        /** Width and height of the list view. */
        public int mWidth;
        public int mHeight;

        public int getWidth() {
            return mWidth;
        }

        public int getHeight() {
            return mHeight;
        }

        public int getChildCount() {
            return host == null ? 0 : host.getChildCount();
        }

        public int getPaddingTop() {
            return host == null ? 0 : host.getPaddingTop();
        }

        public int getPaddingRight() {
            return host == null ? 0 : host.getPaddingRight();
        }

        public int getPaddingLeft() {
            return host == null ? 0 : host.getPaddingLeft();
        }

        public int getPaddingBottom() {
            return host == null ? 0 : host.getPaddingBottom();
        }
    }

    /** Stand-in for RecyclerView.LayoutParams: the margins of a list item. */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
