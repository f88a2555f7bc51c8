package app.transition.rotate;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

import app.motion.TimedMoveAction;

/**
 * 横滑动
 *
 */
public class DoubleSlideRotateB extends ActionLayer {

    /**
     * Null until initWidget runs; init, drawWiget and onDestroy dereference them directly.
     */
    private ActionLayer leftPanel;
    private ActionLayer rightPanel;

    /**
     * Unlike the sibling layers, this one enters translating from -2 while turning 180° to 0° on
     * the reversed Y axis, and leaves with a 0° to 0° rotation, so no turn happens on exit.
     */
    public DoubleSlideRotateB(int index) {
        super(index, 1_200, 3_000, 1_200);
        (stayAnimation = new TimedMoveAction(3_000, -2.0f)).setZ(-2.5f);
        enterAnimation = new MoveAction(1_200).translate(-2.0f, 0, 0, 0).rotate(AnimateInfo.ROTATION.Y_ANXIS_RE, 180.0f, 0.0f).withZ(-2.5f).build();
        outAnimation = new MoveAction(1_200).translate(0, 0, 0, -2.5f).withZ(-2.5f).rotate(AnimateInfo.ROTATION.Y_ANXIS_RE, 0.0f, 0.0f).build();
        setZView(-2.5f);
    }

    @Override
    public void drawWiget() {
        leftPanel.drawFrame();
        rightPanel.drawFrame();
    }

    @Override
    public void init(Bitmap src, Bitmap dst, List<Bitmap> textures, int width, int height) {
        super.init(src, dst, textures, width, height);
        // width >= height decides sx, sy and b. For 1920x1080: 4, 4, b 0.7. For 1080x1920: 3, 3, b
        // 0.8.
        float sx = (width == height || width >= height) ? 4.0f : 3.0f;
        float sy = (width == height || width >= height) ? 4.0f : 3.0f;
        // Three-way choice: a square gives -0.7, portrait 0, landscape -0.8.
        float t = (width == height) ? -0.7f : (width < height) ? 0f : -0.8f;
        float b = (width == height || width >= height) ? 0.7f : 0.8f;
        // Needs textures to contain at least two bitmaps: 0 for left, 1 for right.
        leftPanel.init(textures.get(0), width, height);
        leftPanel.adjustScaling(width, height, textures.get(0).getWidth(), textures.get(0).getHeight(), t, b, sx, sy);
        // In portrait the right panel's sx2 and sy2 are 0, not 3 as for the left; 1080x1920 yields
        // 0, 0, t2 0, b2 0.8, while 1920x1080 yields 4, 4, 0, 0.7.
        float sx2 = (width == height || width >= height) ? 4.0f : 0f;
        float sy2 = (width == height || width >= height) ? 4.0f : 0f;
        // Only a square gets 0.7; any other shape gets 0.
        float t2 = ((width == height)) ? 0.7f : 0.0f;
        float b2 = (width == height || width >= height) ? 0.7f : 0.8f;
        rightPanel.init(textures.get(1), width, height);
        rightPanel.adjustScaling(width, height, textures.get(1).getWidth(), textures.get(1).getHeight(), t2, b2, sx2, sy2);
    }

    @Override
    public void initWidget() {
        // Both panels reuse this layer's index, its three timings and z -2.5. Left enters from -1
        // and right from 2, and both exit with the fourth translate argument reaching 1.
        leftPanel = new ActionLayer(actionIndex, 1_200, 3_000, 1_200);
        leftPanel.setZView(-2.5f);
        leftPanel.setEnterAnimation(new MoveAction(1_200).withZ(-2.5f).translate(-1.0f, 0, 0, 0).build());
        leftPanel.setOutAnimation(new MoveAction(1_200).translate(0, 0, 0, 1.0f).withZ(-2.5f).build());
        rightPanel = new ActionLayer(actionIndex, 1_200, 3_000, 1_200);
        rightPanel.setZView(-2.5f);
        rightPanel.setEnterAnimation(new MoveAction(1_200).withZ(-2.5f).translate(2.0f, 0, 0, 0).build());
        rightPanel.setOutAnimation(new MoveAction(1_200).translate(0, 0, 0, 1.0f).withZ(-2.5f).build());
    }

    @Override
    public void onDestroy() {
        // Parent first, then each panel, which must already exist from initWidget.
        super.onDestroy();
        leftPanel.onDestroy();
        rightPanel.onDestroy();
    }
}
