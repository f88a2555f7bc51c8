/*
 * Animates a main layer whose enter and out MoveActions each rotate from 0 to 360 about a
 * different axis, with a SPRING_Y StayAction in between. Two panels made from the first two
 * trinity bitmaps go with it. Draw order is first panel, main layer, second panel. The panels
 * start at positions of opposite sign on both axes and use mirrored translations. Their start
 * position and scale depend on whether the first source is portrait, square or landscape.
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
public class SplitSlideLeft extends ActionLayer {

    private ActionLayer firstPanel;
    private ActionLayer secondPanel;

    public SplitSlideLeft(int position) {
        // The values 1200, 1800 and 1200 match the enter, stay and out actions set below.
        super(position, 1200, 1800, 1200);
        stayAnimation = new StayAction(1800, AnimateInfo.STAY.SPRING_Y);
        enterAnimation = new MoveAction(1200).setTranslate(0, -2.5f, 0, 0).setRotation(AnimateInfo.ROTATION.X_ANXIS_RE, 0, 360).build();
        outAnimation = new MoveAction(1200).setTranslate(0, 0, -2.5f, 0).setRotation(AnimateInfo.ROTATION.Y_ANXIS_RE, 0, 360).build();
    }

    @Override
    public void drawFrame() {
        // The panels are created only in initWidget, which must run before init and drawFrame.
        firstPanel.drawFrame();
        super.drawFrame();
        secondPanel.drawFrame();
    }

    @Override
    public void init(Bitmap firstBitmap, Bitmap lastBitmap, List<Bitmap> trinityBitmaps, int srcFirstWidth, int srcFirstHeight) {
        super.init(firstBitmap, lastBitmap, trinityBitmaps, srcFirstWidth, srcFirstHeight);
        // Only landscape (width > height) gets -0.85. Each other value picks portrait, square or
        // landscape: a 1080x1920 source puts this panel at (-0.75, -0.7) with scale 4 and the
        // second at (0.6, 0.8) with scale 5.
        float firstPanelInitX = (srcFirstWidth >= srcFirstHeight && srcFirstWidth != srcFirstHeight) ? -0.85f : -0.75f;
        float firstPanelInitY = srcFirstWidth < srcFirstHeight ? -0.7f : (srcFirstWidth == srcFirstHeight ? -0.65f : -0.45f);
        float firstPanelInitScale_z = srcFirstWidth < srcFirstHeight ? 4 : (srcFirstWidth == srcFirstHeight ? 3 : 2);
        // trinityBitmaps needs at least two entries: index 0 for this panel, index 1 for the
        // second.
        firstPanel.init(trinityBitmaps.get(0), srcFirstWidth, srcFirstHeight);
        firstPanel.adjustScaling(srcFirstWidth, srcFirstHeight, trinityBitmaps.get(0).getWidth(), trinityBitmaps.get(0).getHeight(), firstPanelInitX, firstPanelInitY, firstPanelInitScale_z, firstPanelInitScale_z);

        float secondPanelInitScale_z = srcFirstWidth < srcFirstHeight ? 5 : (srcFirstWidth == srcFirstHeight ? 6 : 4);
        float secondPanelInitX = srcFirstWidth < srcFirstHeight ? 0.6f : srcFirstWidth == srcFirstHeight ? 0.7f : 0.75f;
        float secondPanelInitY = srcFirstWidth < srcFirstHeight ? 0.8f : srcFirstWidth == srcFirstHeight ? 0.7f : 0.6f;
        secondPanel.init(trinityBitmaps.get(1), srcFirstWidth, srcFirstHeight);
        secondPanel.adjustScaling(srcFirstWidth, srcFirstHeight, trinityBitmaps.get(1).getWidth(), trinityBitmaps.get(1).getHeight(), secondPanelInitX, secondPanelInitY, secondPanelInitScale_z, secondPanelInitScale_z);
    }

    @Override
    public void initWidget() {
        // Panels get a 2500 middle duration, longer than the main layer's 1800. Their standalone
        // moves use z offset 0, with translations mirrored between the two panels.
        firstPanel = new ActionLayer(position, 1200, 2500, 1200, true);
        firstPanel.setZView(0);
        firstPanel.setEnterAnimation(new MoveAction(1200).setStandalone(true).setZOffset(0).setTranslate(-1, 0, 0, 0).build());
        firstPanel.setOutAnimation(new MoveAction(1200).setStandalone(true).setZOffset(0).setTranslate(0, 0, -1, 0).build());

        secondPanel = new ActionLayer(position, 1200, 2500, 1200, true);
        secondPanel.setZView(0);
        secondPanel.setEnterAnimation(new MoveAction(1200).setStandalone(true).setZOffset(0).setTranslate(1, 0, 0, 0).build());
        secondPanel.setOutAnimation(new MoveAction(1200).setStandalone(true).setZOffset(0).setTranslate(0, 0, 1, 0).build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        firstPanel.onDestroy();
        secondPanel.onDestroy();
    }
}
