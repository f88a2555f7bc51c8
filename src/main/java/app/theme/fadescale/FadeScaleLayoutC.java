/*
 * Same four-widget fade-and-scale template as the sibling layouts; only metadata rows 1 and 2
 * differ, here (-1.0, -0.1) with 0.7 and 1.4, and (0.25, -1.0) with 0.6 and 1.2.
 */
package app.theme.fadescale;

import com.prisario.mediasdk.module.opengl.theme.action.StayAction;
import com.prisario.mediasdk.module.opengl.theme.action.TemplateWidgetAction;

import stay.StayAction2;

public class FadeScaleLayoutC extends TemplateWidgetAction {
    float[][] metaCache;

    @Override
    protected float[][] getWidgetsMeta() {
        // Created on first use and cached per instance; later calls hand back the same array, so
        // changes to it persist.
        if (metaCache != null)return metaCache;
        metaCache = new float[][]{
                {0.0f,Float.MAX_VALUE,1.0f,1.0f},
                {-1.0f,-0.1f,0.7f,1.4f},
                {0.25f,-1.0f,0.6f,1.2f},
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
        // Assigned after super.initWidget, so these entries are the ones that stay in slots 0 to
        // 3.
        widgets[3] = buildNewScaleInOutTemplateAnimateAtSelfCenter(3);
    }

    protected FadeScaleLayoutC() {
        super(0, 0, 0);
    }
}
