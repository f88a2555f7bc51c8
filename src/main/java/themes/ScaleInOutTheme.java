/*
 * Builds a theme of two widget layers that use the scale-in-out template animation over the whole
 * theme time, on top of a stay action at view depth 0. Each widget is placed using the first two
 * values of its own row of widget metadata.
 */
package themes;

import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeBaseAction;
import actions.StayAction2;

public class ScaleInOutTheme extends ThemeBaseAction {

    float[][] widgetsMeta;

    @Override
    protected float[][] getWidgetsMeta() {
        // Built once and then reused; row 0 is (0, 0.76, 1, 2) and row 1 is (-1, -1, 0.833,
        // 1.666).
        if (widgetsMeta == null) {
            widgetsMeta = new float[][]{
                    {0, 0.76f, 1, 2},
                    {-1, -1, 0.833f, 1.666f}
            };
        }
        return widgetsMeta;
    }

    @Override
    protected ThemeAction initStayAction() {
        ThemeAction actionStay = new StayAction2(1500, false, 1f, 0.1f, 1.1f);
        actionStay.setZView(0);
        return actionStay;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Only the first two columns of each row are passed: (0, 0.76) for widget 0 and (-1, -1)
        // for widget 1.
        widgets[0] = ThemeBaseAction.buildNewScaleInOutTemplateAnimate(totalTime, getWidgetsMeta()[0][0], getWidgetsMeta()[0][1]);
        widgets[1] = ThemeBaseAction.buildNewScaleInOutTemplateAnimate(totalTime, getWidgetsMeta()[1][0], getWidgetsMeta()[1][1]);
    }

    @Override
    protected float initZView() {
        return 0;
    }

    protected ScaleInOutTheme() {
        super(0, 0, 0);
    }

}
