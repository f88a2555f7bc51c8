/*
 * Uses the same main-layer enter, stay and out actions and the same draw order as SplitSlideLeft
 * (first panel, main layer, second panel). It negates the panels' X start values, so the first
 * panel starts on the positive X side and the second on the negative. The panels' enter and out
 * translations also swap sign. Panel positions and scales again depend on whether the first source
 * is portrait, square or landscape.
 */
package app.transition4;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import app.animation.StayAction;

import java.util.List;

/**
 * 上下切割动作
 */
public class SplitSlideRight extends ActionLayer {

    private ActionLayer firstPanel;
    private ActionLayer secondPanel;

    public SplitSlideRight(int position) {
        // The values 1200, 1800 and 1200 line up with the durations of the enter, stay and out
        // actions set below.
        super(position, 1200, 1800, 1200);
        stayAnimation = new StayAction(1800, AnimateInfo.STAY.SPRING_Y);
        enterAnimation = new MoveAction(1200).setTranslate(0, -2.5f, 0, 0).setRotation(AnimateInfo.ROTATION.X_ANXIS_RE, 0, 360).build();
        outAnimation = new MoveAction(1200).setTranslate(0, 0, -2.5f, 0).setRotation(AnimateInfo.ROTATION.Y_ANXIS_RE, 0, 360).build();
    }

    @Override
    public void drawFrame() {
        // initWidget must have run first; it is the only place the panels are assigned.
        firstPanel.drawFrame();
        super.drawFrame();
        secondPanel.drawFrame();
    }

    @Override
    public void init(Bitmap firstBitmap, Bitmap lastBitmap, List<Bitmap> trinityBitmaps, int srcFirstWidth, int srcFirstHeight) {
        super.init(firstBitmap, lastBitmap, trinityBitmaps, srcFirstWidth, srcFirstHeight);
        // Landscape (width > height) gets 0.85, portrait and square 0.75. For a 1920x1080 source,
        // this panel starts at (0.85, -0.45) with scale 2 and the second at (-0.75, 0.6) with
        // scale 4.
        float firstPanelInitX = (srcFirstWidth >= srcFirstHeight && srcFirstWidth != srcFirstHeight) ? 0.85f : 0.75f;
        float firstPanelInitY = srcFirstWidth < srcFirstHeight ? -0.7f : (srcFirstWidth == srcFirstHeight ? -0.65f : -0.45f);
        float firstPanelInitScale_z = srcFirstWidth < srcFirstHeight ? 4 : (srcFirstWidth == srcFirstHeight ? 3 : 2);
        // At least two trinity bitmaps are required; index 0 is this panel's, index 1 the
        // second's.
        firstPanel.init(trinityBitmaps.get(0), srcFirstWidth, srcFirstHeight);
        firstPanel.adjustScaling(srcFirstWidth, srcFirstHeight, trinityBitmaps.get(0).getWidth(), trinityBitmaps.get(0).getHeight(), firstPanelInitX, firstPanelInitY, firstPanelInitScale_z, firstPanelInitScale_z);

        float secondPanelInitScale_z = srcFirstWidth < srcFirstHeight ? 5 : (srcFirstWidth == srcFirstHeight ? 6 : 4);
        float secondPanelInitX = srcFirstWidth < srcFirstHeight ? -0.60f : srcFirstWidth == srcFirstHeight ? -0.70f : -0.75f;
        float secondPanelInitY = srcFirstWidth < srcFirstHeight ? 0.8f : srcFirstWidth == srcFirstHeight ? 0.7f : 0.6f;
        secondPanel.init(trinityBitmaps.get(1), srcFirstWidth, srcFirstHeight);
        secondPanel.adjustScaling(srcFirstWidth, srcFirstHeight, trinityBitmaps.get(1).getWidth(), trinityBitmaps.get(1).getHeight(), secondPanelInitX, secondPanelInitY, secondPanelInitScale_z, secondPanelInitScale_z);
    }

    @Override
    public void initWidget() {
        // Both panels share the 1200/2500/1200 timing and z view 0; this one enters with translate
        // (1, 0, 0, 0) and the second with the negated values.
        firstPanel = new ActionLayer(position, 1200, 2500, 1200, true);
        firstPanel.setZView(0);
        firstPanel.setEnterAnimation(new MoveAction(1200).setStandalone(true).setZOffset(0).setTranslate(1, 0, 0, 0).build());
        firstPanel.setOutAnimation(new MoveAction(1200).setStandalone(true).setZOffset(0).setTranslate(0, 0, 1, 0).build());

        secondPanel = new ActionLayer(position, 1200, 2500, 1200, true);
        secondPanel.setZView(0);
        secondPanel.setEnterAnimation(new MoveAction(1200).setStandalone(true).setZOffset(0).setTranslate(-1, 0, 0, 0).build());
        secondPanel.setOutAnimation(new MoveAction(1200).setStandalone(true).setZOffset(0).setTranslate(0, 0, -1, 0).build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        firstPanel.onDestroy();
        secondPanel.onDestroy();
    }
}
