/*
 * Builds a five-layer picture transition with a particle backdrop on top of BaseTransition. The
 * constructor sets the whole picture's enter, stay and out motion. initWidget creates the five
 * ActionLayer objects with their own timings and entrance moves. init then gives each layer one
 * bitmap from the list and sizes and places it for the view's aspect ratio. drawWiget paints the
 * layers in a fixed order each frame, and onDestroy releases them all; initWidget has to run
 * before init, drawWiget or onDestroy, since those use the layers it creates.
 */
package app.theme.transition5;

import android.graphics.Bitmap;

import app.effect.particle.ParticleOverlayRenderer;
import app.effect.particle.SparkEmitter;
import app.theme.stay.StayAction2;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.BaseTransition;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.DelayedAnimation;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

public class FlipTransition extends BaseTransition {

    /**
     * The layers are null until initWidget assigns them; each one takes the bitmap at a fixed list
     * index in init.
     */
    private ActionLayer firstLayer, secondLayer, thirdLayer, fourthLayer, fifthLayer;
    private ParticleOverlayRenderer backdrop;

    public FlipTransition(int totalTime, boolean shake) {
        // The values 1200, 3000 and 1200 match the lengths given to the enter MoveAction, the
        // StayAction2 and the out MoveAction below, so the phases the base class is told about
        // agree with the animations it runs.
        super(totalTime, 1200, 3000, 1200, shake);
        stayAction = new StayAction2(3000, true, 2, 0.1f, 1);
        ((StayAction2) stayAction).setZ(0.0f);
        // The picture enters with a smoothed shift plus a Y-axis rotation from 270 to 360 degrees,
        // a quarter turn ending face-on.
        enterAnimation = new MoveAction(1200).translate(1, 0, 0, 0).rotate(AnimateInfo.ROTATION.Y_ANXIS_RE, 270, 360).setSmooth(true).build();
        outAnimation = new MoveAction(1200).setSmooth(true).build();
        backdrop = new ParticleOverlayRenderer(new SparkEmitter(0));
    }

    @Override
    public void drawWiget() {
        // Third to fifth are drawn before first and second, and the backdrop comes last, so
        // changing this order changes which layer is painted over which.
        thirdLayer.drawFrame();
        fourthLayer.drawFrame();
        fifthLayer.drawFrame();
        firstLayer.drawFrame();
        secondLayer.drawFrame();
        // The particle backdrop is skipped only during the ENTER status and is drawn in every
        // other status.
        if (getStatus() != ActionStatus.ENTER)
            backdrop.draw();
    }

    @Override
    public void init(Bitmap bitmap, Bitmap bitmap2, List<Bitmap> list, int width,
                     int height) {
        super.init(bitmap, bitmap2, list, width, height);

        // The list must hold at least six bitmaps (indexes 0 to 5); a shorter list makes a get
        // call throw IndexOutOfBoundsException partway through setup.
        firstLayer.init(list.get(0), width, height);
        // strip along the bottom edge
        pos = new float[]{-1.0f, -0.7f, -1.0f, -1.0f, 1.0f, -0.7f, 1.0f, -1.0f};
        // pos is an inherited field; its four x,y pairs run left-top, left-bottom, right-top,
        // right-bottom, giving a full-width band from y -1.0 up to -0.7.
        firstLayer.setVertex(pos);

        float scale = 1.5f;
        // Scale is 1.5 for portrait, 1.8 for landscape and back to 1.5 for square; e.g. 1920x1080
        // passes the first test, fails the equality test and keeps 1.8.
        if (width >= height) {
            scale = 1.8f;
            if (width == height) {
                scale = 1.5f;
            }
        }
        // py is 0.78 for landscape, 0.9 for portrait and 0.85 for square, and goes to
        // adjustScaling with an x value of 0.
        float py = 0.78f;
        if (width < height) {
            py = 0.9f;
        } else if(width == height){
            py = 0.85f;
        }
        secondLayer.init(list.get(1), width, height);
        secondLayer
                .adjustScaling(width, height, list.get(1)
                        .getWidth(), list
                                .get(1).getHeight(),
                        0,
                        py,
                        scale, scale);
        // For the third layer the square branch assigns the default again, so only portrait
        // differs: 5 instead of 4.
        scale = 4;
        if (width < height) {
            scale = 5;
        } else if(width == height){
            scale = 4;
        }
        thirdLayer.init(list.get(2), width, height);
        thirdLayer.adjustScaling(width, height, list.get(2).getWidth(), list.get(2)
                .getHeight(), -0.85f, -0.7f, scale, scale);

        scale = 4;
        if (width < height) {
            scale = 5;
        } else if(width == height){
            scale = 4;
        }
        // px is -0.75 landscape, -0.65 portrait and -0.7 square, paired with a fixed -0.65 as the
        // second placement value.
        float px = -0.75f;
        if (width < height) {
            px = -0.65f;
        } else if (width == height) {
            px = -0.7f;
        }
        fourthLayer.init(list.get(3), width, height);
        fourthLayer.adjustScaling(width, height, list.get(3)
                .getWidth(), list.get(3).getHeight(), px, -0.65f, scale, scale);

        // The fifth layer uses the largest scale values, 7 for landscape and square and 8 for
        // portrait.
        scale = 7;
        if (width < height) {
            scale = 8;
        } else if (width == height) {
            scale = 7;
        }
        // py is -0.6 landscape, -0.68 portrait and -0.62 square, paired with a fixed 0.8.
        py = -0.6f;
        if (width < height) {
            py = -0.68f;
        } else if(width == height){
            py = -0.62f;
        }
        fifthLayer.init(list.get(4), width, height);
        fifthLayer.adjustScaling(width, height, list.get(4)
                .getWidth(), list.get(4).getHeight(), 0.8f, py, scale, scale);
        // The sixth bitmap is the only one not tied to a layer; it becomes the particle backdrop's
        // texture.
        backdrop.setTexture(list.get(5));
    }

    @Override
    public void initWidget() {
        firstLayer = new ActionLayer(totalTime, 1200, 3000, 1200, true);
        firstLayer.setZView(-0.0f);
        // Only the second layer's entrance uses translate(0, 1, 0, 0); third to fifth use the
        // opposite sign with TOP orientation, and the first layer gets no enter animation here.
        secondLayer = new ActionLayer(totalTime, 1200, 3000, 1200, true);
        secondLayer.setZView(-0.0f);
        secondLayer.setEnterAnimation(
                new MoveAction(1200).setZ(-0.0f).setSmooth(true).translate(0, 1, 0, 0).build());

        // Adding 1000 to the enter phase and removing 1000 from the stay keeps enter plus stay at
        // 4200, the same as the 1200 + 3000 layers, while the 1000 delay matches the lengthened
        // entrance.
        thirdLayer = new ActionLayer(totalTime, 1200 + 1000, 2000, 1200, true);
        thirdLayer.setEnterAnimation(new DelayedAnimation(new MoveAction(1200).setOrientation(
                AnimateInfo.ORIENTATION.TOP).setDelay(1000).translate(0, -1, 0, 0).setZ(-0.0f)));
        thirdLayer.setZView(-0.0f);

        // Same scheme with 1500: enter 2700 plus stay 1500 is again 4200, and the delay is 1500.
        fourthLayer = new ActionLayer(totalTime, 1200 + 1500, 1500, 1200, true);
        fourthLayer.setEnterAnimation(new DelayedAnimation(new MoveAction(1200).setOrientation(
                AnimateInfo.ORIENTATION.TOP).setDelay(1500).translate(0, -1, 0, 0).setZ(-0.0f)));
        fourthLayer.setZView(-0.0f);

        fifthLayer = new ActionLayer(totalTime, 1200, 3000, 1200, true);
        fifthLayer.setEnterAnimation(
                new MoveAction(1200).setOrientation(AnimateInfo.ORIENTATION.TOP).setSmooth(true).translate(0, -1, 0, 0).setZ(-0.0f).build());
        fifthLayer.setZView(-0.0f);
    }

    @Override
    public void onDestroy() {
        // Each layer and the backdrop is released after the base class; all five layers must
        // exist, which needs initWidget to have run.
        super.onDestroy();
        firstLayer.onDestroy();
        secondLayer.onDestroy();
        thirdLayer.onDestroy();
        fourthLayer.onDestroy();
        fifthLayer.onDestroy();
        backdrop.onDestroy();
    }


}
