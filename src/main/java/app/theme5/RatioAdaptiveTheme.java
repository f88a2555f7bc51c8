/*
 * Theme whose widget layout table is tuned to the output aspect ratio, with a 1500 ms hold from
 * StayAction2 starting at 0. getWidgetsMeta rewrites one table entry by viewport shape before
 * returning it, and widget 2 is moved down by hand for 16:9 and 4:3 output.
 */
package app.theme5;

import com.prisario.mediasdk.module.entity.RatioType;
import com.prisario.mediasdk.module.opengl.filter.BackgroundFilter;
import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeBaseAction;

import stay.StayAction2;

public class RatioAdaptiveTheme extends ThemeBaseAction {
    /**
     * Static, so the row 1 value written by getWidgetsMeta is shared by all instances and reflects
     * the last size used.
     */
    private final static float[][] widgetMeta = new float[][]{
            {0, 0, 1, 1, 1},
            {0, (float) 0.53, (float) 1.13, 2.3f, 1.5f},
            {0, Float.MAX_VALUE, 2, 5, 3}
    };

    @Override
    protected void fixNotCoverWidgetsPositionManually(int widgetIndex) {
        // Other widgets and other ratios keep their computed positions.
        if (widgetIndex == 2) {
            if (RatioType.getNotNoneRatioType() == RatioType._16_9) {
                ActionLayer widget = widgets[widgetIndex];
                widget.setVertex(BackgroundFilter.transitionRatioPosArray(widget.getCube(), 0, -1.3f));
            } else if (RatioType.getNotNoneRatioType() == RatioType._4_3) {
                ActionLayer widget = widgets[widgetIndex];
                widget.setVertex(BackgroundFilter.transitionRatioPosArray(widget.getCube(), 0, -1.9f));
            }
        }
    }

    @Override
    protected float[][] getWidgetsMeta() {
        if (width < height) {
            // Portrait: 0.53 for 9:16, 0.43 otherwise; landscape: 0.3 for 16:9, 0.35 otherwise;
            // square: 0.378.
            if (RatioType.RatioMatcher.matches((float) width / height, (float) 9 / 16))
                widgetMeta[1][1] = (float) 0.53;
            else
                widgetMeta[1][1] = (float) 0.43;
        } else if (height < width) {
            if (RatioType.RatioMatcher.matches((float) width / height, (float) 16 / 9))
                widgetMeta[1][1] = (float) 0.3;
            else
                widgetMeta[1][1] = (float) 0.35;
        } else {    // 1:1
            widgetMeta[1][1] = (float) 0.378;
        }
        return widgetMeta;
    }

    @Override
    protected ThemeAction initStayAction() {
        ThemeAction stayAction = new StayAction2(1500, false, 1, 0.1f, 1.1F);
        stayAction.setStartValue(0);
        return stayAction;
    }

    protected RatioAdaptiveTheme() {
        super(0, 0, 0);
    }
}
