/*
 * Builds a transition with the same entry turn as ThreePanelAction, plus two fading layers showing
 * the first two bitmaps. The left layer's ShakeStayAction gets -1 and the right layer's gets 1.
 * The constructor builds both layers directly from the view size the renderer passes in. init then
 * loads them and places them by screen shape, with mirrored x positions.
 */
package theme.effect;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.BaseTransition;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ROTATION;

import app.action.ShakeStayAction;
import app.action.StayAction2;

import java.util.List;

public class TwoPanelAction extends BaseTransition {

    private ActionLayer leftPanel;
    private ActionLayer rightPanel;

    public TwoPanelAction(int duration, int viewWidth, int viewHeight) {
        super(duration, 1200, 3000, 1200);
        stayAction = new StayAction2(3000, true, 2, 0.1f, 1);
        stayAction.setZOffset(-2.5f);

        this.enterAnimation = new MoveAction(1200).setDirection(1, 0, 0, 0).setRotation(ROTATION.Y_ANXIS_RE, 270, 360).setZ(-2.5f).build();

        this.outAnimation = new MoveAction(1200).setZ(-2.5f).build();

        // The middle timing value, 2500, matches the length of the ShakeStayAction set below.
        leftPanel = new ActionLayer(duration, 1200, 2500, 1200, true);
        leftPanel.setEnterAnimation(new MoveAction(1200).setRange(0, 1).setFadeIn(true).setNoZAxis(true).build());
        // The fourth ShakeStayAction value is -1 here and 1 for the right layer; everything else
        // is the same.
        leftPanel.setStayAction(new ShakeStayAction(2500, viewWidth, viewHeight, -1, 1));

        rightPanel = new ActionLayer(duration, 1200, 2500, 1200, true);
        rightPanel.setEnterAnimation(new MoveAction(1200).setRange(0, 1).setFadeIn(true).setNoZAxis(true).build());
        rightPanel.setStayAction(new ShakeStayAction(2500, viewWidth, viewHeight, 1, 1));
    }

    @Override
    public void drawWiget() {
        leftPanel.drawFrame();
        rightPanel.drawFrame();
    }

    @Override
    public void init(Bitmap preBitmap, Bitmap currentBitmap, List<Bitmap> imagePathList,
                     int screenWidth, int screenHeight) {
        super.init(preBitmap, currentBitmap, imagePathList, screenWidth,
            screenHeight);
        float sx, sy, x, y;

        // Both branches give 4, so the scale is 4 on both axes for every screen shape.
        sx = screenWidth < screenHeight ? 4 : 4;
        sy = sx;
        // Left layer: x is -0.7 for portrait or square and -0.75 for landscape; y is 0.75 for
        // portrait, 0.7 for square and 0.65 for landscape.
        x = screenWidth < screenHeight ? -0.7f : screenWidth == screenHeight ? -0.7f : -0.75f;
        y = screenWidth < screenHeight ? 0.75f : screenWidth == screenHeight ? 0.7f : 0.65f;

        // Needs at least two bitmaps; an empty or one-item list throws IndexOutOfBoundsException.
        leftPanel.init(imagePathList.get(0), screenWidth, screenHeight);
        leftPanel.adjustScaling(screenWidth, screenHeight, imagePathList.get(0).getWidth(),
            imagePathList.get(0).getHeight(), x, y, sx, sy);

        sx = screenWidth < screenHeight ? 4f : 4;
        sy = sx;
        // The right layer uses the same y and scale, with x mirrored: 0.7, or 0.75 for landscape.
        x = screenWidth < screenHeight ? 0.7f
            : screenWidth == screenHeight ? 0.7f : 0.75f;
        y = screenWidth < screenHeight ? 0.75f : screenWidth == screenHeight ? 0.7f : 0.65f;

        rightPanel.init(imagePathList.get(1), screenWidth, screenHeight);
        rightPanel.adjustScaling(screenWidth, screenHeight, imagePathList.get(1).getWidth(),
            imagePathList.get(1).getHeight(), x, y, sx, sy);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        leftPanel.onDestroy();
        rightPanel.onDestroy();
    }
}
