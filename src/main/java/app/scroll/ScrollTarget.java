package app.scroll;

import android.view.View;

/** A place a scroll may go to; DevicePriorityComparator's default mode orders them. */
public final class ScrollTarget {
    public View view;
    public boolean urgent;
    public int weight;
    public int order;
}
