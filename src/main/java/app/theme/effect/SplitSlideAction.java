/*
 * Defines a transition that draws three panels over BaseTransition. A centre panel fades in over
 * the first theme bitmap, and two copies of the second bitmap, placed symmetrically above and
 * below the centre, slide in on enter. init positions them from the screen size, drawLast draws
 * centre, bottom and top in that order, and onDestroy releases base, centre, bottom and top.
 * themeBitmaps must hold at least two bitmaps.
 */
package app.theme.effect;

import android.graphics.Bitmap;

import java.util.List;

import com.prisario.mediasdk.module.opengl.theme.action.BaseTransition;
import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import animation.StayAction2;

public class SplitSlideAction extends BaseTransition {

    private ActionLayer topPanel;
    private ActionLayer bottomPanel;
    private ActionLayer centerPanel;

    public SplitSlideAction(int duration, boolean isNoZaxis, int width, int height) {
        super(duration, 1200, 2500, 1200);
        this.stayAction = new StayAction2(2500, true, 2.0f, 0.2f, 1.0f);
        this.isNoZaxis = isNoZaxis;
        centerPanel = new ActionLayer(duration, 1200, 2500, 1200, true);
        this.centerPanel.setEnterAnimation(
                new MoveAction(1200)
                        .alpha(0.0f, 1.0f)
                        .smooth(true)
                        .build());
        bottomPanel = new ActionLayer(duration, 1200, 2500, 1200, true);
        // The bottom and top enter animations differ only in the sign of the second translate
        // argument: -1.0 here and 1.0 for the top panel.
        this.bottomPanel.setEnterAnimation(
                new MoveAction(1200)
                        .translate(0, -1.0f, 0, 0)
                        .smooth(true)
                        .build());
        topPanel = new ActionLayer(duration, 1200, 2500, 1200, true);
        this.topPanel.setEnterAnimation(
                new MoveAction(1200)
                        .translate(0, 1.0f, 0, 0)
                        .smooth(true)
                        .build());
    }


    @Override
    public void drawLast() {
        centerPanel.drawFrame();
        bottomPanel.drawFrame();
        topPanel.drawFrame();
    }

    @Override
    public void init(Bitmap currentFrame, Bitmap nextFrame, List<Bitmap> themeBitmaps, int width, int height) {
        super.init(currentFrame, nextFrame, themeBitmaps, width, height);
        centerPanel.init(themeBitmaps.get(0), width, height);
        centerPanel.setVertex(pos);

        // padding is 2.0 for landscape or square sizes and 1.2 for portrait: 1920x1080 gives 2.0
        // and 720x1280 gives 1.2. Because the test is >=, a square screen lands on the opposite
        // side from the minRatio test in ParticleZoomAction.
        float padding = width >= height ? 2.0f : 1.2f;
        // Shared vertical offset: the bottom panel gets -0.88 and the top gets +0.88, both at x
        // 0.0, so they mirror each other about the centre.
        float offset = 0.88f;
        float x = 0.0f;
        bottomPanel.init(themeBitmaps.get(1), width, height);
        bottomPanel.adjustScaling(width, height,
                themeBitmaps.get(1).getWidth(), themeBitmaps.get(1).getHeight(),
                x, -offset,
                padding, padding);
        // Both edge panels take the same bitmap, so its width and height feed both adjustScaling
        // calls.
        topPanel.init(themeBitmaps.get(1), width, height);
        topPanel.adjustScaling(width, height,
                themeBitmaps.get(1).getWidth(), themeBitmaps.get(1).getHeight(),
                x, offset,
                padding, padding);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        centerPanel.onDestroy();
        bottomPanel.onDestroy();
        topPanel.onDestroy();
    }
}
