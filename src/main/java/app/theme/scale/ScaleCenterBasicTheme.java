package app.theme.scale;

import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeBaseAction;

import stay.StayAction2;

public class ScaleCenterBasicTheme extends ThemeBaseAction {

    @Override
    protected float[][] getWidgetsMeta() {
        // The array is built on the first call and cached in the field, so every later call
        // returns the same array.
        if (widgetsMeta == null) {
            widgetsMeta = new float[][]{
                    {0, Float.MAX_VALUE, 1, 2, 1},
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
        // The base setup runs first, and only then is slot 0 set to the scale template.
        super.initWidget();
        widgets[0] = buildNewScaleInOutTemplateAnimateAtSelfCenter(0);
    }

    protected ScaleCenterBasicTheme() {
        super(0, 0, 0);
    }
}
