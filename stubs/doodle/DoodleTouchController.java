package doodle;

import core.DoodleItem;
import core.DoodleTouchPoint;

/**
 * Stand-in for the Doodle drawing library's gesture listener (renamed in this tree): each touch
 * from down to up draws one stroke on the doodle view with its current pen. The stand-in has no
 * selectable items, so the callback is never asked about one.
 */
public class DoodleTouchController {

    /** Told about selectable items (picked, or made by a tap). */
    public interface DoodleTouchCallback {
        void onItemSelected(DoodleItem item, DoodleTouchPoint point, boolean firstTouch);

        void onCreateItem(DoodleItem item, float downX, float downY);
    }

    private final DoodleView doodleView;

    /**
     * Strokes only: the library's listener also pinch-zooms and drags the picture, which this one
     * does not.
     */
    public DoodleTouchController(DoodleView doodleView, DoodleTouchCallback callback) {
        this.doodleView = doodleView;
    }

    /** Coordinates are the view's. */
    public void onStrokeStart(float x, float y) {
        doodleView.startStroke(x, y);
    }

    public void onStrokeMove(float x, float y) {
        doodleView.extendStroke(x, y);
    }

    public void onStrokeEnd() {
        doodleView.endStroke();
    }
}
