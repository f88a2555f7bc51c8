/*
 * Layers three textured ActionLayers on the base transition. The first texture fills the base
 * rectangle as a backdrop, and the other two are placed with x, y, scale and degree values that
 * depend on the output's shape. drawWiget draws the backdrop first, then the two placed layers.
 * init needs at least three bitmaps and must run before drawing.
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
 * 三格叠加效果
 */
public class TripleFrameAction extends BaseTransition {

    private ActionLayer layerOne;
    private ActionLayer layerTwo;
    private ActionLayer layerThree;

    public TripleFrameAction(int themeId, boolean isNoZaxis, int width, int height) {
        super(themeId, 1200, 2500, 1200);
        stayAction = new StayAction2(2500, true, 1.0f, 0.2f, 1.0f);
        // The base picture leaves scaled to 1.2 over 1200 ms instead of entering that way.
        outAnimation = new MoveAction(1200).setScale(1.2f, 1.2f).setFill(true).build();
        this.isNoZaxis = isNoZaxis;
        setZView(0f);
        layerOne = new ActionLayer(themeId, 1200, 2500, 1200, true);
        // The first placed layer slides in from the bottom, translating by one unit on the first
        // axis.
        layerOne.setEnterAnimation(new DelayedAnimation(new MoveAction(1200).setFill(true).setZ(0).setTranslate(0, 1, 0, 0).setOrientation(AnimateInfo.ORIENTATION.BOTTOM)));
        layerOne.setZView(0);

        layerTwo = new ActionLayer(themeId, 1200, 0, 1200, true);
        layerTwo.setZView(0);
        layerTwo.setEnterAnimation(new MoveAction(1200).setFill(true).setZ(0).setAlpha(0f,1f).build());

        layerThree = new ActionLayer(themeId, 1200, 0, 1200, true);
        layerThree.setZView(0);
    }

    @Override
    public void drawWiget() {
        // The backdrop is drawn first, so the two placed layers are drawn after it in every frame.
        layerThree.drawFrame();
        layerOne.drawFrame();
        layerTwo.drawFrame();
    }

    @Override
    public void init(Bitmap left, Bitmap right, List<Bitmap> textures, int width, int height) {
        super.init(left, right, textures, width, height);
        // textures.get(0) goes to layerThree, not layerOne; the layer names do not follow texture
        // order.
        layerThree.init(textures.get(0), width, height);
        layerThree.setVertex(pos);

        layerOne.init(textures.get(1), width, height);
        float y;
        float scale ;
        float degree;
        if(width < height) {
            y = 0.75f;
            scale = 2;
        }else {
            y = 0.65f;
            // Landscape output uses 4 and exactly square output uses 3; for example, 1080×1080
            // gives 3 and 1920×1080 gives 4.
            scale = width == height ? 3 : 4;
        }
        // The degree argument is always given the same value as the scale.
        degree = scale;
        layerOne.adjustScaling(width, height, textures.get(1).getWidth(), textures.get(1).getHeight(),
                0, y, scale, degree);

        layerTwo.init(textures.get(2), width, height);
        if(width < height) {
            y = 0.75f;
            scale = 10;
        }else {
            y = 0.65f;
            scale = 12;
        }
        degree = scale;
        // The second placed layer is shifted to x = -0.8 at the same height as the first, with the
        // larger scale of 10 or 12.
        layerTwo.adjustScaling(width, height, textures.get(2).getWidth(), textures.get(2).getHeight(),
                -0.8f, y, scale, degree);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        layerOne.onDestroy();
        layerTwo.onDestroy();
        layerThree.onDestroy();
    }
}
