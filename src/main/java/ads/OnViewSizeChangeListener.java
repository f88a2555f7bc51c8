/*
 * Callback with one method that receives a container's new width and height.
 */
package ads;

/** Told the new size of an ad container once it changes, in pixels. */
public interface OnViewSizeChangeListener {
    void onViewSizeChanged(int width, int height);
}
