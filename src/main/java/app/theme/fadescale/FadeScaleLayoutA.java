/*
 * Configures a four-widget template action: getWidgetsMeta gives one row of four values per
 * widget, widgets 0 to 2 get fade-in-out animations and widget 3 a scale animation about its own
 * centre, all under a StayAction2 of 1500 that starts at progress zero.
 */
package app.theme.fadescale;

import com.prisario.mediasdk.module.opengl.theme.action.StayAction;
import com.prisario.mediasdk.module.opengl.theme.action.TemplateWidgetAction;

import stay.StayAction2;

public class FadeScaleLayoutA extends TemplateWidgetAction {
    float[][] metaCache;
    @Override
    protected float[][] getWidgetsMeta() {
        // Built on the first call and cached per instance, so every later call returns the same
        // array.
        if (metaCache != null)return metaCache;
        metaCache = new float[][]{
                {0.0f,Float.MAX_VALUE,1.0f,1.0f},
                {-0.8f,-0.35f,0.6f,1.2f},
                {0.3f,-1.0f,0.6f,1.2f},
                {0.0f,0.65f,1.1f,2.2f}
        };
        return metaCache;
    }

    @Override
    protected StayAction initStayAction() {
        StayAction da = new StayAction2(1500, false,1.0f,0.1f,1.1f);
        da.setStartProgress(0.0f);
        return da;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        widgets[0] = buildNewFadeInOutTemplateAnimate();
        widgets[1] = buildNewFadeInOutTemplateAnimate();
        widgets[2] = buildNewFadeInOutTemplateAnimate();
        // These run after super.initWidget, so these four entries are what remain in widgets 0 to
        // 3.
        widgets[3] = buildNewScaleInOutTemplateAnimateAtSelfCenter(3);
    }

    protected FadeScaleLayoutA() {
        super(0, 0, 0);
    }
}
