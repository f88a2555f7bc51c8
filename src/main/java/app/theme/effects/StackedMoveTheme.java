/*
 * Builds a transition from four ActionLayers, one per face bitmap, each with its own enter, stay
 * and out animations and timings. The constructor fixes the animations and picks shake offsets by
 * aspect: width equal to, less than, or greater than height. init loads bitmaps 0 to 3 into the
 * layers and scales each with aspect-specific numbers, so faceBitmapList needs at least four
 * entries. Each frame, drawWiget draws the layers in order from first to fourth.
 */
package app.theme.effects;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.BaseTransition;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.DelayedAnimation;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.TimedAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import stayaction.ShakeStayAction;
import stayaction.StayAction2;

import java.util.List;

public class StackedMoveTheme extends BaseTransition{
    private ActionLayer firstAction;
    private ActionLayer secondAction;
    private ActionLayer thirdAction;
    private ActionLayer fourthAction;
    public StackedMoveTheme(int desireType,boolean isNoZaxis,int widthSize, int heightSize) {
        // The 1200 and 2500 values match the enter and out MoveAction durations and the stay
        // length set just below.
        super(desireType, 1200, 2500, 1200);

        // stayAction, enterAnimation, outAnimation and isNoZaxis are inherited fields set for the
        // transition itself.
        stayAction = new StayAction2(2500, true, 2f, 0.1f, 1.0f);

        enterAnimation = new TimedAnimation(new MoveAction(1200).setTranslate(-2.0f, 0.0f, 0.0f, 0.0f).setOrientation(AnimateInfo.ORIENTATION.LEFT));

        outAnimation = new TimedAnimation(new MoveAction(1200).setTranslate(0.0f, 0.0f, 2.0f, 0.0f).setOrientation(AnimateInfo.ORIENTATION.LEFT));

        this.isNoZaxis = isNoZaxis;

        // Uses the same timings and the same two animations as the transition's own, with no stay
        // action set here.
        this.firstAction = new ActionLayer(desireType,1200, 2500, 1200, true);
        this.firstAction.setEnterAnimation(new TimedAnimation(new MoveAction(1200).setTranslate(-2.0f, 0.0f, 0.0f, 0.0f).setOrientation(AnimateInfo.ORIENTATION.LEFT)));
        this.firstAction.setOutAnimation(new TimedAnimation(new MoveAction(1200).setTranslate(0.0f, 0.0f, 2.0f, 0.0f).setOrientation(AnimateInfo.ORIENTATION.LEFT)));
        this.firstAction.setZView(0.0f);

        // Starts 1200 earlier than the others and has no stay phase; its 1700 enter time equals
        // the 500 delay plus the 1200 move.
        this.secondAction = new ActionLayer(desireType - 1200,1700, 0, 1200, true);
        this.secondAction.setEnterAnimation(new DelayedAnimation(new MoveAction(1200).setOrientation(AnimateInfo.ORIENTATION.TOP).setTranslate(0.0f, -1.0f, 0.0f, 0.0f).setDelay(500).setSmooth(true)));
        this.secondAction.setZView(0.0f);
        // Fades alpha from 1 to 0 on exit; the third and fourth layers use the same exit.
        this.secondAction.setOutAnimation(new MoveAction(1200).setZ(0.0f).setSmooth(true).setAlpha(1.0f, 0.0f).build());


        // Enters with a smooth move and stays with a shake whose offsets come from the aspect
        // checks below.
        this.thirdAction = new ActionLayer(desireType, 1200, 3000, 1200, true);
        this.thirdAction.setEnterAnimation(new MoveAction(1200).setTranslate(-1.0f, 0.0f, 0.0f, 0.0f).setSmooth(true).build());
        this.thirdAction.setZView(0.0f);
        float wOne = -0.8f;
        float wTwo = -0.75f;
        // Offsets are -0.77 and -0.75 for square, -0.8 and -0.75 for portrait, and -0.8 and -0.65
        // for landscape; init passes the same pairs to this layer's adjustScaling.
        if (widthSize == heightSize) {
            wOne = -0.77f;
        } else if (widthSize < heightSize) {
            wTwo = -0.75f;
        } else {
            wTwo = -0.65f;
        }
        this.thirdAction.setOutAnimation(new MoveAction(1200).setZ(0.0f).setSmooth(true).setAlpha(1.0f, 0.0f).build());
        this.thirdAction.setStayAction(new ShakeStayAction(2500,widthSize, heightSize, wOne, wTwo));

        this.fourthAction = new ActionLayer(desireType, 1200, 3000, 1200, true);
        this.fourthAction.setEnterAnimation(new MoveAction(1200).setTranslate(1.0f, 0.0f, 0.0f, 0.0f).setSmooth(true).build());
        this.fourthAction.setZView(0.0f);
        float wfthOne, wfthTwo;
        // Offsets are 0.82 and 0.4 for square, 0.75 and -0.3 for portrait, and 0.88 and 0.4 for
        // landscape, matching what init passes to this layer's adjustScaling.
        if (widthSize == heightSize) {
            wfthOne = 0.82f;
        } else if (widthSize < heightSize) {
            wfthOne = 0.75f;
        } else {
            wfthOne = 0.88f;
        }
        if (widthSize == heightSize) {
            wfthTwo = 0.4f;
        } else if (widthSize < heightSize) {
            wfthTwo = -0.3f;
        } else {
            wfthTwo = 0.4f;
        }
        this.fourthAction.setOutAnimation(new MoveAction(1200).setZ(0.0f).setSmooth(true).setAlpha(1.0f, 0.0f).build());
        this.fourthAction.setStayAction(new ShakeStayAction(2500,widthSize, heightSize, wfthOne, wfthTwo));
    }

    @Override
    public void drawWiget() {
        this.firstAction.drawFrame();
        this.secondAction.drawFrame();
        this.thirdAction.drawFrame();
        this.fourthAction.drawFrame();
    }
    @Override
    public void init(Bitmap preBitmap, Bitmap nextBitmap, List<Bitmap> faceBitmapList, int widthSize, int heightSize) {
        // super.init runs first; the first layer then takes its vertices from the inherited pos
        // instead of going through adjustScaling.
        super.init(preBitmap, nextBitmap, faceBitmapList, widthSize, heightSize);
        this.firstAction.init(faceBitmapList.get(0), widthSize, heightSize);
        this.firstAction.setVertex(this.pos);
        // f and f2 get identical values: 3 for square, 1.5 for portrait and 4 for landscape.
        float f, f2;
        if (widthSize == heightSize) {
            f = 3.0f;
        } else if (widthSize < heightSize) {
            f = 1.5f;
        } else {
            f = 4.0f;
        }
        if (widthSize == heightSize) {
            f2 = 3.0f;
        } else if (widthSize < heightSize) {
            f2 = 1.5f;
        } else {
            f2 = 4.0f;
        }
        // wOne is 0.6 for square and landscape and 0 for portrait; wTwo is 0.8 except for
        // landscape, which uses 0.7.
        float wOne;
        if (widthSize == heightSize) {
            wOne = 0.6f;
        } else if (widthSize < heightSize) {
            wOne = 0.0f;
        } else {
            wOne = 0.6f;
        }
        float wTwo;
        if (widthSize == heightSize) {
            wTwo = 0.8f;
        } else if (widthSize < heightSize) {
            wTwo = 0.8f;
        } else {
            wTwo = 0.7f;
        }
        this.secondAction.init(faceBitmapList.get(1), widthSize, heightSize);
        // Scales the second layer from the output size, its bitmap's own size, the two offsets and
        // the two factors.
        this.secondAction.adjustScaling(widthSize, heightSize, faceBitmapList.get(1).getWidth(), faceBitmapList.get(1).getHeight(), wOne, wTwo, f, f2);
        // Both factors are 7 for square and 6 otherwise, so the swapped order passed to
        // adjustScaling below gives the same values.
        float thrOne;
        if (widthSize == heightSize) {
            thrOne = 7.0f;
        } else if (widthSize < heightSize) {
            thrOne = 6.0f;
        } else {
            thrOne = 6.0f;
        }
        float thrTwo;
        if (widthSize == heightSize) {
            thrTwo = 7.0f;
        } else if (widthSize < heightSize) {
            thrTwo = 6.0f;
        } else {
            thrTwo = 6.0f;
        }
        float wThrOne;
        if (widthSize == heightSize) {
            wThrOne = -0.77f;
        } else if (widthSize < heightSize) {
            wThrOne = -0.8f;
        } else {
            wThrOne = -0.8f;
        }
        float wThrTwo;
        if (widthSize == heightSize) {
            wThrTwo = -0.75f;
        } else if (widthSize < heightSize) {
            wThrTwo = -0.75f;
        } else {
            wThrTwo = -0.65f;
        }
        this.thirdAction.init(faceBitmapList.get(2), widthSize, heightSize);
        this.thirdAction.adjustScaling(widthSize, heightSize, faceBitmapList.get(2).getWidth(), faceBitmapList.get(2).getHeight(), wThrOne, wThrTwo, thrTwo, thrOne);
        // Only portrait uses a factor of 8; square and landscape pass 0 for both.
        float fthOne;
        if (widthSize == heightSize) {
            fthOne = 0.0f;
        } else if (widthSize < heightSize) {
            fthOne = 8.0f;
        } else {
            fthOne = 0.0f;
        }
        float fthTwo;
        if (widthSize == heightSize) {
            fthTwo = 0.0f;
        } else if (widthSize < heightSize) {
            fthTwo = 8.0f;
        } else {
            fthTwo = 0.0f;
        }
        float wfthOne;
        if (widthSize == heightSize) {
            wfthOne = 0.82f;
        } else if (widthSize < heightSize) {
            wfthOne = 0.75f;
        } else {
            wfthOne = 0.88f;
        }
        float wfthTwo;
        if (widthSize == heightSize) {
            wfthTwo = 0.4f;
        } else if (widthSize < heightSize) {
            wfthTwo = -0.3f;
        } else {
            wfthTwo = 0.4f;
        }
        this.fourthAction.init(faceBitmapList.get(3), widthSize, heightSize);
        this.fourthAction.adjustScaling(widthSize, heightSize, faceBitmapList.get(3).getWidth(), faceBitmapList.get(3).getHeight(), wfthOne, wfthTwo, fthOne, fthTwo);
    }

    /**
     * The base transition is released first, then each layer in draw order.
     */
    @Override
    public void onDestroy() {
        // All four layers are destroyed here.
        super.onDestroy();
        this.firstAction.onDestroy();
        this.secondAction.onDestroy();
        this.thirdAction.onDestroy();
        this.fourthAction.onDestroy();
    }
}
