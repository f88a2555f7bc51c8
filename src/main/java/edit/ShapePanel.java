/*
 * Passes the chosen shape type straight to the collage canvas, which does the cutting. The panel
 * keeps no shape of its own and adds no control to the row.
 */
package edit;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.view.freestyle.FreeStyleView;

/**
 * The shape the collage's photos are cut to (types 100 to 105, see FreeStyleView).
 */
public class ShapePanel extends ToolPanel {
    private final FreeStyleView freeStyleView;

    public ShapePanel(FreestyleActivity activity, FreeStyleView freeStyleView) {
        super(activity);
        this.freeStyleView = freeStyleView;
    }

    public void setShapeType(int type) {
        freeStyleView.setShapeType(type);
    }
}
