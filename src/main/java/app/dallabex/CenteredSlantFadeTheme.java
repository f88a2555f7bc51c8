/*
 * Two-widget theme on ThemeBaseAction in which both widgets use the base class's fade-in/fade-out
 * template. getWidgetsMeta supplies one five-value row per widget, with the first two values
 * mirrored in sign between the rows. initStayAction returns a 1500 ms stay action that starts at
 * progress zero.
 */
package app.dallabex;

import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeBaseAction;

import stayaction.StayAction2;

public class CenteredSlantFadeTheme extends ThemeBaseAction {

    public CenteredSlantFadeTheme(int index, int duration, int action) {
        super(index, duration, action, true, true);
    }

    @Override
    protected float[][] getWidgetsMeta() {
        // Built lazily once per instance and reused on later calls.
        if (widgetsMeta == null) {
            widgetsMeta = new float[][]{
                    {-0.75f, -0.5f, 0.3f, 0.3f, 0.6f},
                    {0.75f, 0.5f, 0.3f, 0.3f, 0.6f},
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
