/*
 * Builds a transition that starts after lastEndMs and has 1200 ms enter and exit phases around a
 * 2500 ms stay. During the enter phase the base content scales with a factor of 1.2 at depth 0. A
 * single overlay layer with the same timing is drawn after the base widget. init gives the layer
 * its bitmap and vertices and must come before drawing.
 */
package transition2;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.BaseTransition;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;

import java.util.List;

import stayaction.StayAction2;

public class SlideInTransition extends BaseTransition {
    public SlideInTransition(int lastEndMs, boolean isAppendImage, int renderWidth, int renderHeight) {
        super(lastEndMs, 1200, 2500, 1200);
        this.stayAction = new StayAction2(2500, false, 1.0f, 0.2f, 1.2f);
        // Only the enter is customised; the exit is left as the base class sets it.
        this.enterAnimation = new MoveAction(1200).setScale(1.2f, 1.2f).setSmooth(true).setDepth(0.0f).build();
        this.isNoZaxis = isAppendImage;
        this.setZView(0.0f);

        this.layer = new ActionLayer(lastEndMs, 1200, 2500, 1200, true);
        this.layer.setZView(0.0f);
    }

    private ActionLayer layer;

    @Override
    public void drawWiget() {
        super.drawWiget();
        this.layer.drawFrame();
    }

    @Override
    public void init(Bitmap leftBmp, Bitmap rightBmp, List<Bitmap> filterBitmaps, int wholeWidth, int wholeHeight) {
        super.init(leftBmp, rightBmp, filterBitmaps, wholeWidth, wholeHeight);
        // The filter bitmap list must hold at least one entry.
        this.layer.init(filterBitmaps.get(0), wholeWidth, wholeHeight);
        // pos is set by super.init, which is why this call follows it.
        this.layer.setVertex(pos);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.layer.onDestroy();
    }
}
