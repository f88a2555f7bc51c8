/*
 * Three-widget theme in which widget 0 animates from top to top and widgets 1 and 2 scale about
 * their own centers with argument 1; meta rows are cached after the first call.
 */
package app.theme.preset;

import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeBaseAction;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import app.theme.stay.StayAction2;

public class SlideTheme extends ThemeBaseAction {
    float[][] widgetsMetaCache;

    @Override
    protected float[][] getWidgetsMeta() {
        if (widgetsMetaCache == null) {
            // Widget 0's second value is Float.MIN_VALUE, the smallest positive float, and its
            // last two values are both 1.0, while rows 1 and 2 double the third value.
            widgetsMetaCache = new float[][]{{
                    0.0f, Float.MIN_VALUE, 1.0f, 1.0f,
            }, {
                    -0.75f, 0.4f, 1.0f, 2.0f,
            }, {
                    0.1f, -0.1f, 0.7f, 1.4f,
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

        widgets[0] = buildNewCoordinateTemplateAnimate(AnimateInfo.ORIENTATION.TOP, AnimateInfo.ORIENTATION.TOP);
        widgets[1] = buildNewScaleInOutTemplateAnimateAtSelfCenter(1);
        widgets[2] = buildNewScaleInOutTemplateAnimateAtSelfCenter(1);
    }

    protected SlideTheme() {
        super(0, 0, 0);
    }
}
