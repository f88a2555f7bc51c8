/*
 * Sets up a three-widget theme: two fade-in/out widgets and a third whose coordinate animation
 * both enters and leaves at BOTTOM. It pairs them with a stay action of 1500 that starts at value
 * 0. Widget metadata is built on the first request and cached for later calls.
 */
package app.theme.preset2;

import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeBaseAction;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import actions.StayAction2;

/**
 * 底部入
 *
 */
public class BottomSlideTheme extends ThemeBaseAction {
    /**
     * Lazily filled cache of three rows of five values each; null until getWidgetsMeta first runs.
     */
    float[][] widgetsMeta;

    @Override
    protected float[][] getWidgetsMeta() {
        if (widgetsMeta == null)
            widgetsMeta = new float[][]{
                    {-0.9f, 0.9f, 0.3f, 0.3f, 0.3f},
                    {0.9f, -0.9f, 0.3f, 0.3f, 0.3f},
                    {0, Float.MAX_VALUE, 1f, 2f, 1.4f},
            };
        return widgetsMeta;
    }

    @Override
    protected ThemeAction initStayAction() {
        ThemeAction action = new StayAction2(1500, false, 1.0f, 0.1f, 1.1f);
        action.setStartValue(0);
        return action;
    }

    @Override
    public void initWidget() {
        // Base setup runs first, and then slots 0, 1 and 2 are filled here.
        super.initWidget();
        widgets[0] = buildNewFadeInOutTemplateAnimate();
        widgets[1] = buildNewFadeInOutTemplateAnimate();
        // Both the enter and the exit orientation are BOTTOM, so the widget arrives and departs on
        // the same side.
        widgets[2] = buildNewCoordinateTemplateAnimate(AnimateInfo.ORIENTATION.BOTTOM, AnimateInfo.ORIENTATION.BOTTOM);
    }

    protected BottomSlideTheme() {
        super(0, 0, 0);
    }
}
