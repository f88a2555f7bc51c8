/*
 * Combines the base set-up of DoubleLayerAction and ZoomLayerAction (a 1.2 scale enter move over
 * 1200 and a stay action with false and 1.2f) with a sparse particle effect. init builds a
 * fixed-coordinate particle system from the first bitmap and starts it, and drawWiget draws it
 * each frame. particles exists only after init, so init must precede drawWiget and onDestroy.
 */
package transition;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.particle.ParticleType;
import com.prisario.mediasdk.module.opengl.particle.ParticleContext;
import com.prisario.mediasdk.module.opengl.particle.ParticleSystem;
import com.prisario.mediasdk.module.opengl.theme.action.BaseTransition;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;

import java.util.List;

import stay.StayAction2;

public class SparseParticleAction extends BaseTransition {
    private ParticleSystem particles;


    public SparseParticleAction(int totalTime, boolean isNoZaxis, int overlayTime, int backActionTime) {
        super( totalTime,
                1200,
                2500,
                1200,
                true);
        this.stayAction = new StayAction2(2500, false, 1.0f, 0.2f, 1.2f);
        this.enterAnimation = new MoveAction(1200)
                .scale(1.2f,1.2f)
                .setInterpolated(true)
                .build();
        this.isNoZaxis = isNoZaxis;

    }

    @Override
    public void drawWiget() {
        particles.draw();
    }

    @Override
    public void init(Bitmap leftbacksetBmp, Bitmap rightbacksetBmp, final List<Bitmap> bitmapList, int width,  int heigth) {
        super.init(leftbacksetBmp,rightbacksetBmp,bitmapList,width,heigth);

        // two fixed emitters in opposite corners
        particles = (ParticleSystem) new ParticleContext(ParticleType.FIX_COORD, bitmapList.subList(0,1))
                .setEmission(20,new int[]{500,500})
                .setPositions(new float[][]{{-0.85f,0.85f},{0.85f,-0.85f}})
                .build();
        particles.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        particles.onDestroy();
    }
}
