package effects2;

import android.opengl.Matrix;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;
import actions.TimedMoveAction;

/**
 * Layer that enters from below and leaves with a translate, with 1200 ms enter, 3000 ms stay and
 * 1200 ms exit.
 */
public class SpinTheme extends ActionLayer {

    public SpinTheme(int duration) {
        // These timings must match the durations of the enter, stay and exit actions built below.
        super(duration, 1200, 3000, 1200);
        stayAction = new TimedMoveAction(3000, -10);
        // All three phases use the shared depth, so the layer doesn't jump between them.
        stayAction.setZView(ThemeManager.zDistance);
        enterAction = new MoveAction(1200)
                .translate(0, -2, 0, 0)
                .rotate(AnimateInfo.ROTATION.Y_ANXIS_RE, 0, 0)
                .zView(ThemeManager.zDistance)
                .build();
        exitAction = new MoveAction(1200)
                .translate(0, 0, 0, 2.5f)
                .zView(ThemeManager.zDistance)
                .build();
    }

    @Override
    protected void wedThemeSpecialDeal() {
        // Runs after the parent's transform and is read every frame, so the ratio-based yOffset
        // applies.
        super.wedThemeSpecialDeal();
        Matrix.translateM(modelMatrix, 0, 0, ThemeManager.yOffset, 0);
    }
}
