/*
 * An empty tool row shown while a collage photo is selected. It adds no button, slider or items to
 * the layout that ToolPanel supplies.
 */
package edit;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.view.freestyle.FreeStyleView;

/**
 * The row shown while a photo of the collage is selected (the photo can then be dragged). The
 * photo tools it leads to (mosaic, crop) are other screens, so the row holds no control of its own.
 */
public class MosaicPanel extends ToolPanel {

    public MosaicPanel(FreestyleActivity activity, FreeStyleView freeStyleView) {
        super(activity);
    }
}
