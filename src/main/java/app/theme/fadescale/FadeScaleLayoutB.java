/*
 * Same four-widget fade-and-scale template as the sibling layouts; only metadata rows 1 and 2
 * differ, here (1.0, -0.2) and (-0.8, -0.85), each followed by 0.6 and 1.2.
 */
package app.theme.fadescale;

import com.prisario.mediasdk.module.opengl.theme.action.StayAction;
import com.prisario.mediasdk.module.opengl.theme.action.TemplateWidgetAction;

import stay.StayAction2;

public class FadeScaleLayoutB extends TemplateWidgetAction {
    float[][] metaCache;
    @Override
    protected float[][] getWidgetsMeta() {
        // The table is created once per instance and returned from the cache afterwards, so edits
        // to it persist.
        if (metaCache != null)return metaCache;
        metaCache = new float[][]{
                {0.0f,Float.MAX_VALUE,1.0f,1.0f},
                {1.0f,-0.2f,0.6f,1.2f},
                {-0.8f,-0.85f,0.6f,1.2f},
                {0.0f,0.65f,1.1f,2.2f}
        };
        return metaCache;

    }

    @Override
    protected StayAction initStayAction() {
        // The stay values, 1500, false, 1.0, 0.1 and 1.1, are the same in all five fade-scale
        // layouts.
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
        // Index 3 goes with the fourth metadata row, which every fade-scale layout shares
        // unchanged.
        widgets[3] = buildNewScaleInOutTemplateAnimateAtSelfCenter(3);
    }

    protected FadeScaleLayoutB() {
        super(0, 0, 0);
    }
}
