/*
 * Runs a particle transition over the base transition: init builds a fixed-coordinate particle
 * system textured from the first bitmap only and starts it, and drawWiget then draws it each
 * frame. particles is assigned only in init, so init has to precede drawWiget and onDestroy.
 */
package transition;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.particle.ParticleType;
import com.prisario.mediasdk.module.opengl.particle.ParticleContext;
import com.prisario.mediasdk.module.opengl.particle.ParticleSystem;
import com.prisario.mediasdk.module.opengl.theme.action.BaseTransition;

import java.util.List;

import stay.StayAction2;

public class ParticleBurstAction extends BaseTransition {
    private ParticleSystem particles;


    public ParticleBurstAction(int totalTime, boolean isNoZaxis, int overlayTime, int backActionTime) {
        super( totalTime,
                1200,
                2500,
                1200);
        this.stayAction = new StayAction2(2500, true, 2.0f, 0.2f, 1.0f);

        this.isNoZaxis = isNoZaxis;

    }

    @Override
    public void drawWiget() {
        particles.draw();
    }

    @Override
    public void init(Bitmap leftbacksetBmp, Bitmap rightbacksetBmp, final List<Bitmap> bitmapList, int width,  int heigth) {
        super.init(leftbacksetBmp,rightbacksetBmp,bitmapList,width,heigth);

        // six fixed emitters along the left and right edges
        particles = (ParticleSystem) new ParticleContext(ParticleType.FIX_COORD, bitmapList.subList(0,1))
                .setEmission(10,new int[]{360,360,360,360,360,360})
                .setPositions(new float[][]{
                        {-0.85f,-0.85f},{-0.85f,0},{0.85f,-0.85f},
                        {-0.85f,0.85f},{0.85f,0},{0.85f,0.85f}})
                .build();
        particles.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        particles.onDestroy();
    }
}
