/*
 * Defines a transition that layers a particle effect over the inherited BaseTransition behaviour.
 * The constructor sets the stay and enter animations. init builds and starts a particle system
 * from the first theme bitmap at six fixed anchor points, drawWiget draws it each frame, and
 * onDestroy releases the base before the particles. The particles field stays null until init
 * runs, so init must come before any draw or destroy call.
 */
package app.theme.effect;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.particle.ParticleType;
import com.prisario.mediasdk.module.opengl.particle.ParticleContext;
import com.prisario.mediasdk.module.opengl.particle.ParticleSystem;

import java.util.List;

import com.prisario.mediasdk.module.opengl.theme.action.BaseTransition;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import animation.StayAction2;

public class ParticleBurstAction extends BaseTransition {
    private ParticleSystem particles;

    public ParticleBurstAction(int duration, boolean isNoZaxis, int width, int height) {
        super(duration, 1200, 2500, 1200, true);
        stayAction = new StayAction2(2500, false, 1.0f, 0.2f, 1.2f);
        enterAnimation = new MoveAction(1200)
                .scale(1.2f, 1.2f)
                .smooth(true)
                .build();
        this.isNoZaxis = isNoZaxis;
    }

    @Override
    public void drawWiget() {
        particles.draw();
    }

    @Override
    public void init(Bitmap currentFrame, Bitmap nextFrame, List<Bitmap> themeBitmaps, int width, int height) {
        super.init(currentFrame, nextFrame, themeBitmaps, width, height);
        // Six anchor pairs, matched by index with particleCount; every value lies within -1 to 1,
        // with four pairs near the corners and two with a first value of 0.
        float[][] param = new float[][]{
                {-0.8f, -0.9f},
                {-0.8f, 0.9f},
                {0.0f, 0.7f},
                {0.0f, -0.7f},
                {0.8f, -0.9f},
                {0.8f, 0.9f}
        };
        // 320 particles at each outer anchor and 400 at the two middle ones, 2080 in total.
        int[] particleCount = new int[]{320, 320, 400, 400, 320, 320};
        // subList(0, 1) is a one-element view, so themeBitmaps must hold at least one bitmap or
        // this throws IndexOutOfBoundsException.
        particles = (ParticleSystem) new ParticleContext(ParticleType.FIX_COORD, themeBitmaps.subList(0, 1))
                .setCounts(particleCount)
                .setPositions(param)
                .build();
        particles.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        particles.onDestroy();
    }
}
