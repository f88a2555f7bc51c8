/*
 * Transition that draws the base image, then two overlay layers made from the first two extra
 * bitmaps, each fading in over 1200 ms on a 1200/2500/1200 ms schedule. It sets no enter animation
 * for the base. The second layer is placed with adjustScaling, anchored to the bottom, instead of
 * with a vertex array.
 */
package app.theme.wipe;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.BaseTransition;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;
import app.animation.ScaleStayAction;

import java.util.List;

public class FlipSplitAction extends BaseTransition {

    private ActionLayer firstAction;
    private ActionLayer secondAction;

    public FlipSplitAction(int showDuration, boolean min, int w, int h) {
        super(showDuration, 1200, 2500, 1200);
        stayAction = new ScaleStayAction(2500, true, 2f, 0.2f, 1f);
        isNoZaxis = min;
        setZView(0);
        firstAction = new ActionLayer(showDuration, 1200, 2500, 1200, true);
        firstAction.setEnterAnimation(new MoveAction(1200).alpha(0, 1f).fillAfter(true).build());
        secondAction = new ActionLayer(showDuration, 1200, 2500, 1200, true);
        secondAction.setEnterAnimation(new MoveAction(1200).alpha(0, 1f).fillAfter(true).build());
    }

    @Override
    public void drawWiget() {
        super.drawWiget();
        firstAction.drawFrame();
        secondAction.drawFrame();
    }

    @Override
    public void init(Bitmap fillBitmap, Bitmap waterBitmap, List<Bitmap> otherBitmap, int wid, int hei) {
        super.init(fillBitmap, waterBitmap, otherBitmap, wid, hei);
        // otherBitmap needs at least two entries.
        firstAction.init(otherBitmap.get(0), wid, hei);
        // The first layer reuses the inherited pos array.
        firstAction.setVertex(pos);
        secondAction.init(otherBitmap.get(1), wid, hei);
        // The scaling comes from the second bitmap's own width and height against the view size,
        // anchored at the bottom with a factor of 1.
        secondAction.adjustScaling(wid, hei, otherBitmap.get(1).getWidth(), otherBitmap.get(1).getHeight(),
                AnimateInfo.ORIENTATION.BOTTOM, 1f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        firstAction.onDestroy();
        secondAction.onDestroy();
    }

}
