/*
 * Sets up a two-widget theme: the title widget fades in and out while the second widget slides in
 * from and out to the bottom edge, each placed by its row from getWidgetsMeta.
 */
package app.theme8;

import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeBaseAction;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import app.action.StayAction2;

public class BottomSlideTheme extends ThemeBaseAction {

    float[][] widgetsMeta;

    protected BottomSlideTheme() {
        super(0, 0, 0);
    }

    @Override
    protected float[][] getWidgetsMeta() {
        // The table is built on the first call and the same array is reused afterwards. Row order
        // must match the widget slots filled in initWidget: row 0 for the title, row 1 for the
        // bottom widget.
        if (widgetsMeta == null) {
            widgetsMeta = new float[][]{
                    {0.6f, -0.8f, 0.3f, 0.6f, 0.6f},//title pos
                    {0, 0.72f, 1.1f, 2.2f, 1.1f}//bottom

            };
        }
        return widgetsMeta;
    }

    @Override
    protected ThemeAction initStayAction() {
        ThemeAction stayAction = new StayAction2(1500, false, 1f, 0.1f, 1.1f);
        stayAction.setStartValue(0);
        return stayAction;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        //init title
        widgets[0] = buildNewFadeInOutTemplateAnimate();
        //bottom
        widgets[1] = buildNewCoordinateTemplateAnimate(AnimateInfo.ORIENTATION.BOTTOM, AnimateInfo.ORIENTATION.BOTTOM);
    }
}
