/*
 * Supplies the still-phase settings that ZoomFilterAction passes to its base class: a fixed table
 * of widget values and a 1500 ms stay action with zero offset.
 */
package scale;

import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeBaseAction;

import stayaction.StayAction2;

public class ZoomStayAction extends ThemeBaseAction {

    /**
     * This one static array is returned to every instance without copying, so a change made
     * through any caller would affect all of them.
     */
    private final static float[][] widgetsMeta = new float[][]{
            new float[]{0, 0, 1, 1},
            new float[]{0, 0.45f, 1.7f, 3.0f, 3.0f},
    };

    @Override
    protected float[][] getWidgetsMeta() {
        return widgetsMeta;
    }

    @Override
    protected ThemeAction initStayAction() {
        // A 1500 ms stay action, positioned with an offset of 0 on the next line.
        ThemeAction stayAction = new StayAction2(1500, false, 1.0f, 0.1f, 1.1f);
        stayAction.setOffset(0f);
        return stayAction;
    }


    protected ZoomStayAction() {
        super(0, 0, 0);
    }

}
