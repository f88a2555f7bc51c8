/*
 * Two-widget fade theme whose rows share a first value of -0.8 and flip the sign of the second,
 * -0.8 and 0.8. Both widgets take the base fade-in/fade-out template, and the stay action runs
 * 1500 ms from progress zero.
 */
package app.dallabex;

import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeBaseAction;

import stayaction.StayAction2;

public class LeftColumnFadeTheme extends ThemeBaseAction {


    public LeftColumnFadeTheme(int index, int duration, int action) {
        super(index, duration, action, true, true);
    }

    @Override
    protected float[][] getWidgetsMeta() {
        // The rows are allocated once per instance on first request.
        if (widgetsMeta == null) {
            widgetsMeta = new float[][]{
                    {-0.8f, -0.8f, 0.3f, 0.3f, 0.6f},
                    {-0.8f, 0.8f, 0.3f, 0.3f, 0.6f},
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
