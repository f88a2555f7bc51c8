/*
 * Defines an eight-widget theme: getWidgetsMeta holds one four-value row per widget, built once
 * and cached, and initWidget replaces slots 0 to 7, two scaling about their own centers and six
 * moving from bottom to top. The stay action lasts 1500 with start offset 0, identical in all five
 * themes of this package.
 */
package app.theme.preset;

import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeBaseAction;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import app.theme.stay.StayAction2;

public class BurstTheme extends ThemeBaseAction {

    float[][] widgetsMetaCache;

    @Override
    protected float[][] getWidgetsMeta() {
        // Later calls return the same array, so any change a caller makes to it persists.
        if (widgetsMetaCache == null) {
            // In each row the fourth value is twice the third, for example 4.0 and 8.0 for widget
            // 2.
            widgetsMetaCache = new float[][]{{
                    -1.0f, 0.4f, 1.0f, 2.0f,
            }, {
                    0.0f, 0.0f, 0.7f, 1.4f,
            }, {
                    -0.2f, -0.85f, 4.0f, 8.0f,
            }, {
                    0.85f, -0.6f, 3.0f, 6.0f,
            }, {
                    0.9f, 0.2f, 5.0f, 10.0f,
            }, {
                    -0.6f, 0.65f, 3.0f, 6.0f,
            }, {
                    0.7f, 0.7f, 5.0f, 10.0f,
            }, {
                    0.1f, 1.0f, 3.0f, 6.0f,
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

        // Widgets 0 and 1 scale with template argument 0, unlike the value 1 used by
        // SlideLandaVia, SlideFadeTheme and SlideTheme.
        widgets[0] = buildNewScaleInOutTemplateAnimateAtSelfCenter(0);
        widgets[1] = buildNewScaleInOutTemplateAnimateAtSelfCenter(0);

        // Widgets 2 to 7 all get the same bottom-to-top coordinate animation, so nothing in this
        // method tells them apart.
        widgets[2] = buildNewCoordinateTemplateAnimate(AnimateInfo.ORIENTATION.BOTTOM, AnimateInfo.ORIENTATION.TOP);
        widgets[3] = buildNewCoordinateTemplateAnimate(AnimateInfo.ORIENTATION.BOTTOM, AnimateInfo.ORIENTATION.TOP);
        widgets[4] = buildNewCoordinateTemplateAnimate(AnimateInfo.ORIENTATION.BOTTOM, AnimateInfo.ORIENTATION.TOP);
        widgets[5] = buildNewCoordinateTemplateAnimate(AnimateInfo.ORIENTATION.BOTTOM, AnimateInfo.ORIENTATION.TOP);
        widgets[6] = buildNewCoordinateTemplateAnimate(AnimateInfo.ORIENTATION.BOTTOM, AnimateInfo.ORIENTATION.TOP);
        widgets[7] = buildNewCoordinateTemplateAnimate(AnimateInfo.ORIENTATION.BOTTOM, AnimateInfo.ORIENTATION.TOP);

    }

    protected BurstTheme() {
        // Protected, so instances come from this package or subclasses; all three base arguments
        // are 0.
        super(0, 0, 0);
    }
}
