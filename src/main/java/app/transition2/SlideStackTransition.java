/*
 * Builds a three-layer transition from three source bitmaps. The base image and a front layer
 * slide in from the left and out downward. A middle layer runs a delayed move and fades out, and a
 * back layer makes one long move with no stay period before fading. Unlike the two-layer
 * transitions, every layer is created in the constructor, and init places and scales each one with
 * factors chosen by the frame's aspect ratio.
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

public class SlideStackTransition extends BaseTransition {

	private ActionLayer frontLayer;
	private ActionLayer middleLayer;
	private ActionLayer backLayer;

	public SlideStackTransition(int totalTime, boolean isNoZaxis, int videoWidth, int videoHeight) {
		super(totalTime, 1200, 2500, 1200);
		this.stayAction = new StayAction2(2500, true, 1.0f, 0.1f, 1.0f);
		this.enterAnimation = new TimedAnimation(
				new MoveAction(1200).move(-2, 0, 0, 0).setOrientation(ORIENTATION.LEFT).scale(1.0f, 1.0f));
		this.outAnimation = new TimedAnimation(new MoveAction(1200).move(0, 0, 0, -2).setOrientation(ORIENTATION.BOTTOM));

		frontLayer = new ActionLayer(totalTime, 1200, 2500, 1200, true);
		frontLayer.setEnterAnimation(new TimedAnimation(new MoveAction(1200).move(-2, 0, 0, 0).setOrientation(ORIENTATION.LEFT)));
		frontLayer.setOutAnimation(new TimedAnimation(new MoveAction(1200).move(0, 0, 0, -2).setOrientation(ORIENTATION.BOTTOM)));
		frontLayer.setZView(0);

		this.isNoZaxis = isNoZaxis;

		middleLayer = new ActionLayer(totalTime, 1200, 3000, 1200, true);
		middleLayer.setEnterAnimation(new DelayedAnimation(
				new MoveAction(1200).depth(0).setStandalone(true).move(0, 1, 0, 0).setOrientation(ORIENTATION.BOTTOM)));
		middleLayer.setZView(0);
		middleLayer.setOutAnimation(new MoveAction(1200).depth(0).setStandalone(true).alpha(1, 0).build());

		// The 3000 enter time and 0 stay time match the 3000-long move set just below, which is
		// followed by the 1200 fade-out.
		backLayer = new ActionLayer(totalTime, 3000, 0, 1200, true);
		backLayer.setEnterAnimation(
				new MoveAction(3000).depth(0).setStandalone(true).move(1, 0.5f, 0, 0).build());
		backLayer.setZView(0);
		backLayer.setOutAnimation(new MoveAction(1200).depth(0).setStandalone(true).alpha(1, 0).build());
	}

	@Override
	public void drawWiget() {
		frontLayer.drawFrame();
		middleLayer.drawFrame();
		backLayer.drawFrame();
	}

	@Override
	public void init(Bitmap textureBitmap, Bitmap mask, List<Bitmap> sourceBitmap, int videoWidth, int videoHeight) {
		super.init(textureBitmap, mask, sourceBitmap, videoWidth, videoHeight);
		// Needs three bitmaps, one per layer; with a null list or fewer than three bitmaps, only
		// the base transition is initialised.
		if (sourceBitmap == null || sourceBitmap.size() < 3)
			return;
		frontLayer.init(sourceBitmap.get(0), videoWidth, videoHeight);

		frontLayer.setVertex(pos);
		middleLayer.init(sourceBitmap.get(1), videoWidth, videoHeight);
		// The middle layer's scale and sixth argument depend on shape: portrait 1.5 and 0.7,
		// square 2.0 and 0.6, landscape 3.0 and 0.5.
		float value;
		if (videoWidth < videoHeight) {
			value = 1.5f;
		} else if (videoWidth == videoHeight) {
			value = 2.0f;
		} else {
			value = 3.0f;
		}
		float part;
		if (videoWidth < videoHeight) {
			part = 0.7f;
		} else if (videoWidth == videoHeight) {
			part = 0.6f;
		} else {
			part = 0.5f;
		}

		middleLayer.adjustScaling(videoWidth, videoHeight, sourceBitmap.get(1).getWidth(),
				sourceBitmap.get(1).getHeight(), 0, part, value, value);
		backLayer.init(sourceBitmap.get(2), videoWidth, videoHeight);
		float s;
		// Square frames take the landscape values here: 1080x1080 gives a back scale of 4 and
		// -0.4, while 1080x1920 gives 3 and -0.5.
		if (videoWidth < videoHeight) {
			s = 3.0F;
		} else {
			s = 4.0F;
		}
		float part2;
		if (videoWidth < videoHeight) {
			part2 = -0.5F;
		} else {
			part2 = -0.4F;
		}

		backLayer.adjustScaling(videoWidth, videoHeight, sourceBitmap.get(2).getWidth(),
				sourceBitmap.get(2).getHeight(), -0.5f, part2, s, s);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		frontLayer.onDestroy();
		middleLayer.onDestroy();
		backLayer.onDestroy();
	}
}
