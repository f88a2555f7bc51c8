/*
 * Builds a transition that starts after lastEndMs and has a 1200 ms enter, a 2500 ms stay and a
 * 1200 ms exit. One overlay layer, timed the same way, is painted after the base widget. The layer
 * is given its bitmap and vertices in init, which therefore has to precede drawWiget.
 */
package transition2;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.BaseTransition;

import java.util.List;

import stayaction.StayAction2;

public class PulseTransition  extends BaseTransition{
    public PulseTransition(int lastEndMs, boolean isAppendImage, int renderWidth, int renderHeight) {
        super(lastEndMs, 1200, 2500, 1200);
        this.stayAction = new StayAction2(2500, true, 2.0f, 0.2f, 1.0f);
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
        // Throws if the filter bitmap list is empty.
        this.layer.init(filterBitmaps.get(0), wholeWidth, wholeHeight);
        // This relies on super.init having set pos first.
        this.layer.setVertex(pos);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.layer.onDestroy();
    }
}
