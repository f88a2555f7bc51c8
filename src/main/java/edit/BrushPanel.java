/*
 * Enables the drawing layer only while this panel is shown, and passes colours chosen in the
 * host's colour picker on to the brush.
 */
package edit;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.welmerix.draw.DrawView;

import media.moviestudio.video.maker.R;

/**
 * Drawing on the collage: while the panel shows, the drawing layer takes the finger; its button
 * opens the colour picker, whose colour comes back through setProgress.
 */
public class BrushPanel extends ToolPanel {
    private final DrawView drawView;

    public BrushPanel(FreestyleActivity activity, DrawView drawView) {
        super(activity);
        this.drawView = drawView;
        // host is set by ToolPanel's constructor, which has already run, so the method reference
        // is bound to the activity.
        setAction(R.string.color, host::showColorPicker);
    }

    @Override
    public void onShow() {
        drawView.setEnabled(true);
    }

    @Override
    public void onHide() {
        drawView.setEnabled(false);
    }

    public void setProgress(int color) {
        drawView.setColor(color);
    }
}
