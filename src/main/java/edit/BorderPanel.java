/*
 * Drives one slider that edits either the border width or the corner radius of the collage's
 * photos, depending on the page last chosen with select.
 */
package edit;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.view.freestyle.FreeStyleView;

/**
 * The photos' border on the collage: its slider sets the border width (page 0) or the corner
 * radius (page 1), from 0 to 60 pixels.
 */
public class BorderPanel extends ToolPanel {
    private static final int MAX = 60;

    private final FreeStyleView freeStyleView;
    /**
     * Page chosen by select: 0 edits the border width, and any other value edits the corner
     * radius.
     */
    private int position;

    public BorderPanel(FreestyleActivity activity, FreeStyleView freeStyleView) {
        super(activity);
        this.freeStyleView = freeStyleView;
        setSlider(MAX, value -> {
            if (position == 0) {
                freeStyleView.setBorderWidth(value);
            } else {
                freeStyleView.setCornerRadius(value);
            }
        });
    }

    public void select(int position) {
        this.position = position;
        refresh();
    }

    /** Puts the slider at the canvas's current value of the page. */
    public void refresh() {
        // Setting the progress from code is not a user move, so ToolPanel's listener doesn't push
        // this value back to the canvas. The canvas value is cut to a whole number, so 12.7 shows
        // as 12.
        setSliderValue((int) (position == 0 ? freeStyleView.getBorderWidth() : freeStyleView.getCornerRadius()));
    }
}
