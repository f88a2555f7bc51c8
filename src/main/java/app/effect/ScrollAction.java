/*
 * A single-layer transition. A front layer shows the first media bitmap as a band near the top; it
 * slides in from below after a delay and fades out. The constructor sets the base enter, stay and
 * out animations, initWidget creates the layer from the base totalTime, and init supplies the
 * bitmap and the band geometry by aspect. initWidget must run before init, drawWiget or onDestroy,
 * since frontAction is null until then.
 */
package app.effect;

import android.graphics.Bitmap;

import action.StayAction2;
import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.BaseTransition;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.DelayedAnimation;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.TimedAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

public class ScrollAction extends BaseTransition {

    private ActionLayer frontAction;

    public ScrollAction(int duration, boolean isNoZaxis) {
        super(duration, 1200, 2500, 1200);
        // 2500 matches the stay length passed to the base constructor just above.
        stayAction = new StayAction2(2500, true, 2.0F, 0.1F, 1.0F);
        enterAnimation = new TimedAnimation(new MoveAction(1200).setTranslation(-2.0F, 0.0F, 0.0F, 0.0F).setOrientation(AnimateInfo.ORIENTATION.LEFT));
        outAnimation = new TimedAnimation(new MoveAction(1200).setTranslation(0.0F, 0.0F, 0.0F, 2.0F).setOrientation(AnimateInfo.ORIENTATION.TOP));
        this.isNoZaxis = isNoZaxis;
    }

    @Override
    public void drawWiget() {
        this.frontAction.drawFrame();
    }

    @Override
    public void init(Bitmap mediaBitmap, Bitmap filterBitmap, List<Bitmap> mediaList, int width, int height) {
        super.init(mediaBitmap, filterBitmap, mediaList, width, height);
        // Only index 0 of mediaList is used, so the list needs at least one bitmap.
        this.frontAction.init(mediaList.get(0), width, height);
        float[] ls;
        // The band spans the full width from x −1 to 1 and runs from y 1.0 down to 0.45 in
        // portrait, 0.4 when square and 0.2 in landscape.
        if (width < height) {
            ls = new float[]{-1.0F, 1.0F, -1.0F, 0.45F, 1.0F, 1.0F, 1.0F, 0.45F};
        } else if (width == height) {
            ls = new float[]{-1.0F, 1.0F, -1.0F, 0.4F, 1.0F, 1.0F, 1.0F, 0.4F};
        } else {
            ls = new float[]{-1.0F, 1.0F, -1.0F, 0.2F, 1.0F, 1.0F, 1.0F, 0.2F};
        }
        this.frontAction.setVertex(ls);
    }

    @Override
    public void initWidget() {
        // Entry here lasts 1700 and starts 500 later, while the exit fade keeps the 1200 used by
        // the base out animation.
        this.frontAction = new ActionLayer(totalTime - 1200, 1700, 2500, 1200, true);
        this.frontAction.setEnterAnimation(new DelayedAnimation(new MoveAction(1700).setOrientation(AnimateInfo.ORIENTATION.BOTTOM).setTranslation(0.0F, 1.0F, 0.0F, 0.0F).setDelay(500).setFillAfter(true)));
        this.frontAction.setZView(0.0F);
        this.frontAction.setOutAnimation(new MoveAction(1200).setBaseValue(0.0F).setFillAfter(true).setAlpha(1.0F, 0.0F).build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.frontAction.onDestroy();
    }
}
