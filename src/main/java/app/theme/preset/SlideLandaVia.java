/*
 * Four-widget theme: widget 0 slides left to right, widgets 1 and 2 scale about their own centers,
 * and widget 3 uses the plain scale-in-out template with both arguments 1.0. The meta array is
 * built on first request and cached.
 */
package app.theme.preset;

import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeBaseAction;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import app.theme.stay.StayAction2;

public class SlideLandaVia extends ThemeBaseAction {
    float[][] widgetsMetaCache;

    @Override
    protected float[][] getWidgetsMeta() {
        if (widgetsMetaCache == null) {
            // Float.MAX_VALUE fills widget 0's second value and both of widget 3's first two
            // values; widget 0's last two values are equal at 1.35, while in the other rows the
            // fourth value doubles the third.
            widgetsMetaCache = new float[][]{
                    {
                            -0.4f, Float.MAX_VALUE, 1.35f, 1.35f,
                    }, {
                    -0.75f, 0.4f, 1.0f, 2.0f,
            }, {
                    0.2f, -0.1f, 0.7f, 1.4f,
            }, {
                    Float.MAX_VALUE, Float.MAX_VALUE, 0.9f, 1.8f,
            },
            };
        }
        return widgetsMetaCache;
    }

    @Override
    protected ThemeAction initStayAction() {
        ThemeAction stayAction = new StayAction2(1500 - 0, false, 1.0f, 0.1f, 1.1f);
        stayAction.setStartOffset(0.0f);
        return stayAction;
    }


    @Override
    public void initWidget() {
        super.initWidget();

        widgets[0] = buildNewCoordinateTemplateAnimate(AnimateInfo.ORIENTATION.LEFT, AnimateInfo.ORIENTATION.RIGHT);
        widgets[1] = buildNewScaleInOutTemplateAnimateAtSelfCenter(1);
        widgets[2] = buildNewScaleInOutTemplateAnimateAtSelfCenter(1);
        widgets[3] = buildNewScaleInOutTemplateAnimate(1.0f, 1.0f);
    }

    protected SlideLandaVia() {
        super(0, 0, 0);
    }
}
