package touch;

import android.content.Context;
import android.view.MotionEvent;

import doodle.DoodleTouchController;

/**
 * Stand-in for the Doodle drawing library's touch detector (renamed in this tree): turns the
 * touches on the doodle view into the start, moves and end of one stroke for its controller.
 */
public class DoodleTouchDetector {
    private final DoodleTouchController controller;

    public DoodleTouchDetector(Context context, DoodleTouchController controller) {
        this.controller = controller;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                controller.onStrokeStart(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                controller.onStrokeMove(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                controller.onStrokeEnd();
                return true;
            default:
                return false;
        }
    }
}
