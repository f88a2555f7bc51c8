/*
 * Defines a layer that animates one media item in three timed phases: a 1200 ms entry, a 3000 ms
 * stay and a 1200 ms exit, each using ThemeManager's shared camera depth. The entry translates the
 * item with no net rotation on the X axis. The exit translates it while turning it on the Y axis
 * from 0 to 180 degrees.
 */
package effects2;

import android.opengl.Matrix;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;
import actions.TimedMoveAction;

public class TiltTheme extends ActionLayer {

    public TiltTheme(int duration) {
        // The three timing values match the enter, stay and exit action durations set up below.
        super(duration, 1200, 3000, 1200);
        stayAction = new TimedMoveAction(3000, -10);
        // zDistance is read when the layer is constructed, so ThemeManager must have set it for
        // the current ratio before this runs.
        stayAction.setZView(ThemeManager.zDistance);
        enterAction = new MoveAction(1200)
                .translate(0, -2.5f, 0, 0)
                .rotate(AnimateInfo.ROTATION.X_ANXIS_RE, 0, 0)
                .zView(ThemeManager.zDistance)
                .build();
        exitAction = new MoveAction(1200)
                .translate(0, 0, -2.5f, 0)
                .rotate(AnimateInfo.ROTATION.Y_ANXIS_RE, 0, 180)
                .zView(ThemeManager.zDistance)
                .build();
    }

    @Override
    protected void wedThemeSpecialDeal() {
        super.wedThemeSpecialDeal();
        // The base handling runs first, then the model is shifted vertically by the
        // ratio-dependent yOffset from ThemeManager.
        Matrix.translateM(modelMatrix, 0, 0, ThemeManager.yOffset, 0);
    }
}
