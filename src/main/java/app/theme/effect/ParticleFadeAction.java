/*
 * Defines a transition that adds an alpha-animated panel and a four-point particle effect on top
 * of BaseTransition. The constructor builds the panel with the same 1200/2500/1200 timing values
 * it passes to super. init binds the panel to the first theme bitmap and the particles to the
 * second. drawLast draws the panel and then the particles, and onDestroy releases base, panel and
 * particles in that order. init must run first, since drawLast and onDestroy dereference
 * particles, which is null until then.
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

public class ParticleFadeAction extends BaseTransition {
    private ActionLayer mainPanel;
    private ParticleSystem particles;

    public ParticleFadeAction(int duration, boolean isNoZaxis, int width, int height) {
        super(duration, 1200, 2500, 1200, true);
        stayAction = new StayAction2(2500, false, 1.0f, 0.2f, 1.2f);
        enterAnimation = new MoveAction(1200)
                .scale(1.2f, 1.2f)
                .smooth(true)
                .build();
        this.isNoZaxis = isNoZaxis;
        mainPanel = new ActionLayer(duration, 1200, 2500, 1200, true);
        mainPanel.setEnterAnimation(
                new MoveAction(1200)
                        .smooth(true)
                        .alpha(0, 1.0f)
                        .build());
    }

    @Override
    public void drawLast() {
        // The panel is drawn before the particles, and the inherited drawLast is not called here.
        mainPanel.drawFrame();
        particles.draw();
    }

    @Override
    public void init(Bitmap currentFrame, Bitmap nextFrame, List<Bitmap> themeBitmaps, int width, int height) {
        super.init(currentFrame, nextFrame, themeBitmaps, width, height);
        // pos is the inherited vertex field, read only after super.init has run.
        mainPanel.init(themeBitmaps.get(0), width, height);
        mainPanel.setVertex(pos);

        // Four corner anchors at ±0.8 and ±0.9, one for each entry of particleCount, giving 1440
        // particles in total.
        float[][] param = new float[][]{
                {-0.8f, -0.9f},
                {-0.8f, 0.9f},
                {0.8f, -0.9f},
                {0.8f, 0.9f}
        };
        int[] particleCount = new int[]{360, 360, 360, 360};
        // subList(1, 2) holds only the second bitmap, so at least two theme bitmaps are needed.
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
        particles.onDestroy();
    }
}
