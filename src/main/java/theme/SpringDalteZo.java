/*
 * Shows three child layers at x offsets -0.5, 0 and 0.5: the outer two show the first bitmap and
 * the middle one the second, each fading in and out at depth -2.5. While this layer is in stay
 * status, drawWiget shifts every child's four vertices out and back three times, stepFrames frames
 * per leg, by adding or subtracting precomputed per-frame offsets. init must follow initWidget,
 * since it sizes the children built there and derives both positions and offsets from them.
 */
package theme;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import animation.StayAction;
import config.AppConfig;

import java.util.List;

public class SpringDalteZo extends ActionLayer {
    private ActionLayer leftView;
    private ActionLayer middleView;
    private ActionLayer rightView;
    //帧的数量
    private int stepFrames = 500 * AppConfig.frameRate / 1000;
    /**
     * Eight floats hold four x,y vertices; init replaces them with adjustScaling's result.
     */
    private float[] positionsLeft = new float[8]; //放大后的
    private float[] positionsMiddle = new float[8];
    private float[] positionsRight = new float[8];
    /**
     * Adding this stepFrames times moves each coordinate by its full 0.02 offset.
     */
    private float[] velocityLeft = new float[8]; //每帧的偏移量
    private float[] velocityMiddle = new float[8];
    private float[] velocityRight = new float[8];

    public SpringDalteZo(int durationFrame, int viewWidth, int viewHeight) {
        super(durationFrame, 1200, 1800, 1200);
        (stayAction = new StayAction(1800, AnimateInfo.STAY.SPRING_Y)).setZ(-2.5F);
        enterAction = new MoveAction(1200).setMove(-2.0F, -2.0F, 0.0F, 0.0F).setRotation(AnimateInfo.ROTATION.Z_ANXIS, 0, 360).setScreenSize(viewWidth, viewHeight).setZ(-2.5F).build();
        outAction = new MoveAction(1200).setMove(0.0F, 0.0F, 2.0F, 2.0F).setRotation(AnimateInfo.ROTATION.Z_ANXIS, 0, 180).setScreenSize(viewWidth, viewHeight).setZ(-2.5F).build();
    }

    //四个点往前走，往后返
    private void advanceVertices() {
        // advance and retreat apply the same offsets with opposite signs, so equal counts of each
        // return the vertices to their start, up to float rounding.
        for (int i = 0; i < 8; ++i) {
            positionsLeft[i] = positionsLeft[i] + velocityLeft[i];
            positionsMiddle[i] = positionsMiddle[i] + velocityMiddle[i];
            positionsRight[i] = positionsRight[i] + velocityRight[i];
        }
    }

    //四个点往前走，往后返
    private void retreatVertices() {
        for (int i = 0; i < 8; ++i) {
            positionsLeft[i] = positionsLeft[i] - velocityLeft[i];
            positionsMiddle[i] = positionsMiddle[i] - velocityMiddle[i];
            positionsRight[i] = positionsRight[i] - velocityRight[i];
        }
    }

    private float[] computeVelocity(float[] positions) {
        float[] capacity = new float[8];
        // Target is each coordinate moved by 0.02, with the sign for each coordinate fixed by this
        // pattern.
        float[] add = new float[] {positions[0] - 0.02F, positions[1] + 0.02F, positions[2] - 0.02F,
                positions[3] - 0.02F, positions[4] + 0.02F, positions[5] + 0.02F, positions[6] + 0.02F, positions[7] - 0.02F};
        // 计算每一帧的偏移量
        for (int i = 0; i < 8; ++i) {
            // e.g. stepFrames 15 gives 0.02 / 15, about 0.00133 per frame.
            capacity[i] = (add[i] - positions[i]) / stepFrames;
        }
        return capacity;
    }

    @Override
    public void drawWiget() {
        // Six legs alternate advance and retreat from startFrame; after 6 * stepFrames frames no
        // branch matches, so the vertices rest back at their start.
        if (getStatus() == ActionStatus.STAY) {
            if (currentFrame < startFrame + stepFrames) {
                advanceVertices();
            } else if (currentFrame < startFrame + stepFrames * 2) {
                retreatVertices();
            } else if (currentFrame < startFrame + stepFrames * 3) {
                advanceVertices();
            } else if (currentFrame < startFrame + stepFrames * 4) {
                retreatVertices();
            } else if (currentFrame < startFrame + stepFrames * 5) {
                advanceVertices();
            } else if (currentFrame < startFrame + stepFrames * 6) {
                retreatVertices();
            }
            // Vertices are updated only during stay, but the children are drawn in every status.
            leftView.setVertex(positionsLeft);
            middleView.setVertex(positionsMiddle);
            rightView.setVertex(positionsRight);
        }
        leftView.drawFrame();
        middleView.drawFrame();
        rightView.drawFrame();
    }

    @Override
    public void init(Bitmap videoBitmap, Bitmap backgroundTextureId, List<Bitmap> bitmaps, int videoWidth, int videoHeight) {
        super.init(videoBitmap, backgroundTextureId, bitmaps, videoWidth, videoHeight);
        leftView.init(bitmaps.get(0), videoWidth, videoHeight);
        // Landscape uses 5 and others 6; each child is sized from the bitmap it shows.
        float scaling = videoWidth > videoHeight ? 5.0F : 6.0F;
        // The left view is sized from bitmap 0, which it shows; bitmaps must hold at least
        // two entries.
        positionsLeft = leftView.adjustScaling(videoWidth, videoHeight, bitmaps.get(0).getWidth(), bitmaps.get(0).getHeight(), -0.5F, 0.8F, scaling, scaling);
        velocityLeft = computeVelocity(positionsLeft);

        middleView.init(bitmaps.get(1), videoWidth, videoHeight);
        positionsMiddle = middleView.adjustScaling(videoWidth, videoHeight, bitmaps.get(1).getWidth(), bitmaps.get(1).getHeight(), 0.0F, 0.8F, scaling, scaling);
        velocityMiddle = computeVelocity(positionsMiddle);

        rightView.init(bitmaps.get(0), videoWidth, videoHeight);
        positionsRight = rightView.adjustScaling(videoWidth, videoHeight, bitmaps.get(0).getWidth(), bitmaps.get(0).getHeight(), 0.5F, 0.8F, scaling, scaling);
        velocityRight = computeVelocity(positionsRight);
    }

    @Override
    public void initWidget() {
        // Children get 3000 as the third timing argument where this layer uses 1800.
        leftView = new ActionLayer(actionDurationFrame, 1200, 3000, 1200);
        leftView.setZView(-2.5F); //-2.5是视图距离摄像机的距离
        leftView.setEnterAnimation(new MoveAction(1200).setZ(-2.5F).setAlpha(0F, 1F).build()); //透明度从0变成1
        leftView.setOutAnimation(new MoveAction(1200).setAlpha(1F, 0F).setZ(-2.5F).build()); //透明度从1变成0
        //中间
        middleView = new ActionLayer(actionDurationFrame, 1200, 3000, 1200);
        middleView.setZView(-2.5F); //-2.5是视图距离摄像机的距离
        middleView.setEnterAnimation(new MoveAction(1200).setZ(-2.5F).setAlpha(0F, 1F).build()); //透明度从0变成1
        middleView.setOutAnimation(new MoveAction(1200).setAlpha(1F, 0F).setZ(-2.5F).build()); //透明度从1变成0
        //右边
        rightView = new ActionLayer(actionDurationFrame, 1200, 3000, 1200);
        rightView.setZView(-2.5F); //-2.5是视图距离摄像机的距离
        rightView.setEnterAnimation(new MoveAction(1200).setZ(-2.5F).setAlpha(0F, 1F).build()); //透明度从0变成1
        rightView.setOutAnimation(new MoveAction(1200).setAlpha(1F, 0F).setZ(-2.5F).build()); //透明度从1变成0
    }

    /**
     * 释放
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        leftView.onDestroy();
        middleView.onDestroy();
        rightView.onDestroy();
    }
}
