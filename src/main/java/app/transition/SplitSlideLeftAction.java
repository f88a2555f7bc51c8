/*
 * Builds a transition in which the main picture enters with a 1200 ms horizontal move, holds
 * through a 2500 ms stay action and leaves with another 1200 ms move. Meanwhile, two overlay
 * layers made from the first two bitmaps of the list animate on top. The constructor fixes all
 * timings and motions. init then needs a list of at least two bitmaps and picks each overlay's
 * rectangle from the surface's aspect. onDestroy releases the base and both layers.
 */
package app.transition;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.BaseTransition;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.TimedAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

import app.action.StayAction2;

public class SplitSlideLeftAction extends BaseTransition {

    private ActionLayer topFrame;
    private ActionLayer bottomFrame;

    public SplitSlideLeftAction(int duration, boolean isNoZaxis, int filterFlag, int clipDuration) {
        super(duration, 1200, 2500, 1200);
        this.stayAction = new StayAction2(2500, true, 2f, 0.1f, 1);
        this.enterAnimation = new TimedAnimation(new MoveAction(1200).translate(-2, 0, 0, 0).buildWithOrientation(AnimateInfo.ORIENTATION.LEFT));
        this.outAnimation = new TimedAnimation(new MoveAction(1200).translate(0, 0, 2, 0).buildWithOrientation(AnimateInfo.ORIENTATION.LEFT));
        this.isNoZaxis = isNoZaxis;

        // Both overlays use the same timing, based on the clip duration minus 1200. The top layer
        // moves 1 unit on the second translate argument relative to its place, and both fade from
        // 1 to 0 on exit.
        topFrame = new ActionLayer(duration - 1200, 1200, 0, 1200, true);
        topFrame.setEnterAnimation(new MoveAction(1200).translate(0, 1, 0, 0).setRelative(true).build());
        topFrame.setZView(0);
        topFrame.setOutAnimation(new MoveAction(1200).setOffset(0).setRelative(true).fade(1, 0).build());

        bottomFrame = new ActionLayer(duration - 1200, 1200, 0, 1200, true);
        // Moves by -1 on that same argument, opposite to the top layer.
        bottomFrame.setEnterAnimation(new MoveAction(1200).setOffset(0).setRelative(true).translate(0, -1, 0, 0).build());
        bottomFrame.setOutAnimation(new MoveAction(1200).setOffset(0).setRelative(true).fade(1, 0).build());
        bottomFrame.setZView(-.0f);
    }

    @Override
    public void initWidget() {

    }

    @Override
    public void drawWiget() {
        topFrame.drawFrame();
        bottomFrame.drawFrame();
    }

    @Override
    public void init(Bitmap curBitmap, Bitmap nextBitmap, List<Bitmap> list, int surfaceWidth, int surfaceHeight) {
        super.init(curBitmap, nextBitmap, list, surfaceWidth, surfaceHeight);
        topFrame.init(list.get(0), surfaceWidth, surfaceHeight);
        float vertex1[];
        // The aspect picks the strip height. A 1080 x 1920 surface counts as portrait and gets a
        // full-width band from y 0.95 down to 0.82; square goes down to 0.8 and landscape to 0.75.
        // Vertices are x, y pairs ordered top-left, bottom-left, top-right, bottom-right.
        if (surfaceWidth < surfaceHeight) {
            vertex1 = new float[]{
                    -1.0f, 0.95f,
                    -1.0f, 0.82f,
                    1.0f, 0.95f,
                    1.0f, 0.82f,
            };
        } else if (surfaceWidth == surfaceHeight) {
            vertex1 = new float[]{
                    -1.0f, 0.95f,
                    -1.0f, 0.8f,
                    1.0f, 0.95f,
                    1.0f, 0.8f,
            };
        } else {
            vertex1 = new float[]{
                    -1.0f, 0.95f,
                    -1.0f, 0.75f,
                    1.0f, 0.95f,
                    1.0f, 0.75f,
            };
        }
        topFrame.setVertex(vertex1);

        // list.get(1) throws if the list holds fewer than two bitmaps.
        bottomFrame.init(list.get(1), surfaceWidth, surfaceHeight);
        float vertex[];
        // A centred rectangle resting on y = -1: 1.6 wide and 0.2 tall in portrait, 1.6 by 0.3
        // when square, and 1.2 by 0.4 in landscape.
        if (surfaceWidth < surfaceHeight) {
            vertex = new float[]{
                    -0.8f, -0.8f,
                    -0.8f, -1.0f,
                    0.8f, -0.8f,
                    0.8f, -1.0f,
            };
        } else if (surfaceWidth == surfaceHeight) {
            vertex = new float[]{
                    -0.8f, -0.7f,
                    -0.8f, -1.0f,
                    0.8f, -0.7f,
                    0.8f, -1.0f,
            };
        } else {
            vertex = new float[]{
                    -0.6f, -0.6f,
                    -0.6f, -1.0f,
                    0.6f, -0.6f,
                    0.6f, -1.0f,
            };
        }
        bottomFrame.setVertex(vertex);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        topFrame.onDestroy();
        bottomFrame.onDestroy();
    }
}
