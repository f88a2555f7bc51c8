/*
 * Two-widget fade theme whose rows open with (0.9, -1) and (-0.9, 1), so the first two values are
 * sign-mirrored. The other values match between the rows. Both widgets get the base
 * fade-in/fade-out template, with a 1500 ms stay action from progress zero.
 */
package app.dallabex;

import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeBaseAction;

import stayaction.StayAction2;

public class DiagonalOppositeFadeTheme extends ThemeBaseAction {


    public DiagonalOppositeFadeTheme(int index, int duration, int action) {
        super(index, duration, action, true, true);
    }

    @Override
    protected float[][] getWidgetsMeta() {
        // Built lazily on first call and reused afterwards.
        if (widgetsMeta == null) {
            widgetsMeta = new float[][]{
                    {0.9f, -1f, 0.3f, 0.3f, 0.6f},
                    {-0.9f, 1f, 0.3f, 0.3f, 0.6f},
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
