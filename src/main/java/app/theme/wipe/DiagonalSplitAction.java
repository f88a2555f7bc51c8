/*
 * Transition that draws the base image and then two overlay layers built from the first two extra
 * bitmaps. All three follow a schedule of 1200 ms enter, 2500 ms stay and 1200 ms exit. The base
 * zooms to 1.2 on entry, the first layer enters with a translation along a bottom strip, and the
 * second layer fades in. init must run before drawing, and onDestroy releases all three.
 */
package app.theme.wipe;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.BaseTransition;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import app.animation.ScaleStayAction;

import java.util.List;

public class DiagonalSplitAction extends BaseTransition {

    private ActionLayer firstAction;
    private ActionLayer secondAction;

    public DiagonalSplitAction(int showDuration, boolean min, int w, int h) {
        super(showDuration, 1200, 2500, 1200, true);
        stayAction = new ScaleStayAction(2500, false, 1f, 0.2f, 1.2f);
        enterAnimation = new MoveAction(1200).scale(1.2f, 1.2f).fillAfter(true).build();
        isNoZaxis = min;
        firstAction = new ActionLayer(showDuration, 1200, 2500, 1200, true);
        firstAction.setEnterAnimation(new MoveAction(1200).fillAfter(true).depth(0).translate(0, -1f, 0, 0).build());
        secondAction = new ActionLayer(showDuration, 1200, 2500, 1200, true);
        secondAction.setEnterAnimation(new MoveAction(1200).fillAfter(true).depth(0).alpha(0, 1f).build());
    }

    /**
     * Like the sibling transitions, this calls super.drawWiget() first, then draws the two
     * overlay layers.
     */
    @Override
    public void drawWiget() {
        super.drawWiget();
        firstAction.drawFrame();
        secondAction.drawFrame();
    }

    @Override
    public void init(Bitmap fillBitmap, Bitmap waterBitmap, List<Bitmap> otherBitmap, int wid, int hei) {
        super.init(fillBitmap, waterBitmap, otherBitmap, wid, hei);
        // Corners as x,y pairs spanning x -1 to 1, and y from -1 up to -0.65 in portrait or -0.8
        // otherwise. This local pos shadows the inherited field.
        float[] pos = wid < hei ? new float[]{-1.0f, -0.65f, -1.0f, -1.0f, 1.0f, -0.65f, 1.0f, -1.0f} :
                ((wid == hei) ? new float[]{-1.0f, -0.8f, -1.0f, -1.0f, 1.0f, -0.8f, 1.0f, -1.0f} :
                        new float[]{-1.0f, -0.8f, -1.0f, -1.0f, 1.0f, -0.8f, 1.0f, -1.0f});
        // otherBitmap must hold at least two bitmaps.
        firstAction.init(otherBitmap.get(0), wid, hei);
        firstAction.setVertex(pos);
        secondAction.init(otherBitmap.get(1), wid, hei);
        // this.pos is the inherited vertex array, not the strip built above.
        secondAction.setVertex(this.pos);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        firstAction.onDestroy();
        secondAction.onDestroy();
    }

}
