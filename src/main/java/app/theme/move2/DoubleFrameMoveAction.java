/*
 * Two-layer move effect. The outer layer has its own enter, stay and out animations, while inside
 * it two child layers slide in and out. A spark effect is drawn only in the stay phase. initWidget
 * must build both child layers before init fits them to the second-list bitmaps and before
 * drawWiget draws them, since both methods dereference those fields. Bitmap 0 goes to frameOne,
 * bitmap 1 to frameTwo and bitmap 2 to the stay effect.
 */
package app.theme.move2;

import android.graphics.Bitmap;

import app.theme.timed.TimedMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

/**
 * move2变换效果：两个图层分别移入移出，停留阶段叠加闪光效果
 * 内部包含2个action
 */
public class DoubleFrameMoveAction extends ActionLayer  {
    private ActionLayer frameOne;
    private ActionLayer frameTwo;
    private StayEffect stayEffect;
    public DoubleFrameMoveAction(int time){
        // The timing values 1200, 3000 and 1200 equal the durations of the enter MoveAction, the
        // stay TimedMoveAction and the out MoveAction built below.
        super(time ,1200,3000 ,1200);
        stayAnimation = new TimedMoveAction(3000 ,-2.0f);
        stayAnimation.setTargetZ(-2.5f);
        //初始化入场和出场动画，入场时绕Y轴旋转
        enterAnimation = new MoveAction(1200).setTranslation(-2.0f, 0.0f , 0.0f , 0.0f).setRotation(AnimateInfo.ROTATION.Y_ANXIS_RE, 180.0f, 0.0f)
        .setZ(-2.5f).build();
        outAnimation =  new MoveAction(1200).setTranslation(0.0f, 0.0f, 0.0f, -2.5f).setZ(-2.5f).setRotation(AnimateInfo.ROTATION.Y_ANXIS_RE, 0.0f, 0.0f)
        .build();
        setZView(-2.5f);
        stayEffect = new StayEffect(new SparkStyleOne());

    }

    @Override
    public void drawWiget() {
        frameOne.drawFrame();
        frameTwo.drawFrame();
        // The spark effect is drawn after both frames and only while the status is STAY, so it
        // does not appear during entry or exit.
        if(getStatus() == ActionStatus.STAY){
            stayEffect.draw();
        }
    }

    @Override
    public void init(Bitmap res, Bitmap res2, List<Bitmap> secondList, int screenWidth, int screenHeight) {
        super.init(res, res2, secondList, screenWidth, screenHeight);
        float maxScale;
        // Portrait and square sizes let frameOne scale up to 6, landscape only to 4.
        if(screenWidth < screenHeight){
            maxScale = 6f;
        }else if(screenWidth == screenHeight){
            maxScale = 6;
        }else {
            maxScale = 4;
        }
        float originXPos = 0 ,originYPos = 0;
        if(screenWidth < screenHeight){
            originXPos = 0.8f;
            originYPos = -0.9f;
        }else if(screenWidth == screenHeight){
            originXPos = 0.75f;
            originYPos = -0.8f;
        }else {
            originXPos = 0.85f;
            originYPos = -0.7f ;
        }

        frameOne.init(secondList.get(0), screenWidth, screenHeight);
        // adjustScaling gets the bitmap's own width and height, so the layer is fitted to that
        // image together with the screen size and the chosen origin.
        frameOne.adjustScaling(screenWidth, screenHeight , secondList.get(0).getWidth() , secondList.get(0).getHeight(),
                originXPos, originYPos,maxScale,maxScale);
        maxScale = 2f;
        // frameTwo gets an x origin of 0 and a y origin near 0.8, and in portrait its scale cap is
        // 1.5 instead of 2.
        if(screenWidth < screenHeight){
            maxScale = 1.5f;
            originXPos = 0.0f;
            originYPos = 0.82f;
        }else if(screenWidth == screenHeight){
            maxScale = 2f;
            originXPos = 0.0f;
            originYPos = 0.80f;
        }else {
            maxScale = 2f;
            originXPos = 0.0f;
            originYPos = 0.79f ;
        }
        frameTwo.init(secondList.get(1), screenWidth, screenHeight);
        frameTwo.adjustScaling(screenWidth, screenHeight , secondList.get(1).getWidth() , secondList.get(1).getHeight(),
                originXPos, originYPos,maxScale,maxScale);
        stayEffect.setBitmap(secondList.get(2));
    }

    @Override
    public void initWidget() {
        frameOne = new ActionLayer(totalTime ,1200,3000 ,1200);
        frameOne.setZView(-2.5f);
        frameOne.setEnterAnimation(new MoveAction(1200).setZ(-2.5f).setTranslation(2,0,0,0).build());
        frameOne.setOutAnimation(new MoveAction(1200).setTranslation(0,0 , 2,0).setZ(-2.5f).build());

        // frameTwo stays for 1800 instead of 3000, so its enter, stay and out phases sum to 4200,
        // against 5400 for frameOne.
        frameTwo = new ActionLayer(totalTime ,1200,1800 ,1200);
        frameTwo.setZView(-2.5f);
        frameTwo.setEnterAnimation(new MoveAction(1200).setTranslation(0,2,0,0).setRotation(AnimateInfo.ROTATION.NONE, 0, 0).setZ(-2.5f).build());
        frameTwo.setOutAnimation(new MoveAction(1200).setTranslation(0,0 , -2.5f,0).setZ(-2.0f).setRotation(AnimateInfo.ROTATION.NONE, 0, 0).setZ(-2.5f).build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        frameOne.onDestroy();
        frameTwo.onDestroy();
        stayEffect.onDestroy();
    }

    @Override
    protected void wedThemeSpecialDeal() {
        super.wedThemeSpecialDeal();
    }
}
