/*
 * Builds a two-layer slide transition. The base transition's own image enters sliding from the
 * right and leaves downward, and a front layer repeats that motion with the first source bitmap. A
 * back layer shows the second bitmap growing from almost nothing and then fading out. Only
 * initWidget creates the back layer and init dereferences it, so initWidget must be called before
 * init.
 */
package app.transition2;

import android.graphics.Bitmap;

import anim.StayAction2;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.BaseTransition;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.TimedAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION;

import java.util.List;

public class RightSlideTransition extends BaseTransition {
	private ActionLayer backLayer;
	private ActionLayer frontLayer;

	public RightSlideTransition(int totalTime, boolean isNoZaxis) {
		// The 1200 and 2500 passed here match the MoveAction and StayAction2 durations built
		// below.
		super(totalTime, 1200, 2500, 1200);
		this.stayAction = new StayAction2(2500, true, 1.0f, 0.1f, 1.0f);
		this.enterAnimation = new TimedAnimation(new MoveAction(1200).move(2, 0, 0, 0).setOrientation(ORIENTATION.RIGHT));
		this.outAnimation = new TimedAnimation(new MoveAction(1200).move(0, 0, 0, 2).setOrientation(ORIENTATION.BOTTOM));
		this.isNoZaxis = isNoZaxis;

		frontLayer = new ActionLayer(totalTime, 1200, 2500, 1200, true);
		frontLayer.setEnterAnimation(new TimedAnimation(new MoveAction(1200).move(2, 0, 0, 0).setOrientation(ORIENTATION.RIGHT)));
		frontLayer.setOutAnimation(new TimedAnimation(new MoveAction(1200).move(0, 0, 0, 2).setOrientation(ORIENTATION.BOTTOM)));
		frontLayer.setZView(0);
	}

	@Override
	public void drawWiget() {
		frontLayer.drawFrame();
		backLayer.drawFrame();
	}

	@Override
	public void init(Bitmap textureBitmap, Bitmap mask, List<Bitmap> sourceBitmap, int videoWidth, int videoHeight) {
		super.init(textureBitmap, mask, sourceBitmap, videoWidth, videoHeight);
		frontLayer.init(sourceBitmap.get(0), videoWidth, videoHeight);

		frontLayer.setVertex(pos);

		backLayer.init(sourceBitmap.get(1), videoWidth, videoHeight);
		// Portrait frames (for example 720x1280) scale the back bitmap by 2, while square or
		// landscape frames scale it by 3.
		float f = videoWidth < videoHeight ? 2.0F : 3.0F;
		backLayer.adjustScaling(videoWidth, videoHeight, sourceBitmap.get(1).getWidth(),
				sourceBitmap.get(1).getHeight(), 0, -0.1f, f, f);
	}

	@Override
	public void initWidget() {
		backLayer = new ActionLayer(totalTime, 1200, 3000, 1200, true);
		backLayer.setEnterAnimation(new MoveAction(1200).setStandalone(true).depth(0).scale(0.01f, 1).build());
		// This centre (0, -0.1) is the same pair that init passes to adjustScaling ahead of the
		// scale factors, so the grow-in is centred where the bitmap is placed.
		backLayer.getEnterAnimation().setScaleCenter(true, 0.0F, -0.1F);
		backLayer.setZView(0);
		backLayer.setOutAnimation(new MoveAction(1200).depth(0).setStandalone(true).alpha(1, 0).build());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		backLayer.onDestroy();
		frontLayer.onDestroy();
	}
}
