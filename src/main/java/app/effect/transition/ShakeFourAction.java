/*
 * Builds a transition of four image layers that, during the stay phase, shakes layers 3 and 4 by
 * nudging their eight vertex coordinates forward and back three times. The constructor picks each
 * layer's enter move by window orientation. init binds the four bitmaps, sizes layers 2 to 4 and
 * derives per-frame shake steps from the vertices returned for layers 3 and 4. drawWiget applies
 * the shake and then draws each layer. init must run before drawing, since the step arrays come
 * from it.
 */
package app.effect.transition;

import android.graphics.Bitmap;

import app.config.AppConfig;
import app.theme.stay.StayAction2;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.BaseTransition;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;

import java.util.List;

/**
 * 抖动的4个层，操作很相似
 */
public class ShakeFourAction extends BaseTransition {
    private ActionLayer layer1;
    private ActionLayer layer2;
    private ActionLayer layer3;
    private ActionLayer layer4;
    public ShakeFourAction(int totalFrames, boolean isNoZaxis, int winWidth, int winHeight) {
        super(totalFrames, 1200, 2500, 1200);
        // The stay length of 2500 matches the base and layer timing.
        this.stayAction = new StayAction2(2500, true, 2.0f, 0.2f, (float) 1.0f);
        this.isNoZaxis = isNoZaxis;
        this.setZView(0);
        this.layer1 = new ActionLayer(totalFrames, 1200, 2500, 1200, true);
        this.layer1.setEnterAnimation(new MoveAction(1200).setEase(true).setZ(0).build());
        this.layer1.setZView(0);

        // Portrait windows give layer 2 a translate of -1 in the second component; square and
        // landscape windows give +1.
        final float xDirSign = winWidth < winHeight ? -1.0f : 1.0f;
        this.layer2 = new ActionLayer(totalFrames, 1200, 2500, 1200, true);
        this.layer2.setZView(0);
        this.layer2.setEnterAnimation(
                new MoveAction(1200).setEase(true).setZ(0).setTranslate(0, xDirSign, 0, 0).build());

        this.layer3 = new ActionLayer(totalFrames, 1200, 2500, 1200, true);
        this.layer3.setZView(0);
        this.layer3.setEnterAnimation(
                new MoveAction(1200).setEase(true).setZ(0).setTranslate(0, 1.0f, 0, 0).build());
        // Only strictly landscape windows replace layer 3's second-component move with a -1
        // first-component move; square windows keep (0, 1).
        if(winWidth>winHeight){
            this.layer3.setEnterAnimation(new MoveAction(1200).setEase(true).setZ(0).setTranslate( -1.0f, 0, 0, 0).build());

        }
        this.layer4 = new ActionLayer(totalFrames, 1200, 2500, 1200, true);
        this.layer4.setZView(0);
        this.layer4.setEnterAnimation(new MoveAction(1200).setEase(true).setZ(0).setTranslate( 1.0f, 0, 0, 0).build());
    }
    /**
     * Eight coordinates per layer, replaced in init by the arrays adjustScaling returns and then
     * changed in place by the shake.
     */
    private float[] vertexA = new float[8];
    private float[] vertexB = new float[8];
    /**
     * Whole frames in half a second: 15 at 30 fps, or 12 at 25 fps because the integer division
     * truncates.
     */
    private int stepFrames = (500 * AppConfig.frameRate) / 1000;//0.5秒对应的帧数
    private float[] stepA = new float[8];
    private float[] stepB = new float[8];

    /**
     * Forward and back add and subtract the same steps, so a forward window followed by an equal
     * back window returns the vertices to where they started.
     */
    private void moveForward() {
        for (int i = 0; i < vertexA.length; i++) {
            vertexA[i] += stepA[i];
        }
        for (int i = 0; i < vertexB.length; i++) {
            vertexB[i] += stepB[i];
        }
    }

    private void moveBack() {
        for (int i = 0; i < vertexA.length; i++) {
            vertexA[i] -= stepA[i];
        }
        for (int i = 0; i < vertexB.length; i++) {
            vertexB[i] -= stepB[i];
        }
    }

    private float[] computeStep(float[] fromVertex){
        float[] stepValue=new float[8];
        // Each target coordinate moves by 0.02 from the start, with a fixed sign for each index.
        float[] toVertex=new float[]{
                fromVertex[0]-0.02f,
                fromVertex[1]+0.02f,
                fromVertex[2]-0.02f,
                fromVertex[3]-0.02f,

                fromVertex[4]+0.02f,
                fromVertex[5]+0.02f,
                fromVertex[6]+0.02f,
                fromVertex[7]-0.02f,
        };
        for(int i=0;i<stepValue.length;i++){
            // Spreading the move over stepFrames means one forward window reaches the target: with
            // 15 frames each step is about 0.00133.
            stepValue[i] = (toVertex[i] -fromVertex[i]) / stepFrames;
        }
        return stepValue;
    }
    @Override
    public void drawWiget() {

        if (this.getStatus() == ActionStatus.STAY) {
            // Windows count from stayCount: the first stepFrames frames move forward and the next
            // move back, three times over, and after 6 * stepFrames frames the vertices stay put;
            // at 15 frames per window the shake lasts 90 frames.
            if (this.frameIndex < this.stayCount + stepFrames) {
                moveForward();
            } else if (this.frameIndex < this.stayCount + stepFrames * 2) {
                moveBack();
            } else if (this.frameIndex < this.stayCount + stepFrames * 3) {
                moveForward();
            } else if (this.frameIndex < this.stayCount + stepFrames * 4) {
                moveBack();
            } else if (this.frameIndex < this.stayCount + stepFrames * 5) {
                moveForward();
            } else if (this.frameIndex < this.stayCount + stepFrames * 6) {
                moveBack();
            }
            // The vertices are pushed to layers 3 and 4 on every stay frame, including after the
            // shake ends.
            layer3.setVertex(vertexA);
            layer4.setVertex(vertexB);
        }
      
        this.layer1.drawFrame();
        this.layer2.drawFrame();
        this.layer3.drawFrame();
        this.layer4.drawFrame();

    }

    @Override
    public void init(Bitmap armKillerImg, Bitmap backgroundImg, List<Bitmap> materialImages, int winWidth, int winHeight) {

        super.init(armKillerImg, backgroundImg, materialImages, winWidth, winHeight);
        this.layer1.init(materialImages.get(0), winWidth, winHeight);
        this.layer1.setVertex(this.pos);

        // Landscape halves the width and portrait halves the height passed to adjustScaling;
        // 1920x1080 gives 960x1080, and 1080x1920 gives 1080x960.
        int horScaleFlag = winWidth < winHeight ? 1 : 2;
        int verScaleFlag = winWidth < winHeight ? 2 : 1;

        // Used as layer 2's last scaling argument: 4 in portrait, 1 otherwise.
        final float xDirSign = winWidth < winHeight ? 4.0f : 1.0f;
        final float initZOffset = winWidth < winHeight ? -0.8f : 0.8f;
        this.layer2.init(materialImages.get(1), winWidth, winHeight);
        this.layer2.adjustScaling(winWidth / horScaleFlag, winHeight / verScaleFlag,
                materialImages.get(1).getWidth(),
                materialImages.get(1).getHeight()
                , 0, initZOffset, 2,xDirSign);
        final float xWinTargetZOffset = winWidth < winHeight ? 0.0f : -0.8f;
        final float xOppositeTargetZOffset = winWidth < winHeight ? 0.8f : 0.7f;
        final float initHorStartScale = winWidth < winHeight ? 4.0f : 8.0f;
        final float initHorSTargetcale = winWidth < winHeight ? 8.0f : 4.0f;
        this.layer3.init(materialImages.get(2), winWidth, winHeight);
        this.vertexA = this.layer3.adjustScaling(winWidth / horScaleFlag, winHeight / verScaleFlag,
                materialImages.get(2).getWidth(),
                materialImages.get(2).getHeight(),
                xWinTargetZOffset, xOppositeTargetZOffset, initHorStartScale, initHorSTargetcale);

        final float xWinTargetZOffset2 = winWidth < winHeight ? 0.7f : 0.8f;
        final float xOppositeTargetZOffsetB =  winHeight <=winWidth ? -0.6f : -0.8f;
        final float initHorStartScale2 = winWidth < winHeight ? 4.0f : 8.0f;
        final float initHorSTargetcale2 = winWidth < winHeight ? 8.0f : 4.0f;
        this.layer4.init(materialImages.get(3), winWidth, winHeight);
        this.vertexB = this.layer4.adjustScaling(winWidth / horScaleFlag, winHeight / verScaleFlag,
                materialImages.get(3).getWidth(),
                materialImages.get(3).getHeight(),
                xWinTargetZOffset2, xOppositeTargetZOffsetB, initHorStartScale2, initHorSTargetcale2);

        // Steps are computed only after adjustScaling has supplied vertexA and vertexB, since
        // computeStep reads them.
        this.stepA= computeStep(vertexA);
        this.stepB= computeStep(vertexB);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.layer1.onDestroy();
        this.layer2.onDestroy();
        this.layer3.onDestroy();
        this.layer4.onDestroy();
    }
}
