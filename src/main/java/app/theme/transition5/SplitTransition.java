/*
 * Sets up a five-layer transition with a particle backdrop in which three small layers keep moving
 * through the whole stay instead of having only an entrance. The constructor uses the
 * four-argument BaseTransition constructor, a pure Y-axis rotation for the picture's entrance, and
 * sets isNoZaxis. initWidget creates the layers with staggered enter phases of 500, 1000 and 1500.
 * init hands out the six bitmaps, but not in field order: list index 2 goes to fifthLayer, 3 to
 * thirdLayer and 4 to fourthLayer. initWidget must run before init, drawWiget and onDestroy.
 */
package app.theme.transition5;

import android.graphics.Bitmap;

import app.effect.particle.ParticleOverlayRenderer;
import app.effect.particle.SparkEmitter;
import app.theme.stay.StayAction2;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.BaseTransition;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

public class SplitTransition extends BaseTransition {

    private ActionLayer firstLayer, secondLayer, thirdLayer, fourthLayer, fifthLayer;
    private ParticleOverlayRenderer backdrop;

    public SplitTransition(int totalTime) {
        // 1200, 3000 and 1200 match the enter MoveAction, StayAction2 and out MoveAction lengths
        // set below.
        super(totalTime, 1200, 3000, 1200);
        stayAction = new StayAction2(3000, true, 2, 0.1f, 1);
        ((StayAction2) stayAction).setZ(0.0f);
        // Unlike the other transitions here, the entrance is only a Y-axis rotation from 270 to
        // 360 degrees, with no translate.
        enterAnimation =
                new MoveAction(1200).rotate(AnimateInfo.ROTATION.Y_ANXIS, 270, 360).setSmooth(true).build();
        // isNoZaxis is an inherited flag set only by this transition in this package.
        isNoZaxis = true;
        outAnimation = new MoveAction(1200).setSmooth(true).build();
        // The emitter is built with 1 here where the other transitions pass 0.
        backdrop = new ParticleOverlayRenderer(new SparkEmitter(1));
    }

    @Override
    public void drawWiget() {
        // Second is drawn before first here, the reverse of the other transitions, and the
        // backdrop comes last.
        thirdLayer.drawFrame();
        fourthLayer.drawFrame();
        fifthLayer.drawFrame();
        secondLayer.drawFrame();
        firstLayer.drawFrame();
        // Backdrop is drawn in every status except ENTER.
        if (getStatus() != ActionStatus.ENTER)
            backdrop.draw();

    }

    @Override
    public void init(Bitmap bitmap, Bitmap bitmap2, List<Bitmap> list, int width,
                     int height) {
        super.init(bitmap, bitmap2, list, width, height);

        // Needs at least six bitmaps in the list, indexes 0 to 5.
        firstLayer.init(list.get(0), width, height);
        // strip along the top edge
        pos = new float[]{-1.0f, 1.0f, -1.0f, 0.7f, 1.0f, 1.0f, 1.0f, 0.7f};
        // pos is inherited; the pairs left-top, left-bottom, right-top, right-bottom give a
        // full-width band from y 1.0 down to 0.7.
        firstLayer.setVertex(pos);


        // Scale is 4 in every case, since the portrait branch assigns the same value.
        float scale = 4;
        if (width < height) {
            scale = 4;
        }
        // Landscape 0.7, portrait 0.75, square 0.78.
        float py = 0.7f;
        if (width < height) {
            py = 0.75f;
        } else if (width == height) {
            py = 0.78f;
        }
        secondLayer.init(list.get(1), width, height);
        secondLayer
                .adjustScaling(width, height, list.get(1)
                        .getWidth(), list
                                .get(1).getHeight(),
                        0,
                        py,
                        scale, scale);
        // The three moving layers share scale 4 landscape, 7 portrait and 5 square, and the same y
        // of -1.4; only x differs (-0.7, -0.6, 0.7).
        scale = 4;
        if (width < height) {
            scale = 7;
        } else if (width == height) {
            scale = 5;
        }
        fifthLayer.init(list.get(2), width, height);
        fifthLayer.adjustScaling(width, height, list.get(2).getWidth(), list.get(2)
                .getHeight(), -0.7f, -1.40f, scale, scale);
        scale = 4;
        if (width < height) {
            scale = 7;
        } else if (width == height) {
            scale = 5;
        }
        thirdLayer.init(list.get(3), width, height);
        thirdLayer.adjustScaling(width, height, list.get(3).getWidth(), list.get(3)
                .getHeight(), -0.6f, -1.4f, scale, scale);
        scale = 4;
        if (width < height) {
            scale = 7;
        } else if (width == height) {
            scale = 5;
        }
        fourthLayer.init(list.get(4), width, height);
        fourthLayer.adjustScaling(width, height, list.get(4)
                .getWidth(), list.get(4).getHeight(), 0.7f, -1.4f, scale, scale);
        // Bitmap 5 textures the backdrop.
        backdrop.setTexture(list.get(5));
    }

    @Override
    public void initWidget() {
        firstLayer = new ActionLayer(totalTime, 1200, 3000, 1200, true);
        firstLayer.setZView(-0.0f);
        secondLayer = new ActionLayer(totalTime, 1200, 3000, 1200, true);
        secondLayer.setZView(-0.0f);
        secondLayer.setEnterAnimation(
                new MoveAction(1200).setZ(-0.0f).setSmooth(true).translate(0, 1, 0, 0).build());
        // Enter phases 500, 1000 and 1500 for the fifth, third and fourth layers stagger their
        // starts by 500, each with a 2000 stay.
        fifthLayer = new ActionLayer(totalTime, 500, 2000, 1200, true);
        // The stay action is a MoveAction lasting the whole totalTime with translate(0, 2.5f, 0,
        // -1.5f), shared in form by all three moving layers.
        fifthLayer.setStayAction(new MoveAction(totalTime)
                .setZ(0).setSmooth(true).translate(0, 2.5f, 0, -1.5f).build());
        fifthLayer.setZView(-0.0f);

        thirdLayer = new ActionLayer(totalTime, 1000, 2000, 1200, true);
        thirdLayer.setStayAction(new MoveAction(totalTime)
                .setZ(0).setSmooth(true).translate(0, 2.5f, 0, -1.5f).build());
        thirdLayer.setZView(-0.0f);

        fourthLayer = new ActionLayer(totalTime, 1500, 2000, 1200, true);
        fourthLayer.setStayAction(new MoveAction(totalTime)
                .setZ(0).setSmooth(true).translate(0, 2.5f, 0, -1.5f).build());
        fourthLayer.setZView(-0.0f);
    }

    @Override
    public void onDestroy() {
        // All five layers and the backdrop are released, so initWidget must have created the
        // layers.
        super.onDestroy();
        firstLayer.onDestroy();
        secondLayer.onDestroy();
        fifthLayer.onDestroy();
        thirdLayer.onDestroy();
        fourthLayer.onDestroy();
        backdrop.onDestroy();
    }

}
