/*
 * Four-widget theme: widget 0 animates top to top, widget 1 slides right to left, and widgets 2
 * and 3 scale about their own centers with template argument 2, unlike 0 or 1 in the other
 * presets. Meta rows are created once and cached.
 */
package app.theme.preset;

import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeBaseAction;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import app.theme.stay.StayAction2;

public class TwoStepTheme extends ThemeBaseAction {

    float[][] widgetsMetaCache;

    @Override
    protected float[][] getWidgetsMeta() {
        if (widgetsMetaCache == null) {
            // Row 1 uses Float.MAX_VALUE as its second value; row 0 keeps equal last values of
            // 1.0, while the others double.
            widgetsMetaCache = new float[][]{{
                    0.0f, -0.85f, 1.0f, 1.0f,
            }, {
                    0.0f, Float.MAX_VALUE, 1.2f, 2.4f,
            }, {
                    1.0f, 0.25f, 1.0f, 2.0f,
            }, {
                    -0.3f, -0.5f, 0.7f, 1.4f,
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
        // Runs before the slot assignments, so anything it placed in slots 0 to 3 is replaced.
        super.initWidget();

        widgets[0] = buildNewCoordinateTemplateAnimate(AnimateInfo.ORIENTATION.TOP, AnimateInfo.ORIENTATION.TOP);
        widgets[1] = buildNewCoordinateTemplateAnimate(AnimateInfo.ORIENTATION.RIGHT, AnimateInfo.ORIENTATION.LEFT);
        widgets[2] = buildNewScaleInOutTemplateAnimateAtSelfCenter(2);
        widgets[3] = buildNewScaleInOutTemplateAnimateAtSelfCenter(2);
    }

    protected TwoStepTheme() {
        super(0, 0, 0);
    }
}
