/*
 * Three-widget theme whose cached meta rows pair with initWidget's slots 0 to 2: widget 0 slides
 * left to right, and widgets 1 and 2 scale about their own centers with template argument 1.
 */
package app.theme.preset;

import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeBaseAction;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import app.theme.stay.StayAction2;

public class SlideFadeTheme extends ThemeBaseAction {

    float[][] widgetsMetaCache;

    @Override
    protected float[][] getWidgetsMeta() {
        if (widgetsMetaCache == null) {
            // Float.MIN_VALUE is the smallest positive float, so widget 0's second value is just
            // above zero rather than a large negative number.
            widgetsMetaCache = new float[][]{{
                    0.0f, Float.MIN_VALUE, 1.2f, 2.4f,
            }, {
                    1.0f, 0.25f, 1.0f, 2.0f,
            }, {
                    0.1f, -0.2f, 0.7f, 1.4f,
            },
            };
        }
        return widgetsMetaCache;
    }

    @Override
    protected ThemeAction initStayAction() {
        // Same stay action as the other presets: length 1500, start offset 0.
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
    }

    protected SlideFadeTheme() {
        super(0, 0, 0);
    }
}
