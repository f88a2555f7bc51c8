/*
 * Configures a six-widget transition: one unanimated widget, three coordinate-driven widgets and
 * two fades. Each widget is matched by a row in the lazily built meta table, and the theme uses
 * the shared StayAction2 settings.
 */
package app.transitions;

import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeBaseAction;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION;

import app.actions.StayAction2;

public class MultiStepFadeTheme extends ThemeBaseAction {

    protected MultiStepFadeTheme() {
        super(0, 0, 0);
    }

    float[][] widgetsMeta;

    @Override
    protected float[][] getWidgetsMeta() {
        if (widgetsMeta == null) {
            // Six rows, one for each slot assigned in initWidget. Row 3 uses Float.MIN_VALUE, the
            // smallest positive float, as its second value.
            widgetsMeta = new float[][]{
                    {0.0f, 0.0f, 1.0f, 1.0f, 1.0f},
                    {0.0f, 0.8f, 1.6f, 3.2f, 2.8f},
                    {0.0f, 0.57f, 3f, 4f, 4f},
                    {0.0f, Float.MIN_VALUE, 1.0f, 1.0f, 1.0f},
                    {-0.60f, 0.10f, 1.0f, 2.0f, 2.0f},
                    {0.85f, -0.80f, 0.8f, 1.6f, 1.6f}
            };
        }
        return widgetsMeta;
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
        // Widget 3 passes TOP for both orientations, unlike widgets 1 and 2, which use opposite
        // sides.
        widgets[3] = buildNewCoordinateTemplateAnimate(ORIENTATION.TOP, ORIENTATION.TOP);
        widgets[4] = buildNewFadeInOutTemplateAnimate();
        widgets[5] = buildNewFadeInOutTemplateAnimate();
    }
}
