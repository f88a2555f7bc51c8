/*
 * Builds a two-layer transition. The base image and a front layer holding the first source bitmap
 * slide in from the top and out to the left, and the base image is also scaled to 1.1 on exit. A
 * back layer holding the second bitmap enters after a delay and fades out. initWidget creates the
 * back layer and init uses it, so initWidget must run before init; drawWiget draws the front layer
 * before the back one.
 */
package app.transition2;

import android.graphics.Bitmap;

import anim.StayAction2;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.BaseTransition;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.DelayedAnimation;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.TimedAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION;

import java.util.List;

public class TopSlideTransition extends BaseTransition {
	private ActionLayer backLayer;
	private ActionLayer frontLayer;

	public TopSlideTransition(int totalTime, boolean isNoZaxis) {
		super(totalTime, 1200, 2500, 1200);
		// Unlike the other slide transitions, the stay action's first factor here is 3.0 rather
		// than 1.0.
		this.stayAction = new StayAction2(2500, true, 3.0f, 0.1f, 1.0f);
		this.enterAnimation = new TimedAnimation(new MoveAction(1200).move(0, 2, 0, 0).setOrientation(ORIENTATION.TOP));
		this.outAnimation = new TimedAnimation(
				new MoveAction(1200).move(0, 0, -2, 0).setOrientation(ORIENTATION.LEFT).scale(1.1F, 1.1F));
		this.isNoZaxis = isNoZaxis;

		frontLayer = new ActionLayer(totalTime, 1200, 2500, 1200, true);
		frontLayer.setEnterAnimation(new TimedAnimation(new MoveAction(1200).move(0, 2, 0, 0).setOrientation(ORIENTATION.TOP)));
		frontLayer.setOutAnimation(
				new TimedAnimation(new MoveAction(1200).move(0, 0, -2, 0).setOrientation(ORIENTATION.LEFT)));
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
		// Portrait uses scale 2 and -0.7, square uses 3 and -0.6, and landscape uses 3 and -0.5,
		// so 1920x1080 gives 3 and -0.5.
		float value = videoWidth < videoHeight ? 2.0F : 3.0F;
		float part;
		if (videoWidth < videoHeight) {
			part = -0.7F;
		} else if (videoWidth == videoHeight) {
			part = -0.6F;
		} else {
			part = -0.5F;
		}
		backLayer.adjustScaling(videoWidth, videoHeight, sourceBitmap.get(1).getWidth(),
				sourceBitmap.get(1).getHeight(), 0, part, value, value);
	}

	@Override
	public void initWidget() {
		// The back layer stays for 3000, while the front layer stays for 2500, so the two layers
		// do not share one timeline.
		backLayer = new ActionLayer(totalTime, 1200, 3000, 1200, true);
		backLayer.setEnterAnimation(new DelayedAnimation(
				new MoveAction(1200).depth(0).setStandalone(true).move(0, -1, 0, 0).setOrientation(ORIENTATION.TOP)));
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
