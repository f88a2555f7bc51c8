/*
 * Configures a stay-style widget theme from a two-row table of five widget values and a 1500-long
 * StayAction2 that starts with no offset.
 */
package app.theme.widget3;

import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeBaseAction;

/**
 * Stay widget theme implementation
 */
public class StayWidgetTheme extends ThemeBaseAction {
    /**
     * getWidgetsMeta returns this same static array on every call, so any change to it reaches
     * every instance.
     */
    private final static float[][] WIDGETS_META = new float[][]{
            new float[]{0f, 0f, 1f, 1f, 1f},
            new float[]{0, -0.85f, 1.2f, 2.4f, 1.2f},
    };
    @Override
    protected float[][] getWidgetsMeta() {
        return WIDGETS_META;
    }

    @Override
    protected ThemeAction initStayAction() {
        ThemeAction stayAction = new app.theme.stay.StayAction2(1500, false, 1f, .1f, 1.1f);
        stayAction.setStartOffset(0);
        return stayAction;
    }

    protected StayWidgetTheme() {
        super(0, 0, 0);
    }
}
