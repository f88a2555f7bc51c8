/*
 * Builds a transition in which the main image turns about the Y axis from 270 to 360 on entry,
 * while a second layer showing the first bitmap in the list fades in with its own vertex set. The
 * constructor fixes the timing and animations. init loads the bitmaps and picks the layer's
 * vertices from the screen shape. drawLast draws the layer, and ThemeRenderer.onDetached calls it
 * after drawing the background.
 */
package theme.effect;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.BaseTransition;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ROTATION;

import app.action.StayAction2;

import java.util.List;

public class FlipAction extends BaseTransition {

    private ActionLayer panel;

    public FlipAction(int duration) {
        super(duration, 1200, 3000, 1200);
        // Same stay settings as the other actions in this package, but with Z offset 0 instead of
        // -2.5, which fits isNoZaxis and the flat enter and out animations below.
        stayAction = new StayAction2(3000, true, 2, 0.1f, 1);
        stayAction.setZOffset(0);

        this.enterAnimation = new MoveAction(1200).setRotation(ROTATION.Y_ANXIS, 270, 360).setNoZAxis(true).build();

        this.outAnimation = new MoveAction(1200).setNoZAxis(true).build();
        isNoZaxis = true;
        // The panel's timing values match the base ones except the middle one, which is 2500
        // instead of 3000.
        panel = new ActionLayer(duration, 1200, 2500, 1200, true);
        panel.setEnterAnimation(new MoveAction(1200).setDirection(0, -1, 0, 0).setFadeIn(true).setNoZAxis(true).build());
        panel.setOutAnimation(new MoveAction(1200).setZ(0).build());
        panel.setZView(0.0f);
    }

    @Override
    public void drawLast() {
        // ThemeRenderer.onDetached calls this after background.draw(), so the panel is drawn after
        // the background.
        panel.drawFrame();
    }

    @Override
    public void init(Bitmap preBitmap, Bitmap currentBitmap, List<Bitmap> imagePathList,
                     int screenWidth, int screenHeight) {
        super.init(preBitmap, currentBitmap, imagePathList, screenWidth,
            screenHeight);
        // The panel shows the first bitmap, so imagePathList must hold at least one entry; an
        // empty list throws IndexOutOfBoundsException.
        panel.init(imagePathList.get(0), screenWidth, screenHeight);

        float[] vertices;
        // Only the values at odd indices change with screen shape: square uses -0.79 and -0.92,
        // portrait -0.82 and -0.92, and landscape -0.75 and -0.95. The ±0.9 values stay fixed.
        if (screenWidth == screenHeight) {
            vertices =
                new float[]{-0.9f, -0.79f, -0.9f, -0.92f, 0.9f, -0.79f, 0.9f, -0.92f};
        } else if (screenWidth < screenHeight) {
            vertices =
                new float[]{-0.9f, -0.82f, -0.9f, -0.92f, 0.9f, -0.82f, 0.9f, -0.92f};
        } else {
            vertices =
                new float[]{-0.9f, -0.75f, -0.9f, -0.95f, 0.9f, -0.75f, 0.9f, -0.95f};
        }
        panel.setVertex(vertices);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The panel is created in the constructor, so it is released here together with the base
        // resources.
        panel.onDestroy();
    }
}
