/*
 * Single-layer move effect. One child layer slides in, shakes during the stay phase and slides
 * out. The outer layer enters by translation, exits rotating about the Y axis, and shows a spark
 * effect only while in STAY. initWidget must build the child before init fits it to the first
 * second-list bitmap and before drawWiget draws it; bitmap 1 feeds the stay effect.
 */
package app.theme.move2;

import android.graphics.Bitmap;

import app.theme.timed.ShakeStayAction;
import app.theme.timed.TimedMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

/**
 * move2变换效果：单个图层移入，停留时晃动，出场时绕Y轴旋转
 * 内部包含1个action
 */
public class SingleFrameMoveAction extends ActionLayer {
    private ActionLayer frame;
    private StayEffect stayEffect;
    public SingleFrameMoveAction(int time){
        super(time ,1200,3000 ,1200);
        stayAnimation = new TimedMoveAction(3000 ,-2.0f);
        stayAnimation.setTargetZ(-2.5f);
        //初始化入场和出场动画，出场时绕Y轴旋转
        enterAnimation = new MoveAction(1200).setTranslation(0.0f, -2.0f, 0.0f, 0.0f )
                .setZ(-2.5f).build();
        outAnimation =  new MoveAction(1200).setTranslation(0.0f, 0.0f, 2.5f, 0.0f).setZ(-2.5f)
                .setRotation(AnimateInfo.ROTATION.Y_ANXIS, 0.0f, 180.0F).build();
        setZView(-2.5f);
        stayEffect = new StayEffect(new SparkStyleTwo());
    }

    @Override
    public void drawWiget() {
        frame.drawFrame();
        if(getStatus() == ActionStatus.STAY){
            stayEffect.draw();
        }
    }

    @Override
    public void init(Bitmap res, Bitmap res2, List<Bitmap> secondList, int screenWidth, int screenHeight) {
        super.init(res, res2, secondList, screenWidth, screenHeight);
        //计算图像在动画结束时的位置
        frame.init(secondList.get(0), screenWidth, screenHeight);
        // The scale cap falls as the screen widens: 2 for portrait, 1.5 for square, 1.2 for
        // landscape.
        float maxScale = 2.0f;
        if(screenWidth < screenHeight){
            maxScale = 2.0f;
        }else if(screenWidth == screenHeight){
            maxScale = 1.5f;
        }else {
            maxScale = 1.2f;
        }
        // The fitting area is half the screen width by the screen height divided by 4.5, truncated
        // to int; for 1080x1920 that is 540 by 426. The shake stay action added next lasts 3000,
        // the same as the child's stay phase set in initWidget.
        frame.adjustScaling(screenWidth / 2, (int)(screenHeight / 4.5),
                secondList.get(0).getWidth(), secondList.get(0).getHeight(), AnimateInfo.ORIENTATION.BOTTOM ,maxScale);
        //计算完成后，在图像结束动画后加入一个巡航动作shakeStay
        frame.setStayAction(new ShakeStayAction(3000 ,screenWidth,screenHeight ,0 ,1,5,-2.5f));
        stayEffect.setBitmap(secondList.get(1));
    }

    @Override
    public void initWidget() {
        // The child's timing of 1200, 3000 and 1200 gives its phases the same lengths as the outer
        // layer's.
        frame = new ActionLayer(totalTime ,1200,3000 ,1200);
        frame.setZView(-2.5f);
        frame.setEnterAnimation(new MoveAction(1200).setZ(-2.5f).setTranslation(0,1,0,0).build());
        frame.setOutAnimation(new MoveAction(1200).setTranslation(0,0 , 0,1).setZ(-2.5f).build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        frame.onDestroy();
        stayEffect.onDestroy();
    }

    @Override
    protected void wedThemeSpecialDeal() {
        super.wedThemeSpecialDeal();
    }
}
