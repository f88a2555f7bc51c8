/*
 * A themed layer that shows two pages, taken from the first two bitmaps, each held in a child
 * ActionLayer. The layer has its own enter, stay and exit move actions. initWidget creates both
 * children, and it must run before init, which loads each page, computes its corner vertices at
 * mirrored offsets and derives a per-step corner delta. During the STAY status, drawWiget moves
 * all corners forward or back by that delta in six alternating windows, so the pages pulse out and
 * back three times. It then pushes the corners to the children and draws front then back.
 */
package app.effects;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;
import config.AppConfig;
import stay.StayAction;

import java.util.List;

public class PageFlipTransition extends ActionLayer {

    private ActionLayer frontPage, backPage;
    private float[] frontCorners;
    private float[] backCorners;
    private int stepDuration;
    private float[] frontDelta;
    private float[] backDelta;

    public PageFlipTransition(int duration, int width, int height) {
        // The three timing values match the lengths of the enter, stay and exit actions built
        // below.
        super(duration, 1200, 1800, 1200);
        this.frontCorners = new float[8];
        this.backCorners = new float[8];
        // Frames in 500 ms, using integer arithmetic. At 30 fps this gives 15; at 25 fps
        // 12500/1000 truncates to 12.
        this.stepDuration = 500 * AppConfig.frameRate / 1000;
        this.frontDelta = new float[8];
        this.backDelta = new float[8];
        this.stayAction = new StayAction(1800, AnimateInfo.STAY.ROTATE_Z, width, height);
        // Enters spinning a full 360 degrees about Z. The exit below turns 90 degrees about the
        // reversed Y axis.
        this.enterAction = new MoveAction(1200).translate(-2.0f, 2.0f, 0.0f, 0.0f).rotate(AnimateInfo.ROTATION.Z_ANXIS, 0.0f, 360.0f).setSize(width, height).build();
        this.exitAction = new MoveAction(1200).translate(0.0f, 0.0f, 2.0f, 0.0f).rotate(AnimateInfo.ROTATION.Y_ANXIS_RE, 0.0f, 90.0f).build();
    }

    /**
     * Adds one delta to every coordinate of both pages. stepBack subtracts the same amounts, so
     * equal numbers of each return the corners to their start, up to float rounding.
     */
    private void stepForward() {
        for (int i = 0; i < this.frontCorners.length; i++) {
            frontCorners[i] = frontCorners[i] + this.frontDelta[i];
        }
        for (int i = 0; i < this.backCorners.length; i++) {
            this.backCorners[i] = this.backCorners[i] + this.backDelta[i];
        }
    }

    private void stepBack() {
        for (int i = 0; i < this.frontCorners.length; i++) {

            frontCorners[i] = frontCorners[i] - this.frontDelta[i];
        }
        for (int i = 0; i < this.backCorners.length; i++) {

            this.backCorners[i] = this.backCorners[i]- this.backDelta[i];
        }
    }

    /**
     * The target shifts each corner 0.02 in x and in y, with a sign that differs per corner. Each
     * delta is that 0.02 split over stepDuration steps. For example, a stepDuration of 15 gives
     * about 0.00133 per step, so 15 forward steps reach the target. start must hold at least eight
     * values.
     */
    private float[] computeDelta(float[] start) {
        float[] target = new float[]{
                start[0] - 0.02f, start[1] + 0.02f,
                start[2] - 0.02f, start[3] - 0.02f,
                start[4] + 0.02f, start[5] + 0.02f,
                start[6] + 0.02f, start[7] - 0.02f};
        float[] delta = new float[8];
        for (int i = 0; i < target.length; i++) {
            delta[i] = (target[i] - start[i]) / stepDuration;

        }
        return delta;
    }

    @Override
    public void drawWiget() {
        // Corners change only in STAY. In other phases the pages are drawn with whatever vertices
        // they last received.
        if (getStatus() == ActionStatus.STAY) {
            // Six consecutive windows, each stepDuration long from enterTime, alternate forward
            // and back, and they use the same units as currentTime. If one call occurs per unit,
            // each window applies stepDuration steps, so the corners end where they began. After
            // the sixth window nothing moves.
            if (this.currentTime < (this.enterTime + this.stepDuration)) {
                stepForward();
            } else if (this.currentTime < (this.stepDuration * 2) + this.enterTime) {
                stepBack();
            } else if (this.currentTime < (this.stepDuration * 3) + this.enterTime) {
                stepForward();
            } else if (this.currentTime < (this.stepDuration * 4) + this.enterTime) {
                stepBack();
            } else if (this.currentTime < (this.stepDuration * 5) + this.enterTime) {
                stepForward();
            } else if (this.currentTime < (this.stepDuration * 6) + this.enterTime) {
                stepBack();
            }
            // Vertices are pushed on every STAY frame, including frames after the six windows,
            // when they are unchanged.
            this.frontPage.setVertex(this.frontCorners);
            this.backPage.setVertex(this.backCorners);
        }
        this.frontPage.drawFrame();
        this.backPage.drawFrame();
    }

    @Override
    public void init(Bitmap bitmapAction, Bitmap grayBG, List<Bitmap> bitmapList, int width, int height) {
        super.init(bitmapAction, grayBG, bitmapList, width, height);
        // frontPage and backPage must already exist from initWidget, and bitmapList must hold at
        // least two bitmaps.
        this.frontPage.init(bitmapList.get(0), width, height);
        float scale;
        // Portrait and square outputs use 3.0 and landscape uses 2.0. The same scale is applied to
        // both pages.
        if (width <= height) {
            scale = 3.0f;
        } else {
            scale = 2.0f;
        }
        // The -0.7 and 0.7 offsets place the two pages at mirrored positions. Each delta is
        // derived from these starting corners, so replacing the corners also needs a fresh delta.
        this.frontCorners = this.frontPage.computeVertex(width, height, bitmapList.get(0).getWidth(), bitmapList.get(0).getHeight(), AnimateInfo.ORIENTATION.BOTTOM, -0.7f, scale);
        this.frontDelta = computeDelta(this.frontCorners);
        this.backPage.init(bitmapList.get(1), width, height);
        this.backCorners = this.backPage.computeVertex(width, height, bitmapList.get(1).getWidth(), bitmapList.get(1).getHeight(), AnimateInfo.ORIENTATION.BOTTOM, 0.7f, scale);
        this.backDelta = computeDelta(this.backCorners);
    }

    @Override
    public void initWidget() {
        // Each child lasts totalDuration, with its own enter and exit moves along Z at 0, separate
        // from the outer layer's actions.
        this.frontPage = new ActionLayer(this.totalDuration, 1200, 3000, 1200, true);
        this.frontPage.setZView(0.0f);
        this.frontPage.setEnterAnimation(new MoveAction(1200).enableZ(true).setZ(0.0f).translate(0.0f, 1.0f, 0.0f, 0.0f).build());
        this.frontPage.setOutAnimation(new MoveAction(1200).translate(0.0f, 0.0f, 0.0f, 1.0f).enableZ(true).setZ(0.0f).build());
        this.backPage = new ActionLayer(this.totalDuration, 1200, 3000, 1200, true);
        this.backPage.setZView(0.0f);
        this.backPage.setEnterAnimation(new MoveAction(1200).enableZ(true).setZ(0.0f).translate(0.0f, 1.0f, 0.0f, 0.0f).build());
        this.backPage.setOutAnimation(new MoveAction(1200).translate(0.0f, 0.0f, 0.0f, 1.0f).enableZ(true).setZ(0.0f).build());
    }

    @Override
    public void onDestroy() {
        // Releases this layer's resources and then both child pages.
        super.onDestroy();
        this.frontPage.onDestroy();
        this.backPage.onDestroy();
    }
}
