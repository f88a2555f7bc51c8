/*
 * Two-widget fade theme whose rows begin (-0.8, -0.8) and (0.8, 0.5), so unlike its siblings they
 * are not mirrored. Both widgets use the base fade-in/fade-out template, with a 1500 ms stay
 * action from progress zero.
 */
package app.dallabex;

import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeBaseAction;

import stayaction.StayAction2;

public class MixedCornerFadeTheme extends ThemeBaseAction {

    public MixedCornerFadeTheme(int index, int duration, int action) {
        super(index, duration, action, true, true);
    }

    @Override
    protected float[][] getWidgetsMeta() {
        // Created on the first call and kept for this instance.
        if (widgetsMeta == null) {
            widgetsMeta = new float[][]{
                    {-0.8f, -0.8f, 0.3f, 0.3f, 0.6f},
                    {0.8f, 0.5f, 0.3f, 0.3f, 0.6f},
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
