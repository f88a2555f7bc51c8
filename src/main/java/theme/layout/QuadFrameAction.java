/*
 * Stacks four ActionLayers over the base transition, with layer entries staggered over time. Layer
 * one fills the base vertex rectangle, and layer two fades in at the bottom of half the output
 * height. Layers three and four slide down from the top at depth -2.4 after extra delays, then
 * fade out. init needs at least four bitmaps and must run before drawWiget, which draws the layers
 * in order one to four.
 */
package theme.layout;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.BaseTransition;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.DelayedAnimation;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

import stay.StayAction2;

/**
 * 四格叠加效果
 */
public class QuadFrameAction extends BaseTransition {

    private ActionLayer layerOne;
    private ActionLayer layerTwo;
    private ActionLayer layerThree;
    private ActionLayer layerFour;

    public QuadFrameAction(int themeId, boolean isNoZaxis, int width, int height) {
        super(themeId, 1200, 2500, 1200);
        stayAction = new StayAction2(2500, false, 1.0f, 0.2f, 1.2f);
        // The base picture enters already scaled to 1.2 over 1200 ms.
        enterAnimation = new MoveAction(1200).setScale(1.2f, 1.2f).setFill(true).build();
        this.isNoZaxis = isNoZaxis;
        setZView(0f);
        layerOne = new ActionLayer(themeId, 1200, 2500, 1200, true);
        layerOne.setZView(0);
        layerTwo = new ActionLayer(themeId, 1200, 0, 1200, true);
        layerTwo.setZView(0);
        layerTwo.setEnterAnimation(new MoveAction(1200).setFill(true).setZ(0).setAlpha(0f,1f).build());

        // This layer starts at 2200 ms. With its 1000 ms delay and 1200 ms slide, the entry is set
        // for the period when the earlier layers are already visible.
        layerThree = new ActionLayer(themeId, 2200, 0, 1200);
        layerThree.setEnterAnimation(new DelayedAnimation(new MoveAction(1200).setOrientation(AnimateInfo.ORIENTATION.TOP).setDelay(1000).setTranslate(0, -1, 0, 0).setZ(-2.4f)));
        layerThree.setOutAnimation(new MoveAction(1200).setAlpha(1f,0f).setZ(-2.4f).build());
        layerThree.setZView(-2.4f);

        // This layer starts at 2700 ms, 500 ms after layer three, with a 1500 ms delay before it
        // slides.
        layerFour = new ActionLayer(themeId, 2700, 0, 1200);
        layerFour.setEnterAnimation(new DelayedAnimation(new MoveAction(1200).setOrientation(AnimateInfo.ORIENTATION.TOP).setDelay(1500).setTranslate(0, -1, 0, 0).setZ(-2.4f)));
        layerFour.setZView(-2.4f);
        layerFour.setOutAnimation(new MoveAction(1200).setAlpha(1f,0f).setZ(-2.4f).build());
    }

    @Override
    public void drawWiget() {
        layerOne.drawFrame();
        layerTwo.drawFrame();
        layerThree.drawFrame();
        layerFour.drawFrame();
    }

    @Override
    public void init(Bitmap left, Bitmap right, List<Bitmap> textures, int width, int height) {
        super.init(left, right, textures, width, height);

        layerOne.init(textures.get(0), width, height);
        // pos is the base transition's vertex data, so layer one covers the same rectangle as the
        // base picture.
        layerOne.setVertex(pos);

        float scaleX;
        if(width < height) {
            scaleX = 2.0f;
        }else {
            scaleX = 1.5f;
        }
        layerTwo.init(textures.get(1), width, height);
        // Integer division; for example, a height of 1281 gives 640. Layers two and three are
        // fitted into this half-height box.
        int halfHeight = height / 2;
        layerTwo.adjustScaling(width, halfHeight, textures.get(1).getWidth(), textures.get(1).getHeight(),
                AnimateInfo.ORIENTATION.BOTTOM,scaleX);

        if(width < height) {
            scaleX = 4;
        }else {
            scaleX = 2;
        }
        layerThree.init(textures.get(2), width, height);
        layerThree.adjustScaling(width, halfHeight, textures.get(2).getWidth(), textures.get(2).getHeight(),
                AnimateInfo.ORIENTATION.RIGHT_TOP,scaleX);

        // Portrait uses 3 and other shapes use 1.5. Layer four is fitted to the full height, with
        // a 0.7 offset from the top.
        if(width < height) {
            scaleX = 3;
        }else {
            scaleX = 1.5f;
        }

        layerFour.init(textures.get(3), width, height);
        layerFour.adjustScalingWithOffset(width, height, textures.get(3).getWidth(), textures.get(3).getHeight(),
                AnimateInfo.ORIENTATION.TOP,0.7f,scaleX);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        layerOne.onDestroy();
        layerTwo.onDestroy();
        layerThree.onDestroy();
        layerFour.onDestroy();
    }
}
