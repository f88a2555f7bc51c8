/*
 * Theme action with two widgets: slot 0 scales in and out about its own center and slot 1 fades in
 * and out. Each widget has its own meta row, built lazily. Slot 1's vertices are repositioned by
 * hand for zoom type 1.
 */
package app.theme.scale;

import com.prisario.mediasdk.module.opengl.filter.BackgroundFilter;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeBaseAction;

import stay.StayAction2;

public class ScaleCenterFadeTheme extends ThemeBaseAction {


    @Override
    protected void fixNotCoverWidgetsPositionManually(int zoomType) {
        // Only zoom type 1 is handled. Slot 1's vertices are recomputed from its cube with the
        // offsets -0.3 and 0.3, and any other zoom type leaves them unchanged.
        if (zoomType == 1) {
            widgets[1].setVertex(BackgroundFilter.transitionRatioPosArray(widgets[1].getCube(), -0.3f, 0.3f));
        }
    }

    @Override
    protected float[][] getWidgetsMeta() {
        // The array is built once and cached. It has one row per widget slot, in the same order as
        // the widgets set in initWidget.
        if (widgetsMeta == null) {
            widgetsMeta = new float[][]{
                    {0, Float.MAX_VALUE, 1, 2, 1},
                    {Float.MAX_VALUE, Float.MIN_VALUE, 2.5f, 2.5f, 2.5f},
            };
        }
        return widgetsMeta;
    }

    @Override
    protected ThemeAction initStayAction() {
        ThemeAction stayAction = new StayAction2(1500, false, 1, 0.1f, 1.1f);
        stayAction.setStartProgress(0f);
        return stayAction;
    }

    float[][] widgetsMeta;

    @Override
    public void initWidget() {
        // The base setup runs first, then both slots are filled, so the two meta rows line up with
        // widgets 0 and 1.
        super.initWidget();
        widgets[0] = buildNewScaleInOutTemplateAnimateAtSelfCenter(0);
        widgets[1] = buildNewFadeInOutTemplateAnimate();
    }

    protected ScaleCenterFadeTheme() {
        super(0, 0, 0);
    }
}
