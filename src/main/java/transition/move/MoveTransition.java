/*
 * Defines an 8900 ms theme of three stages in which each widget timeline enters by a move.
 * getStageConfig() gives each stage's time range, and applyStage() sets each timeline's
 * orientation, move action and enter animation config. Stage 2 leaves its orientation to a
 * size-change listener.
 */
package transition.move;

import com.prisario.mediasdk.module.entity.TimeRange;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveConfig;
import com.prisario.mediasdk.module.opengl.theme.action.WidgetTimeline;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import theme.StageTheme;

public class MoveTransition extends StageTheme {

    private static void applyBottomMove(WidgetTimeline image, int width, int height) {
        // Portrait sizes use 2f, while landscape and square use 3f: 1080 x 1920 gives 2f, and 1920
        // x 1080 or 1000 x 1000 give 3f. initAnimation() runs after the orientation is set and
        // before the enter animation is configured, as in applyStage().
        if (width < height) {
            image.setOrientation(AnimateInfo.ORIENTATION.BOTTOM, 0, 2f);
        } else {
            image.setOrientation(AnimateInfo.ORIENTATION.BOTTOM, 0, 3f);
        }
        image.initAnimation();
        image.getEnterAnimation().setMoveConfig(new MoveConfig(true, false, false, false));
    }

    @Override
    protected int getDuration() {
        return 8900;
    }

    @Override
    protected TimeRange getStageConfig(int index) {
        // Stages 0 and 1 share one range ending at 4800; stage 2 runs from 4800 to 8900, the value
        // getDuration() returns. Any other index gets null.
        switch (index) {
            case 0:
                return new TimeRange(1200, 3600, 0, 0, 4800);
            case 1:
                return new TimeRange(1200, 3600, 0, 0, 4800);
            case 2:
                return new TimeRange(1200, 2900, 0, 4800, 8900);
        }
        return null;
    }

    @Override
    protected void applyStage(int i, WidgetTimeline timeline) {
        switch (i) {
            case 0:
                timeline.setOrientation(AnimateInfo.ORIENTATION.LEFT_TOP, 0, 2f);
                timeline.setMoveAction(new MoveAction(1200).setTranslation(Float.MAX_VALUE, 0, 0, 0));
                timeline.initAnimation();
                timeline.getEnterAnimation().setMoveConfig(new MoveConfig(true, false, false, false));
                break;
            case 1:
                timeline.setOrientation(AnimateInfo.ORIENTATION.RIGHT_BOTTOM, 0, 1.5f);
                timeline.setMoveAction(new MoveAction(1200).setTranslation(Float.MIN_VALUE, 0, 0, 0));
                timeline.initAnimation();
                timeline.getEnterAnimation().setMoveConfig(new MoveConfig(true, false, false, false));
                break;
            case 2:
                timeline.setMoveAction(new MoveAction(1200).setTranslation(0, Float.MIN_VALUE, 0, 0));
                // the bottom move depends on the aspect ratio, so it is reapplied on every size change
                timeline.setOnSizeChangedListener((width, height) -> applyBottomMove(timeline, width, height));
                // Called once right away with the current width and height, so stage 2 is
                // configured before any size change arrives.
                timeline.onSizeChanged(width, height);
                break;
            // Timelines past index 2 only get the animation initialised and the enter config, with
            // no orientation or move action.
            default:
                timeline.initAnimation();
                timeline.getEnterAnimation().setMoveConfig(new MoveConfig(true, false, false, false));
                break;
        }
    }

}
