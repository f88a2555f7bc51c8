/*
 * Configures a five-widget transition: one widget without animation, two that slide in opposite
 * directions and two that fade. Each widget has a row of five values in the meta table, and the
 * theme uses a StayAction2 with 1500 and an initial value of 0.
 */
package app.transitions;

import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeBaseAction;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION;

import app.actions.StayAction2;

public class CoordinateFadeTheme extends ThemeBaseAction {
    protected CoordinateFadeTheme() {
        super(0, 0, 0);
    }

    float[][] widgetsMeta;

    @Override
    protected float[][] getWidgetsMeta() {
        // The table is built on the first call, and the same array is returned after that. It has
        // one row for each slot that initWidget fills.
        if (widgetsMeta == null) {
            widgetsMeta = new float[][]{
                    {0.0f, 0.0f, 1.0f, 1.0f, 1.0f},
                    {0.0f, 0.8f, 1.6f, 3.2f, 2.8f},
                    {0.0f, 0.57f, 3f, 4f, 4f},
                    {-0.75f, -0.2f, 0.8f, 1.6f, 1.6f},
                    {0.75f, 0.0f, 0.8f, 1.6f, 1.6f},
            };
        }
        return widgetsMeta;
    }

    @Override
    protected ThemeAction initStayAction() {
        ThemeAction stayAction = new StayAction2(1500, false, 1.0f, 0.1f, 1.1f);
        // Sets the starting value to 0.0 before the action is handed back to the base class.
        stayAction.setInitialValue(0.0f);
        return stayAction;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Runs after super.initWidget(), so these five assignments replace whatever it stored in
        // slots 0 to 4.
        widgets[0] = buildNoneAnimationWidget();
        widgets[1] = buildNewCoordinateTemplateAnimate(ORIENTATION.LEFT, ORIENTATION.RIGHT);
        widgets[2] = buildNewCoordinateTemplateAnimate(ORIENTATION.RIGHT, ORIENTATION.LEFT);
        widgets[3] = buildNewFadeInOutTemplateAnimate();
        widgets[4] = buildNewFadeInOutTemplateAnimate();
    }
}
