/*
 * Builds a theme of three widget layers on top of a base action, each animated by a coordinate
 * template. Two layers run right-to-left and left-to-right, and one runs top-to-bottom. Both the
 * stay action and the base view depth are placed at z 0, and a preview draw renders the base
 * before every widget.
 */
package themes;

import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;
import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeBaseAction;
import actions.StayAction2;

public class CoordinateTheme extends ThemeBaseAction {

    /**
     * Filled lazily by getWidgetsMeta; its three rows line up with widgets 0 to 2 built in
     * initWidget.
     */
    float[][] widgetsMeta;


    @Override
    public void drawFramePreview() {
        // The base preview is drawn first, so every widget layer is drawn over it.
        super.drawFramePreview();
        for (ActionLayer actionLayer : this.widgets) {
            actionLayer.drawFramePreview();
        }
    }

    @Override
    protected float[][] getWidgetsMeta() {
        // Built on first request and reused afterwards, so later calls return the same array.
        if (widgetsMeta == null) {
            widgetsMeta = new float[][]{
                    {0, -0.915f, 1, 1},
                    {0, 0.915f, 1, 1},
                    {0, -0.6f, 2.5f, 5}
            };
        }
        return widgetsMeta;
    }

    @Override
    protected ThemeAction initStayAction() {
        ThemeAction stayAction2 = new StayAction2(1500, false, 1f, 0.1f, 1.1f);
        // A view depth of 0 matches the value returned by initZView.
        stayAction2.setZView(0);
        return stayAction2;
    }

    @Override
    public void initWidget() {
        // Base setup runs first; then slots 0 to 2 are replaced by template animations that span
        // totalTime.
        super.initWidget();
        widgets[0] = ThemeBaseAction.buildNewCoordinateTemplateAnimate(totalTime, AnimateInfo.ORIENTATION.RIGHT, AnimateInfo.ORIENTATION.LEFT);
        widgets[1] = ThemeBaseAction.buildNewCoordinateTemplateAnimate(totalTime, AnimateInfo.ORIENTATION.LEFT, AnimateInfo.ORIENTATION.RIGHT);
        widgets[2] = ThemeBaseAction.buildNewCoordinateTemplateAnimate(totalTime, AnimateInfo.ORIENTATION.TOP, AnimateInfo.ORIENTATION.BOTTOM);
    }

    @Override
    protected float initZView() {
        return 0;
    }

    protected CoordinateTheme() {
        // Every value passed to the base constructor is 0.
        super(0, 0, 0);
    }

}
