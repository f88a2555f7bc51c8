/*
 * Shows one full-frame picture that moves in and out vertically while particles from the second
 * bitmap are emitted at four fixed points. The layer is built in the constructor. init binds it to
 * the first bitmap and creates and prepares the emitter, so bitmapList needs at least two entries.
 * drawWiget paints the layer and then the particles over it, while the preview path draws only the
 * layer.
 */
package app.theme.effect3;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.particle.ParticleContext;
import com.prisario.mediasdk.module.opengl.particle.ParticleEmitter;
import com.prisario.mediasdk.module.opengl.particle.ParticleType;
import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.BaseTransition;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.TimedAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION;

import java.util.List;

import stayaction.StayAction2;

public class ParticleSingleAction extends BaseTransition {

	private ActionLayer layer;
	private ParticleEmitter particles;

	public ParticleSingleAction(int id, boolean noZaxis) {
		super(id, 1200, 2500, 1200);
		stayAction = new StayAction2(2500, true, 1.0f, 0.1f, 1.0f);
		enterAnimation = new TimedAnimation(
				new MoveAction(1200).translate(0.0f, 2.0f, 0.0f, 0.0f).orientation(ORIENTATION.TOP).scale(1.0f, 1.0f));
		outAnimation = new TimedAnimation(new MoveAction(1200).translate(0.0f, 0.0f, 0.0f, -2.0f).orientation(ORIENTATION.BOTTOM));
		isNoZaxis = noZaxis;
		//初始化
		layer = new ActionLayer(id, 1200, 2500, 1200, true);
		layer.setEnterAnimation(new TimedAnimation(new MoveAction(1200).translate(0.0f, 2.0f, 0.0f, 0.0f).orientation(ORIENTATION.TOP)));
		layer.setOutAnimation(
				new TimedAnimation(new MoveAction(1200).translate(0.0f, 0.0f, 0.0f, -2.0f).orientation(ORIENTATION.BOTTOM)));
	}

	@Override
	public void drawFramePreview() {
		// The preview draws only the base and the layer; particles appear only in drawWiget.
		super.drawFramePreview();

		layer.drawFramePreview();
	}

	@Override
	public void drawWiget() {
		layer.drawFrame();
		particles.draw();
	}

	@Override
	public void init(Bitmap first, Bitmap second, List<Bitmap> bitmapList, int width, int height) {
		super.init(first, second, bitmapList, width, height);
		layer.init(bitmapList.get(0), width, height);
		layer.setVertex(pos);


		// Places one emitter point near each corner at x = ±0.7 and y = ±0.8, and gives each of
		// the four points a count of 200.
		float[][] position = new float[4][2];
		position[0]=new float[]{-0.7f,-0.8f};
		position[1]=new float[]{0.7f,-0.8f};
		position[2]=new float[]{-0.7f,0.8f};
		position[3]=new float[]{0.7f,0.8f};
		int[] count = new int[4];
		for (int i = 0; i < 4; i++) {
			count[i] = 200;
		}

		// subList(1, 2) hands the emitter only the second bitmap. repeat(false) is passed, and the
		// emitter is cast from the builder's result.
		particles = (ParticleEmitter)(new ParticleContext(ParticleType.FIX_COORD,bitmapList.subList(1, 2))
                        .countAndSizes(5, count)
                        .positions(position)
                        .repeat(false)
                        .build());
		// prepare runs here, once the emitter is built and before drawWiget can draw it.
		particles.prepare();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		layer.onDestroy();
		particles.onDestroy();
	}
}
