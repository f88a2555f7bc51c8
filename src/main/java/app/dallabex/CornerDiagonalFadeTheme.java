/*
 * Two-widget fade theme whose rows put (1, -1) and (-1, 1) in their first two values, with
 * identical remaining values. Both widgets use the base fade-in/fade-out template, and the stay
 * action lasts 1500 ms from progress zero.
 */
package app.dallabex;

import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeBaseAction;

import stayaction.StayAction2;

public class CornerDiagonalFadeTheme extends ThemeBaseAction {

    public CornerDiagonalFadeTheme(int index, int duration, int action) {
        super(index, duration, action, true, true);
    }

    @Override
    protected float[][] getWidgetsMeta() {
        // The array is created on first request and then kept for this instance.
        if (widgetsMeta == null) {
            widgetsMeta = new float[][]{
                    {1f, -1f, 0.3f, 0.3f, 0.6f},
                    {-1f, 1f, 0.3f, 0.3f, 0.6f},
            };
        }
        return widgetsMeta;
    }

    float[][] widgetsMeta;

    @Override
    protected ThemeAction initStayAction() {
        ThemeAction themeTimeAction = new StayAction2(1500, false, 1, 0.1f, 1.1f);
        themeTimeAction.setInitialProgress(0f);
        return themeTimeAction;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        widgets[0] = buildNewFadeInOutTemplateAnimate();
        widgets[1] = buildNewFadeInOutTemplateAnimate();
    }

}
