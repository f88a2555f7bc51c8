/*
 * Combines a full-screen background layer with the spinning particle sprites for one media item.
 * The transition enters with a translate plus a 360° Z rotation, stays with a Z rotation, and
 * leaves with a translate plus a 90° Y rotation. initWidget builds the background layer, init
 * loads its image and the particle textures, and drawWiget paints the background and then the
 * particles.
 */
package app.theme9;

import android.graphics.Bitmap;

import app.action.StayAction;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

public class SpinTransition extends ActionLayer {
    private ParticleRenderer particleEffect;

    private ActionLayer backgroundScene;

    public SpinTransition(int delay, int contentWith, int contentHeight) {
        // The three durations match the 1200 ms enter, 1800 ms stay and 1200 ms out animations
        // built below.
        super(delay, 1200, 1800, 1200);
        stayAnimation = new StayAction(1800, AnimateInfo.STAY.ROTATE_Z, contentWith, contentHeight);
        enterAnimation = new MoveAction(1200).translate(-2f, 2f, 0f, 0f)
                .rotate(AnimateInfo.ROTATION.Z_ANXIS, 0, 360)
                .setContentSize(contentWith, contentHeight).build();
        outAnimation = new MoveAction(1200).translate(0f, 0f, 2f, 0f)
                .rotate(AnimateInfo.ROTATION.Y_ANXIS_RE, 0, 90)
                .build();
        particleEffect = new ParticleRenderer();
    }

    @Override
    public void drawWiget() {
        backgroundScene.drawFrame();
        particleEffect.draw();
    }

    @Override
    public void init(Bitmap currentBitmap, Bitmap nextBitmap, List<Bitmap> images, int width, int height) {
        super.init(currentBitmap, nextBitmap, images, width, height);
        float endScaleX = 2.0f;
        float endScaleY = 2.0f;
        float startScaleX = 0.4f;
        float startScaleY = 0.7f;
        // Portrait and square views use smaller end scales (1.5 instead of 2.0) and different
        // start scales than landscape.
        if (width <= height) {
            endScaleX = 1.5f;
            endScaleY = 1.5f;
            startScaleX = 0.1f;
            startScaleY = 0.8f;
        }
        // backgroundScene exists only after initWidget, so initWidget must have run before this
        // line and before drawWiget.
        backgroundScene.init(images.get(0), width, height);
        backgroundScene.adjustScaling(width, height, images.get(0).getWidth(), images.get(0).getHeight(),
                startScaleX, startScaleY, endScaleX, endScaleY);
        // Image 0 is the background and images 1 and 2 are the particle textures, so at least
        // three images are needed. The end index of subList is exclusive.
        particleEffect.loadTextures(images.subList(1, 3));

    }

    @Override
    public void initWidget() {

        backgroundScene = new ActionLayer(duration, 1200, 3000, 1200, true);
        backgroundScene.setZView(0);
        backgroundScene.setEnterAnimation(new MoveAction(1200).setBackground(true).setZ(0).translate(0, 1, 0, 0).build());
        backgroundScene.setOutAnimation(new MoveAction(1200).translate(0, 0, 0, 1).setBackground(true).setZ(0).build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        backgroundScene.onDestroy();
        particleEffect.onDestroy();
    }
}
