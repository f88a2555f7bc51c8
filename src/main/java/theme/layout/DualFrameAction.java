/*
 * Overlays two textured ActionLayers on the base transition's picture for the theme. Layer one
 * shares the base timing of 1200 ms enter, 2500 ms stay and 1200 ms exit; layer two has no stay.
 * Both fade in from alpha 0 to 1. init must run before drawWiget, and the texture list must hold
 * at least two bitmaps. Each layer is placed at the bottom with a vertical offset, and its scale
 * depends on whether the output is portrait.
 */
package theme.layout;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.BaseTransition;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

import stay.StayAction2;

/**
 * 双格叠格效果
 */
public class DualFrameAction extends BaseTransition {

    private ActionLayer layerOne;
    private ActionLayer layerTwo;

    public DualFrameAction(int themeId, boolean isNoZaxis, int width, int height) {
        super(themeId, 1200, 2500, 1200);
        // The stay phase lasts as long as the base stay duration of 2500 ms.
        stayAction = new StayAction2(2500, true, 2f, 0.2f, 1.0f);
        this.isNoZaxis = isNoZaxis;
        setZView(0f);
        layerOne = new ActionLayer(themeId, 1200, 2500, 1200, true);
        layerOne.setEnterAnimation(new MoveAction(1200).setFill(true).setZ(0).setAlpha(0f,1f).build());
        layerOne.setZView(0);

        layerTwo = new ActionLayer(themeId, 1200, 0, 1200, true);
        layerTwo.setZView(0);
        layerTwo.setEnterAnimation(new MoveAction(1200).setFill(true).setZ(0).setAlpha(0f,1f).build());
    }

    @Override
    public void drawWiget() {
        layerOne.drawFrame();
        layerTwo.drawFrame();
    }

    @Override
    public void init(Bitmap left, Bitmap right, List<Bitmap> textures, int width, int height) {
        super.init(left, right, textures, width, height);
        layerOne.init(textures.get(0), width, height);
        float scaleX;
        // Portrait output (width < height) uses the larger factor, 2.5 against 1.2.
        if(width< height) {
            scaleX = 2.5f;
        }else {
            scaleX = 1.2f;
        }
        // Layer one is anchored at the bottom with an offset of -0.7; layer two below uses +0.7,
        // so the two sit at different heights.
        layerOne.adjustScalingWithOffset(width, height, textures.get(0).getWidth(), textures.get(0).getHeight(),
                AnimateInfo.ORIENTATION.BOTTOM,-0.7f,scaleX);

        layerTwo.init(textures.get(1), width, height);
        // Portrait again gets the larger factor, 4 against 2 for landscape or square output.
        if(width< height) {
            scaleX = 4;
        }else {
            scaleX = 2;
        }
        layerTwo.adjustScalingWithOffset(width, height, textures.get(1).getWidth(), textures.get(1).getHeight(),
                AnimateInfo.ORIENTATION.BOTTOM,0.7f,scaleX);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        layerOne.onDestroy();
        layerTwo.onDestroy();
    }
}
