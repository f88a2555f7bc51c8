/*
 * Defines a theme of three widgets. Each widget gets the base class's scale-in-out animation over
 * totalTime, built from the first two values of one row in a lazily created metadata table. A
 * fixed stay action and a zero Z view complete the setup.
 */
package app.landavia;

import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeBaseAction;

import app.action.StayAction2;

public class ScaleInOutTheme extends ThemeBaseAction {

    float[][] widgetsMeta;
    float[][][] rotateWidgetsMeta;

    protected ScaleInOutTheme() {
        super(0, 0, 0);
    }

    @Override
    protected float[][][] getRotateWidgetsMeta() {
        return rotateWidgetsMeta;
    }

    @Override
    protected float[][] getWidgetsMeta() {
        // The table is built on the first call and reused. Rows 0 and 1 mirror each other at
        // -0.6867 and 0.6867, and row 2 uses -0.8. initWidget reads only indices 0 and 1 of each
        // row.
        if (widgetsMeta == null) {
            widgetsMeta = new float[][]{
                new float[]{0.0f, -0.6867f, 1.0f, 2.0f,},
                new float[]{0.0f, 0.6867f, 1.0f, 2.0f,},
                new float[]{0.0f, -0.8f, 1.8f, 3.6f,},
            };
        }
        return widgetsMeta;
    }

    @Override
    protected ThemeAction initStayAction() {
        ThemeAction sa = new StayAction2(1500, false, 1.0f, 0.1f, 1.1f);
        sa.setStartOffset(0.0f);
        return sa;
    }


    @Override
    public void initWidget() {
        // The base setup runs first. The three assignments below then replace widget slots 0 to 2.
        super.initWidget();

        this.widgets[ 0 ] = ThemeBaseAction.buildNewScaleInOutTemplateAnimate(totalTime, getWidgetsMeta()[ 0 ][ 0 ], getWidgetsMeta()[ 0 ][ 1 ]);
        this.widgets[ 1 ] = ThemeBaseAction.buildNewScaleInOutTemplateAnimate(totalTime, getWidgetsMeta()[ 1 ][ 0 ], getWidgetsMeta()[ 1 ][ 1 ]);
        this.widgets[ 2 ] = ThemeBaseAction.buildNewScaleInOutTemplateAnimate(totalTime, getWidgetsMeta()[ 2 ][ 0 ], getWidgetsMeta()[ 2 ][ 1 ]);
    }

    @Override
    protected float initZView() {
        return 0.0f;
    }
}
