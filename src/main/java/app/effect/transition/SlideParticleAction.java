/*
 * Builds a transition with two image layers and a bitmap particle layer on the 1200/2500/1200 ms
 * timing. The first layer fades in over the base vertex rectangle, and the second fades in while
 * sliding on the y axis and is scaled into place. A triangle-emitter particle layer is drawn on
 * top of both. init needs at least three bitmaps: two for the layers and one for the particles.
 */
package app.effect.transition;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.BaseTransition;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;

import java.util.List;

import app.effect.particle2.BitmapParticleLayer;
import app.effect.particle2.TriangleParticleEmitter;
import stay.StayAction2;

public class SlideParticleAction extends BaseTransition {
	private ActionLayer firstLayer;
	private ActionLayer secondLayer;

	private BitmapParticleLayer particleLayer;

	public SlideParticleAction(int duration, boolean zAxis, int screenW, int screenH) {
		super(duration, 1200, 2500, 1200);
		// Unlike the quad transitions, this transition sets an out animation, scaling by 1.2,
		// rather than an enter animation.
		stayAction = new StayAction2(2500, true,1,0.2f,1);
		outAnimation = new MoveAction(1200).setScale(1.2f, 1.2f).setEnabled(true).build();
		isNoZaxis = zAxis;
		setZView(0);

		firstLayer = new ActionLayer(duration, 1200, 2500, 1200, true);
		firstLayer.setEnterAnimation(new MoveAction(1200).setEnabled(true)
				.setStartAlpha(0).build());
		firstLayer.setZView(0);

		secondLayer = new ActionLayer(duration, 1200, 2500, 1200, true);
		secondLayer.setZView(0);
		secondLayer.setEnterAnimation(new MoveAction(1200).setEnabled(true)
				.setStartAlpha(0).setTranslate(0,-1,0,0).build());

		// Built here, but it has no image until init calls loadBitmap.
		particleLayer=new BitmapParticleLayer((new TriangleParticleEmitter()));
	}
	
	@Override
	public void drawWiget() {
		firstLayer.drawFrame();
		secondLayer.drawFrame();
		// Drawn last, so particles land over both image layers.
		particleLayer.draw();
	}

	@Override
	public void init(Bitmap preBitmap, Bitmap postBitmap, List<Bitmap> sourceBitmaps, int viewW, int viewH) {
		super.init(preBitmap, postBitmap, sourceBitmaps, viewW, viewH);
		firstLayer.init(sourceBitmaps.get(0), viewW, viewH);
		firstLayer.setVertex(pos);

		// Both branches give 2, so the second layer's scaling arguments are the same in portrait
		// and landscape.
		float rate=viewW<viewH?2:2;
		secondLayer.init(sourceBitmaps.get(1), viewW, viewH);
		// Uses the full view size, unlike the quad transitions that halve one side first, with
		// offsets 0 and -0.8.
		secondLayer.adjustScaling(viewW, viewH, sourceBitmaps.get(1).getWidth(), sourceBitmaps.get(1).getHeight(), 0, -0.8f, rate, rate);

		particleLayer.loadBitmap(sourceBitmaps.get(2));
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		firstLayer.onDestroy();
		secondLayer.onDestroy();
		particleLayer.onDestroy();

	}

}
