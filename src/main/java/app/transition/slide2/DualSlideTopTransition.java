/*
 * Sets up a transition whose base action and foreground widget share the same TOP-oriented enter
 * move and LEFT-oriented exit move, while a background widget enters through a clipped
 * BOTTOM-oriented move delayed by 500 and exits by fading alpha from 1 to 0. Both widgets are
 * built in the constructor, given bitmaps in init, drawn each frame through drawWiget and released
 * in onDestroy.
 */
package app.transition.slide2;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.WidgetAction;
import com.prisario.mediasdk.module.opengl.theme.action.WidgetThemeAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.DelayedAnimation;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.TimedAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION;

import java.util.List;

import stay.StayAction2;

public class DualSlideTopTransition extends WidgetThemeAction {
    public DualSlideTopTransition(int duration, boolean noZaxis) {
        // The three timings match the 1200 enter move, the 2500 stay and the 1200 exit move set
        // below.
        super(duration, 1200, 2500, 1200);
        stayAction = new StayAction2(2500, true, 3.0f, 0.1f, 1.0f);
        enterAnimation = new TimedAnimation(new MoveAction(1200)
                .setMove(0, -2, 0, 0)
                .setOrientation(ORIENTATION.TOP));
        outAnimation = new TimedAnimation(new MoveAction(1200)
                .setMove(0, 0, 2, 0)
                .setOrientation(ORIENTATION.LEFT));
        isNoZaxis = noZaxis;
        foregroundAction = new WidgetAction(duration, 1200, 2500, 1200, true);
        foregroundAction.setEnterAnimation(new TimedAnimation(new MoveAction(1200)
                .setMove(0, -2, 0, 0)
                .setOrientation(ORIENTATION.TOP)));
        foregroundAction.setOutAnimation(new TimedAnimation(new MoveAction(1200)
                .setMove(0, 0, 2, 0)
                .setOrientation(ORIENTATION.LEFT)));
        // The enter time is 1200 + 500 = 1700 to cover the delayed move, and the stay is 0.
        backgroundAction = new WidgetAction(duration, 1200 + 500, 0, 1200, true);
        backgroundAction.setEnterAnimation(new DelayedAnimation(
                new MoveAction(1200)
                        .setOrientation(ORIENTATION.BOTTOM)
                        .setMove(0, 1, 0, 0)
                        .setClip(true)
                        .setAnimateWidget(true)
                        .setDelay(500)));
        backgroundAction.setOutAnimation(
                new MoveAction(1200)
                        .setStartOffset(0.0f)
                        .setAnimateWidget(true)
                        .setAlphaRange(1.0f, 0.0f)
                        .build()
        );
    }

    private WidgetAction foregroundAction;
    private WidgetAction backgroundAction;

    @Override
    public void drawFrame() {
        super.drawFrame();
    }

    @Override
    public void drawWiget() {
        // The foreground is drawn before the background in each frame.
        foregroundAction.drawFrame();
        backgroundAction.drawFrame();
    }

    @Override
    public void init(Bitmap scaleBitmap, Bitmap inBitmap, List<Bitmap> bitmaps, int width, int height) {
        super.init(scaleBitmap, inBitmap, bitmaps, width, height);
        // Needs at least two bitmaps: index 0 feeds the foreground, which takes the base vertices
        // pos after super.init has run, and index 1 feeds the background.
        foregroundAction.init(bitmaps.get(0), width, height);
        foregroundAction.setVertex(pos);
        backgroundAction.init(bitmaps.get(1), width, height);
        // Portrait frames get 0.75 and all others 0.60; 1080x1920 gives 0.75, while a square
        // 1080x1080 gives 0.60 because the test is strict.
        float scale = (float) width < (float) height ? 0.75f : 0.60f;
        backgroundAction.adjustScaling(width, height,
                bitmaps.get(1).getWidth(), bitmaps.get(1).getHeight(),
                0.0f, scale, 1.5f, 1.5f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        foregroundAction.onDestroy();
        backgroundAction.onDestroy();
    }
}
