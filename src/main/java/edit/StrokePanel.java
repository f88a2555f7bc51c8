/*
 * Sets the stroke colour of the collage's photos. The row's button opens the host's colour picker,
 * and setProgress hands the picked colour to the canvas.
 */
package edit;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.view.freestyle.FreeStyleView;

import media.moviestudio.video.maker.R;

/**
 * The colour of the photos' border: its button opens the colour picker, whose colour comes back
 * through setProgress.
 */
public class StrokePanel extends ToolPanel {
    private final FreeStyleView freeStyleView;

    public StrokePanel(FreestyleActivity activity, FreeStyleView freeStyleView) {
        super(activity);
        this.freeStyleView = freeStyleView;
        setAction(R.string.color, host::showColorPicker);
    }

    public void setProgress(int color) {
        // Despite the method's name, the argument is a colour value, not a slider position.
        freeStyleView.setStrokeColor(color);
    }
}
