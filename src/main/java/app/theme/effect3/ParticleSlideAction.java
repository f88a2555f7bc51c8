/*
 * Draws no picture layer of its own. During the transition, it draws particles from the first
 * bitmap at two fixed points while the base class moves the frame in from the right and out toward
 * the top. init builds and prepares the emitter and needs at least one bitmap.
 */
package app.theme.effect3;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.particle.ParticleContext;
import com.prisario.mediasdk.module.opengl.particle.ParticleEmitter;
import com.prisario.mediasdk.module.opengl.particle.ParticleType;
import com.prisario.mediasdk.module.opengl.theme.action.BaseTransition;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.TimedAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION;

import java.util.List;

import stayaction.StayAction2;

/**
 * 入场：第一图右至左，停留时在两个固定位置绘制粒子
 */

public class ParticleSlideAction extends BaseTransition {

	private ParticleEmitter particles;

	public ParticleSlideAction(int id, boolean noZaxis) {
		super(id, 1200, 2500, 1200);
		// The third argument is 3.0f here, as in TripleLayerAction, where the single- and
		// dual-layer actions pass 1.0f.
		stayAction = new StayAction2(2500, true, 3.0f, 0.1f, 1.0f);
		enterAnimation = new TimedAnimation(new MoveAction(1200).translate(2.0f, 0.0f, 0.0f, 0.0f).orientation(ORIENTATION.RIGHT));
		outAnimation = new TimedAnimation(new MoveAction(1200).translate(0.0f, 0.0f, 0.0f, -2.0f).orientation(ORIENTATION.TOP));
		isNoZaxis = noZaxis;
	}

	@Override
	public void drawWiget() {
		particles.draw();
	}

	@Override
	public void init(Bitmap first, Bitmap second, List<Bitmap> bitmapList, int width, int height) {
		super.init(first, second, bitmapList, width, height);

		// The two points sit at opposite corners, (-0.8, 0.8) and (0.8, -0.8), with sizes 360 and
		// 360 passed next.
		float[][] position = new float[2][2];
		position[0] = new float[]{-0.8f,0.8f};
		position[1] = new float[]{0.8f,-0.8f};
		// subList(0, 1) gives the emitter only the first bitmap.
		particles = (ParticleEmitter) (new ParticleContext(ParticleType.FIX_COORD, bitmapList.subList(0, 1))
				.sizes(new int[]{360, 360})
				.positions(position)
				.build());
		particles.prepare();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		particles.onDestroy();
	}
}
