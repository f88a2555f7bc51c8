/*
 * Action layer that draws two child panels, each an ActionLayer holding its own texture, while the
 * outer layer enters by translation, stays on a timed move and leaves sliding with a 0–180° turn
 * about the reversed Y axis. initWidget builds the panels, init gives them textures 0 and 1 and
 * fits them to the output size, drawWiget draws left then right, and onDestroy releases both after
 * the parent. init, drawWiget and onDestroy all assume initWidget has already run.
 */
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
public class DoubleSlideRotateA extends ActionLayer {

    /**
     * Both panels are null until initWidget creates them.
     */
    private ActionLayer leftPanel;
    private ActionLayer rightPanel;

    public DoubleSlideRotateA(int index) {
        // The same 1200/3000/1200 timings reappear in the enter, stay and out animations and in
        // both panels.
        super(index, 1_200, 3_000, 1_200);
        (stayAnimation = new TimedMoveAction(3_000, -2.0f)).setZ(-2.5f);
        enterAnimation = new MoveAction(1_200).translate(0, -2.5f, 0, 0).withZ(-2.5f).build();
        outAnimation = new MoveAction(1_200).translate(0, 0, -2.5f, 0).withZ(-2.5f).rotate(AnimateInfo.ROTATION.Y_ANXIS_RE, 0.0f, 180.0f).build();
        // Every animation here also uses z -2.5, so the layer keeps one depth through all phases.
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
        // The test is simply width >= height. For 1920x1080: sx=sy=4, t=-0.8, b=0.7. For
        // 1080x1920: 3, 3, -0.7, 0.8. A square gets 4, 4, -0.7, 0.7.
        float sx = (width == height || width >= height) ? 4.0f : 3.0f;
        float sy = (width == height || width >= height) ? 4.0f : 3.0f;
        float t = ((width != height) && (width >= height)) ? -0.8f : -0.7f;
        float b = (width == height || width >= height) ? 0.7f : 0.8f;
        // textures must hold at least two bitmaps, index 0 for the left panel and 1 for the right.
        leftPanel.init(textures.get(0), width, height);
        leftPanel.adjustScaling(width, height, textures.get(0).getWidth(), textures.get(0).getHeight(), t, b, sx, sy);
        float sx2 = (width == height || width >= height) ? 4.0f : 3.0f;
        float sy2 = (width == height || width >= height) ? 4.0f : 3.0f;
        // t2 is 0.7 only for a square and 0 otherwise, so 1920x1080 gives 4, 4, 0, 0.7 and
        // 1080x1920 gives 3, 3, 0, 0.8.
        float t2 = ((width == height)) ? 0.7f : 0.0f;
        float b2 = (width == height || width >= height) ? 0.7f : 0.8f;
        rightPanel.init(textures.get(1), width, height);
        rightPanel.adjustScaling(width, height, textures.get(1).getWidth(), textures.get(1).getHeight(), t2, b2, sx2, sy2);
    }

    @Override
    public void initWidget() {
        // Panels share actionIndex and timings with this layer; left enters from a first translate
        // argument of -1, right from 2, and both leave with the fourth argument going to 1.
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
        // The parent is released first, then the two panels.
        super.onDestroy();
        leftPanel.onDestroy();
        rightPanel.onDestroy();
    }
}
