/*
 * Shows a media item as a layer with three animated filters at left, bottom and right, while the
 * layer scales in and then slides out through deferred move actions. The constructor builds the
 * enter, left and right actions at one depth chosen by screen shape. initWidget creates the
 * filters, so it must run before init, which gives each filter one dynamic bitmap, creates it and
 * positions it. drawWiget draws the three filters each frame, and onDestroy releases them after
 * the base layer.
 */
package app.theme.dynamic3;

import android.opengl.Matrix;

import actions.DeferredMoveAction;
import actions.ScaleStayAction;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.filter.AnimatedFilter;
import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

public class ThreeFilterFlipTheme extends ActionLayer {

    private AnimatedFilter leftFilter;
    private AnimatedFilter rightFilter;
    private AnimatedFilter bottomFilter;

    public ThreeFilterFlipTheme(int showDuration, int width, int height) {
        super(showDuration, 1200, 3000, 1200);
        // portrait screens push the layer further back
        float z = width < height ? -2.5f : -2f;
        // A 1080x1920 screen gets z = -2.5, while 1920x1080 and square screens get -2. The same z
        // goes to every action and to setZView, so all phases sit at one depth.
        enterAction = new ScaleStayAction(duration, false, 2, 0.1f, 1.1f);
        enterAction.setDepth(z);
        leftAction = new DeferredMoveAction(new MoveAction(1200)
                .translate(2.5f, 0, 0, 0)
                .zView(z)
                .scale(1.1f, 1.1f));
        rightAction = new DeferredMoveAction(new MoveAction(1200)
                .translate(0, 0, -2.5f, 0)
                .zView(z)
                .scale(1.1f, 1.1f));
        setZView(z);
    }

    @Override
    public void drawWiget() {
        leftFilter.draw();
        bottomFilter.draw();
        rightFilter.draw();
    }

    @Override
    public void init(MediaItem item, int screenWidth, int screenHeight) {
        super.init(item, screenWidth, screenHeight);
        // Indexes 0, 1 and 2 of the dynamic bitmaps are read, so the item needs at least three of
        // them or get throws.
        leftFilter.setBitmaps(item.getDynamicMitmaps().get(0));
        leftFilter.create();
        leftFilter.placeAt(screenWidth, screenHeight, -0.6f, 0.8f, 2f);
        bottomFilter.setBitmaps(item.getDynamicMitmaps().get(1));
        bottomFilter.create();
        bottomFilter.placeAtEdge(screenWidth, screenHeight, AnimateInfo.ORIENTATION.BOTTOM, 0.5f, 1.2f);
        rightFilter.setBitmaps(item.getDynamicMitmaps().get(2));
        rightFilter.create();
        rightFilter.placeAt(screenWidth, screenHeight, 0.6f, -0.8f, 2f);
    }

    @Override
    public void initWidget() {
        leftFilter = new AnimatedFilter();
        bottomFilter = new AnimatedFilter();
        rightFilter = new AnimatedFilter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        leftFilter.onDestroy();
        rightFilter.onDestroy();
        bottomFilter.onDestroy();
    }

    @Override
    protected void wedThemeSpecialDeal() {
        Matrix.translateM(modelMatrix, 0, 0, -0.1f, 0);
    }
}
