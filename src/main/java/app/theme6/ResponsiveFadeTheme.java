/*
 * Two-row fade theme whose second row changes with orientation, using the same 1500 ms stay action
 * from progress zero as the other fade themes.
 */
package app.theme6;

import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeBaseAction;

import stayaction.StayAction2;

public class ResponsiveFadeTheme extends ThemeBaseAction {
    @Override
    protected float[][] getWidgetsMeta() {
        // Because layout is static, this write is shared by every instance. A portrait size sets
        // row 1's second value to 0.2, a square or landscape size sets 0.4, and the value stays
        // until the next call.
        if (width < height) {
            layout[1][1]=0.2f;
        } else {
            layout[1][1]=0.4f;
        }

        return layout;
    }

    private static final float[][] layout = {
            {0f, 0f, 1f, 1f, 1f},
            {0f, 0.2f, 1.3f, 2.6f, 1.5f},
    };
    @Override
    protected ThemeAction initStayAction() {
        ThemeAction themeTimeAction = new StayAction2(1500, false, 1, 0.1f, 1.1f);
        themeTimeAction.setInitialProgress(0f);
        return themeTimeAction;
    }

    protected ResponsiveFadeTheme() {
        super(0, 0, 0);
    }
}
