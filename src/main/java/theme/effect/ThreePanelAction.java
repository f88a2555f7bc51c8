/*
 * Builds a transition in which the main image turns about the reversed Y axis from 270 to 360 at Z
 * -2.5, while three smaller layers take the first three bitmaps and enter with staggered delays.
 * initWidget creates the layers and must run before init, which loads and scales them. drawWiget
 * draws them in the order left, center, right, and onDestroy releases them together with the base.
 */
package theme.effect;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.BaseTransition;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.DelayedAnimation;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ROTATION;

import app.action.StayAction2;

import java.util.List;

public class ThreePanelAction extends BaseTransition {

    private ActionLayer leftPanel;
    private ActionLayer rightPanel;
    private ActionLayer centerPanel;

    public ThreePanelAction(int duration) {
        super(duration, 1200, 3000, 1200);
        stayAction = new StayAction2(3000, true, 2, 0.1f, 1);
        stayAction.setZOffset(-2.5f);

        // The entry turn, the out animation and the stay offset all use the same Z value, -2.5.
        enterAnimation = new MoveAction(1200).setDirection(1, 0, 0, 0).setRotation(ROTATION.Y_ANXIS_RE, 270, 360).setZ(-2.5f).build();

        outAnimation = new MoveAction(1200).setZ(-2.5f).build();
    }

    @Override
    public void initWidget() {
        // Each layer's second value is 1200 plus its delay: 1200 + 1500 = 2700 for left, 2200 for
        // center and 1700 for right. The delays of 1500, 1000 and 500 set the three entries 500
        // apart, right first and left last.
        leftPanel = new ActionLayer(totalTime, 2700, 0, 1200);
        leftPanel.setEnterAnimation(new DelayedAnimation(new MoveAction(1200).setOrientation(ORIENTATION.TOP).setDirection(0, -1, 0, 0).setDelay(1500).setZ(-2.4f)));
        centerPanel = new ActionLayer(totalTime, 2200, 0, 1200);
        centerPanel.setEnterAnimation(new DelayedAnimation(new MoveAction(1200).setOrientation(ORIENTATION.TOP).setDelay(1000).setDirection(0, -1, 0, 0).setZ(-2.4f)));
        rightPanel = new ActionLayer(totalTime, 1700, 0, 1200);
        rightPanel.setEnterAnimation(new DelayedAnimation(new MoveAction(1200).setOrientation(ORIENTATION.TOP).setDelay(500).setDirection(0, -1, 0, 0).setZ(-2.4f)));
        // The layers sit at -2.4, which is 0.1 away from the -2.5 used for the main image.
        leftPanel.setZView(-2.4f);
        centerPanel.setZView(-2.4f);
        rightPanel.setZView(-2.4f);
    }

    @Override
    public void drawWiget() {
        leftPanel.drawFrame();
        centerPanel.drawFrame();
        rightPanel.drawFrame();

    }

    @Override
    public void drawFrame() {
        super.drawFrame();
    }

    @Override
    public void init(Bitmap preBitmap, Bitmap currentBitmap, List<Bitmap> imagePathList,
                     int screenWidth, int screenHeight) {
        super.init(preBitmap, currentBitmap, imagePathList, screenWidth, screenHeight);
        // Needs at least three bitmaps, one per layer; fewer throws IndexOutOfBoundsException.
        leftPanel.init(imagePathList.get(0), screenWidth, screenHeight);
        // Each layer is fitted to half the width and a quarter of the height, e.g. 1080 x 1920
        // gives 540 x 480. The anchors are LEFT_TOP, TOP and RIGHT_TOP, and all three use the
        // factor 2.
        leftPanel.adjustScaling(((int) (screenWidth / 2f)), ((int) (screenHeight / 4f)),
            imagePathList.get(0).getWidth(), imagePathList.get(0).getHeight(),
            ORIENTATION.LEFT_TOP, 2f);
        centerPanel.init(imagePathList.get(1), screenWidth, screenHeight);
        centerPanel.adjustScaling(((int) (screenWidth / 2f)), ((int) (screenHeight / 4f)),
            imagePathList.get(1).getWidth(), imagePathList.get(1).getHeight(),
            ORIENTATION.TOP, 2f);
        rightPanel.init(imagePathList.get(2), screenWidth, screenHeight);
        rightPanel.adjustScaling(((int) (screenWidth / 2f)), ((int) (screenHeight / 4f)),
            imagePathList.get(2).getWidth(), imagePathList.get(2).getHeight(),
            ORIENTATION.RIGHT_TOP, 2f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        leftPanel.onDestroy();
        centerPanel.onDestroy();
        rightPanel.onDestroy();
    }
}
