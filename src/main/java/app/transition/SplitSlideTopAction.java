/*
 * Builds a transition in which the main picture enters with a 1200 ms vertical move from the top,
 * holds through a 2500 ms stay action and leaves with a 1200 ms move. Two overlays made from the
 * first two bitmaps of the list animate over it: a full-width strip along the bottom edge and a
 * small block in the top-left corner. Each overlay's size is chosen from the surface aspect in
 * init, which needs at least two bitmaps. onDestroy releases the base and both layers.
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

public class SplitSlideTopAction extends BaseTransition {
    private ActionLayer topFrame;
    private ActionLayer bottomFrame;


    public SplitSlideTopAction(int duration, boolean isNoZaxis) {
        super(duration, 1200, 2500, 1200);
        this.stayAction = new StayAction2(2500, true, 3f, 0.1f, 1);
        this.enterAnimation = new TimedAnimation(new MoveAction(1200).translate(0, -2, 0, 0).buildWithOrientation(AnimateInfo.ORIENTATION.TOP));
        this.outAnimation = new TimedAnimation(new MoveAction(1200).translate(0, 0, 2, 0).buildWithOrientation(AnimateInfo.ORIENTATION.LEFT));
        this.isNoZaxis = isNoZaxis;

        // Both overlays share timing based on the clip duration minus 1200 and fade from 1 to 0 on
        // exit. topFrame moves along the second translate argument, and bottomFrame moves along
        // the first.
        topFrame = new ActionLayer(duration - 1200, 1200, 0, 1200, true);
        topFrame.setEnterAnimation(new MoveAction(1200).translate(0, -1, 0, 0).setRelative(true).build());
        topFrame.setZView(0);
        topFrame.setOutAnimation(new MoveAction(1200).setOffset(0).setRelative(true).fade(1, 0).build());

        bottomFrame = new ActionLayer(duration - 1200, 1200, 0, 1200, true);
        bottomFrame.setEnterAnimation(new MoveAction(1200).setOffset(0).setRelative(true).translate(-1, 0, 0, 0).build());
        bottomFrame.setOutAnimation(new MoveAction(1200).setOffset(0).setRelative(true).fade(1, 0).build());
        bottomFrame.setZView(-.0f);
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
        // topFrame sits along the bottom edge, from y -0.95 up to -0.82 in portrait, -0.8 when
        // square and -0.75 in landscape. The vertex order is top-left, bottom-left, top-right,
        // bottom-right.
        if (surfaceWidth < surfaceHeight) {
            vertex1 = new float[]{
                    -1.0f, -0.82f,
                    -1.0f, -0.95f,
                    1.0f, -0.82f,
                    1.0f, -0.95f,
            };
        } else if (surfaceWidth == surfaceHeight) {
            vertex1 = new float[]{
                    -1.0f, -0.8f,
                    -1.0f, -0.95f,
                    1.0f, -0.8f,
                    1.0f, -0.95f,
            };
        } else {
            vertex1 = new float[]{
                    -1.0f, -0.75f,
                    -1.0f, -0.95f,
                    1.0f, -0.75f,
                    1.0f, -0.95f,
            };
        }
        topFrame.setVertex(vertex1);

        // list.get(1) throws if the list holds fewer than two bitmaps.
        bottomFrame.init(list.get(1), surfaceWidth, surfaceHeight);
        float vertex[];
        // A corner block anchored at x = -1, y = 1: 0.5 wide by 0.3 tall in portrait, 0.3 by 0.3
        // when square, and 0.3 by 0.5 in landscape.
        if (surfaceWidth < surfaceHeight) {
            vertex = new float[]{
                    -1f, 1f,
                    -1f, 0.7f,
                    -0.5f, 1f,
                    -0.5f, 0.7f,
            };
        } else if (surfaceWidth == surfaceHeight) {
            vertex = new float[]{
                    -1f, 1f,
                    -1f, 0.7f,
                    -0.7f, 1f,
                    -0.7f, 0.7f,
            };
        } else {
            vertex = new float[]{
                    -1f, 1f,
                    -1f, 0.5f,
                    -0.7f, 1f,
                    -0.7f, 0.5f,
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
