/*
 * Builds a theme scene with a SPRING_Y stay, two images that slide in from opposite sides and fade
 * out, and a layer of three textured particles. The particle renderer is created with the scene
 * and filled in init from the third to fifth bitmaps. drawWiget draws it after both image layers,
 * so the particles lie on top. initWidget must run before init, because init configures the layers
 * it creates.
 */
package app.theme.particle;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;
import animation.StayAction;

import java.util.List;

public class SpringThemeAction extends ActionLayer {

    private ActionLayer leftAction, rightAction;
    private TextureParticleRenderer particles;

    public SpringThemeAction(int duration, int width, int height) {
        // The lengths match the 1200 ms enter, 1800 ms stay and 1200 ms out animations built
        // below.
        super(duration, 1200, 1800, 1200);

        stayAnimation = new StayAction(1800, AnimateInfo.STAY.SPRING_Y);

        enterAnimation = new MoveAction(1200)
                .translate(-2.0f, -2.0f, 0, 0)
                .rotate(AnimateInfo.ROTATION.Z_ANXIS, 0, 360f)
                .viewSize(width, height).build();

        outAnimation = new MoveAction(1200)
                .translate(0f, 0f, 2f, 2f)
                .rotate(AnimateInfo.ROTATION.Z_ANXIS, 0, 180f)
                .viewSize(width, height).build();

        particles = new TextureParticleRenderer();
    }

    @Override
    public void drawWiget() {
        leftAction.drawFrame();
        rightAction.drawFrame();
        // Drawn last so the particles overlay both images.
        particles.draw();
    }

    @Override
    public void init(Bitmap bottomBitmap, Bitmap topBitmap, List<Bitmap> bitmaps, int width, int height) {
        super.init(bottomBitmap, topBitmap, bitmaps, width, height);

        // Left scale is 3.5 for portrait, 3 for square and 2 for landscape; the left image uses
        // offset -0.6 and the right image mirrors it at 0.6.
        float leftScale = width < height ? 3.5f : (width == height ? 3f : 2f);
        leftAction.init(bitmaps.get(0), width, height);
        leftAction.adjustScaling(width, height, bitmaps.get(0).getWidth(), bitmaps.get(0).getHeight(), -0.6f, 0.8f, leftScale, leftScale);

        // Square views get the largest right scale, 4; portrait and landscape both use 3.
        float rightScale = width < height ? 3f : (width == height ? 4f : 3f);
        rightAction.init(bitmaps.get(1), width, height);
        rightAction.adjustScaling(width, height, bitmaps.get(1).getWidth(), bitmaps.get(1).getHeight(), 0.6f, 0.8f, rightScale, rightScale);

        // subList(2, 5) needs at least five bitmaps and passes exactly three, one texture per
        // particle.
        particles.loadBitmaps(bitmaps.subList(2, 5));
    }

    @Override
    public void initWidget() {
        // The images enter from -1 and from 1 on x, and both fade alpha from 1 to 0 on exit.
        leftAction = new ActionLayer(duration, 1200, 0, 1200, true);
        leftAction.setEnterAnimation(new MoveAction(1200)
                .translate(-1f, 0f, 0f, 0f)
                .widget(true).zView(0f).build());
        leftAction.setOutAnimation(new MoveAction(1200).alpha(1f, 0)
                .widget(true).zView(0f).build());
        leftAction.setZView(0f);

        rightAction = new ActionLayer(duration, 1200, 0, 1200, true);
        rightAction.setEnterAnimation(new MoveAction(1200)
                .translate(1f, 0f, 0f, 0f)
                .widget(true).zView(0f).build());
        rightAction.setOutAnimation(new MoveAction(1200).alpha(1f, 0)
                .widget(true).zView(0f).build());
        rightAction.setZView(0f);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        leftAction.onDestroy();
        rightAction.onDestroy();
        // Also deletes the particle program and textures.
        particles.onDestroy();
    }

}
