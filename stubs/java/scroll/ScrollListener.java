// Stand-in for the scroll callback of an androidx library: the two callbacks GlucoseCompatHelper
// implements.
package scroll;

public interface ScrollListener {
    void onScrollLimit(int position, int max, int offset, boolean clipped);

    void onScrollProgress(int surfaceWidth, int surfaceHeight, int totalPixels, int scrollPosition);
}
