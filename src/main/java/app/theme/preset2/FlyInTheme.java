/*
 * Sets up a theme with two fade-in/out widgets, created in initWidget. A third, move-based layer
 * is rebuilt on every size change. That layer moves in and out along offsets scaled by a factor
 * derived from the surface's width-to-height ratio. Slot 2 holds only what the base class gave it
 * until the first onSizeChanged call.
 */
package app.theme.preset2;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeBaseAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;

import actions.StayAction2;

/**
 * 飞入
 *
 */
public class FlyInTheme extends ThemeBaseAction {

    /**
     * Cached metadata rows, built once on the first getWidgetsMeta call.
     */
    float[][] widgetsMeta;

    @Override
    protected float[][] getWidgetsMeta() {
        if (widgetsMeta == null)
            widgetsMeta = new float[][]{
                    {0.9f, -0.9f, 0.5f, 0.5f, 0.5f},
                    {-0.8f, 0.9f, 0.5f, 0.5f, 0.5f},
                    {0, 0.7f, 1.2f, 2.4f, 1.2f},
            };
        return widgetsMeta;
    }

    @Override
    protected ThemeAction initStayAction() {
        ThemeAction action = new StayAction2(1500, false, 1.0f, 0.1f, 1.1f);
        action.setStartValue(0);
        return action;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        widgets[0] = buildNewFadeInOutTemplateAnimate();
        widgets[1] = buildNewFadeInOutTemplateAnimate();
    }

    @Override
    public void onSizeChanged(int width, int height) {
        super.onSizeChanged(width, height);

        // For 1080x1920 this gives 16*1080*0.1515/(9*1920) = 0.1515, and for 1920x1080 about
        // 0.479; a zero height yields a float infinity rather than an exception.
        float wRate = 16f * width * 0.1515f / (9f * height);

        // A fresh layer is made on each size change, so the offsets always match the current size;
        // 1200 matches the length of both moves below.
        widgets[2] = new ActionLayer(totalTime, 1200, 1500, 1200, true);
        MoveAction startAction = new MoveAction(1200);
        startAction.setRelative(true);
        // The enter move puts 2 and -wRate in the first two coordinates, and the out move puts -2
        // and wRate in the last two, so the two moves are sign mirrors.
        startAction.setCoordinates(2, -wRate, 0, 0);
        widgets[2].setEnterAnimation(startAction.build());
        MoveAction endAction = new MoveAction(1200);
        endAction.setRelative(true);
        endAction.setCoordinates(0, 0, -2, wRate);
        widgets[2].setOutAnimation(endAction.build());
        // The layer is new, so it must be given the shared zView again on every rebuild.
        widgets[2].setZView(zView);
    }

    protected FlyInTheme() {
        super(0, 0, 0);
    }
}
