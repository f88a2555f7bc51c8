/*
 * Shows the first resource bitmap on one child layer at depth -2.5 that fades in and out.
 * Meanwhile this layer's enter action combines a move with a full 0-to-360 Z rotation, its stay
 * action rotates about Z, and its exit combines a move with a 0-to-90 Y_ANXIS_RE rotation.
 */
package theme;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import animation.StayAction;

import java.util.List;

public class RotateTheme extends ActionLayer {
    //子view
    private ActionLayer subView;

    public RotateTheme(int actionDurationFrame, int viewWidth, int viewHeight) {
        super(actionDurationFrame, 1200, 1800, 1200);
        (stayAction = new StayAction(1800, AnimateInfo.STAY.ROTATE_Z, viewWidth, viewHeight)).setZ(-2.5F);
        enterAction = new MoveAction(1200).setMove(-2.0F, 2.0F, 0.0F, 0.0F).setRotation(AnimateInfo.ROTATION.Z_ANXIS, 0, 360).setScreenSize(viewWidth, viewHeight).setZ(-2.5F).build();
        outAction = new MoveAction(1200).setMove(0.0F, 0.0F, 2.0F, 0.0F).setRotation(AnimateInfo.ROTATION.Y_ANXIS_RE, 0, 90).setZ(-2.5F).build();
    }

    @Override
    public void drawWiget() {
        subView.drawFrame();
    }

    @Override
    public void init(Bitmap backgroundBitmap, Bitmap FBOTemp, List<Bitmap> resources, int screenWidth, int screenHeight) {
        super.init(backgroundBitmap, FBOTemp, resources, screenWidth, screenHeight);
        subView.init(resources.get(0), screenWidth, screenHeight);
        // Portrait screens use 1.5 and others 2, with the child placed at 0, 0.8; resources must
        // be non-empty.
        float scaling = screenWidth < screenHeight ? 1.5F : 2F;
        subView.adjustScaling(screenWidth, screenHeight, resources.get(0).getWidth(), resources.get(0).getHeight(), 0.0F, 0.8F, scaling, scaling);
    }

    @Override
    public void initWidget() {
        // The child layer is created only here, so init, drawWiget and onDestroy depend on
        // initWidget having run first.
        subView = new ActionLayer(actionDurationFrame, 1200, 1800, 1200);
        subView.setZView(-2.5F); //-2.5是视图距离摄像机（离人）的距离
        //进场显示，不做任何移动...只是显示
        subView.setEnterAnimation(new MoveAction(1200).setZ(-2.5F).setAlpha(0F, 1F).build()); //透明度从0变成1
        //离场消失，不做任何移动...只是消失
        subView.setOutAnimation(new MoveAction(1200).setAlpha(1F, 0F).setZ(-2.5F).build()); //透明度从1变成0
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        subView.onDestroy();
    }
}
