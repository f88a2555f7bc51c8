/*
 * Configures a five-widget transition with one unanimated widget, two sliding widgets and two that
 * scale in and out about their own centres. It also applies a manual position fix to widget 1 and
 * uses the same StayAction2 settings as the other transitions in this package.
 */
package app.transitions;

import com.prisario.mediasdk.module.opengl.filter.BackgroundFilter;
import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeBaseAction;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION;

import app.actions.StayAction2;

public class CoordinateLandaVia extends ThemeBaseAction {

    protected CoordinateLandaVia() {
        super(0, 0, 0);
    }

    float[][] widgetsMeta;

    @Override
    protected void fixNotCoverWidgetsPositionManually(int index) {
        // Only widget 1 is adjusted: its vertices are recomputed from its cube by
        // transitionRatioPosArray with ratio arguments -0.15 and 0. Every other index is left as
        // it is.
        if (index == 1) {
            ActionLayer classicsActionLayer = this.widgets[1];
            classicsActionLayer.setVertex(BackgroundFilter.transitionRatioPosArray(classicsActionLayer.getCube(), -0.15f, 0.0f));
        }
    }

    @Override
    protected ThemeAction initStayAction() {
        ThemeAction stayAction = new StayAction2(1500, false, 1.0f, 0.1f, 1.1f);
        stayAction.setInitialValue(0.0f);
        return stayAction;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        widgets[0] = buildNoneAnimationWidget();
        widgets[1] = buildNewCoordinateTemplateAnimate(ORIENTATION.LEFT, ORIENTATION.RIGHT);
        widgets[2] = buildNewCoordinateTemplateAnimate(ORIENTATION.BOTTOM, ORIENTATION.TOP);
        // Each scale widget receives its own slot index, 3 or 4, as the argument.
        widgets[3] = buildNewScaleInOutTemplateAnimateAtSelfCenter(3);
        widgets[4] = buildNewScaleInOutTemplateAnimateAtSelfCenter(4);
    }

    @Override
    protected float[][] getWidgetsMeta() {
        if (widgetsMeta == null) {
            // Float.MIN_VALUE in row 2 is the smallest positive float, not the most negative one.
            // Rows 1 and 2 mix these limit values with plain numbers.
            widgetsMeta = new float[][]{
                    {0.0f, 0.0f, 1.0f, 1.0f, 1.0f},
                    {Float.MAX_VALUE, Float.MAX_VALUE, 0.8f, 2f, 1.2f},
                    {Float.MIN_VALUE, 0.6f, 3f, 4f, 4f},
                    {-0.75f, -0.75f, 0.8f, 1.6f, 1.6f},
                    {0.9f, 0.2f, 0.8f, 1.6f, 1.6f}
            };
        }
        return widgetsMeta;
    }
}
