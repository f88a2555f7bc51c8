/*
 * Defines a transition that combines two animated panels and a four-point particle effect with
 * BaseTransition, using the four-argument super constructor without the boolean flag. The main
 * panel fades in through an alpha animation over the first theme bitmap. The side panel uses a
 * scale animation over the second bitmap, which the particle system also uses. init wires the
 * panels and particles to the bitmaps and screen size, and drawLast draws the inherited content
 * first and then the main panel, side panel and particles. onDestroy releases them in that same
 * order, and init must come before drawing or destroying because particles is null until it runs.
 */
package app.theme.effect;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.particle.ParticleType;
import com.prisario.mediasdk.module.opengl.particle.ParticleContext;
import com.prisario.mediasdk.module.opengl.particle.ParticleSystem;

import java.util.List;

import com.prisario.mediasdk.module.opengl.theme.action.BaseTransition;
import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import animation.StayAction2;

public class ParticleZoomAction extends BaseTransition {

    private ActionLayer mainPanel;
    private ActionLayer sidePanel;
    private ParticleSystem particles;

    public ParticleZoomAction(int duration, boolean isNoZaxis, int width, int height) {
        super(duration, 1200, 2500, 1200);
        stayAction = new StayAction2(2500, false, 1.0f, 0.2f, 1.2f);
        enterAnimation = new MoveAction(1200)
                .scale(1.2f, 1.2f)
                .smooth(true)
                .rotate(0.0f)
                .build();
        this.isNoZaxis = isNoZaxis;
        mainPanel = new ActionLayer(duration, 1200, 2500, 1200, true);
        mainPanel.setEnterAnimation(
                new MoveAction(1200)
                        .smooth(true)
                        .alpha(0, 1.0f)
                        .build());
        sidePanel = new ActionLayer(duration, 1200, 2500, 1200, true);
        // Its scale arguments are 0.01 and 1.0, with keyframes added at 0.0 and 1.0.
        sidePanel.setEnterAnimation(
                new MoveAction(1200)
                        .smooth(true)
                        .scale(0.01f, 1.0f)
                        .addKeyframe(0.0f)
                        .addKeyframe(1.0f)
                        .build());

    }

    @Override
    public void drawLast() {
        super.drawLast();
        mainPanel.drawFrame();
        sidePanel.drawFrame();
        particles.draw();
    }

    @Override
    public void init(Bitmap currentFrame, Bitmap nextFrame, List<Bitmap> themeBitmaps, int width, int height) {
        super.init(currentFrame, nextFrame, themeBitmaps, width, height);
        mainPanel.init(themeBitmaps.get(0), width, height);
        mainPanel.setVertex(pos);

        // minRatio is 1.0 only for portrait sizes: 1080x1920 gives 1.0, while 1920x1080 or a
        // square 1080x1080 gives 1.2.
        float minRatio = (width < height ? 1.0f : 1.2f);
        sidePanel.init(themeBitmaps.get(1), width, height);
        // The side panel is scaled against its own bitmap's size, with 0.0 and 0.85 as the
        // position pair and minRatio for both axes.
        sidePanel.adjustScaling(width, height,
                themeBitmaps.get(1).getWidth(), themeBitmaps.get(1).getHeight(),
                0.0f, 0.85f,
                minRatio, minRatio);

        // Anchors sit at ±0.9 on both axes, slightly further out than the ±0.8 x values in the
        // other particle transitions, and each is paired with a count of 360.
        float[][] param = new float[][]{
                {-0.9f, -0.9f},
                {-0.9f, 0.9f},
                {0.9f, -0.9f},
                {0.9f, 0.9f}
        };
        int[] particleCount = new int[]{360, 360, 360, 360};
        // Reads index 1 like the side panel, so themeBitmaps needs at least two entries.
        particles = (ParticleSystem) new ParticleContext(ParticleType.FIX_COORD, themeBitmaps.subList(1, 2))
                .setCounts(particleCount)
                .setPositions(param)
                .build();
        particles.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mainPanel.onDestroy();
        sidePanel.onDestroy();
        particles.onDestroy();
    }
}
