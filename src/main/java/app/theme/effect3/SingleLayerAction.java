/*
 * Shows one full-frame picture that enters from the right, stays, then leaves vertically.
 * initWidget creates the layer with its animations and must run before init, which binds it to the
 * first bitmap and the base class's vertices.
 */
package app.theme.effect3;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.BaseTransition;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.TimedAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION;

import java.util.List;

import stayaction.StayAction2;

/**
 * 第一张图从右至左进入， 滞留， 随后从底部方向移出
 */

public class SingleLayerAction extends BaseTransition {

	private ActionLayer layer;

	public SingleLayerAction(int id, boolean noZaxis) {
		// The layer in initWidget uses the same 1200, 2500, 1200 timing, keeping the layer's
		// motion in step with the transition's.
		super(id, 1200, 2500, 1200);
		stayAction = new StayAction2(2500, true, 1.0f, 0.1f, 1.0f);
		enterAnimation = new TimedAnimation(new MoveAction(1200).translate(2.0f, 0.0f, 0.0f, 0.0f).orientation(ORIENTATION.RIGHT));
		outAnimation = new TimedAnimation(new MoveAction(1200).translate(0.0f, 0.0f, 0.0f, -2.0f).orientation(ORIENTATION.BOTTOM));
		isNoZaxis = noZaxis;
	}

	@Override
	public void drawWiget() {
		layer.drawFrame();
	}

	@Override
	public void init(Bitmap first, Bitmap second, List<Bitmap> bitmapList, int width, int height) {
		super.init(first, second, bitmapList, width, height);
		layer.init(bitmapList.get(0), width, height);
		// pos is filled by super.init, so this must follow that call.
		layer.setVertex(pos);
	}

	@Override
	public void initWidget() {
		//初始化
		layer = new ActionLayer(totalTime, 1200, 2500, 1200, true);
		layer.setEnterAnimation(new TimedAnimation(new MoveAction(1200).translate(2.0f, 0.0f, 0.0f, 0.0f).orientation(ORIENTATION.RIGHT)));
		// The layer's exit ends at a y offset of +2.0, while the transition's own outAnimation
		// ends at -2.0.
		layer.setOutAnimation(new TimedAnimation(new MoveAction(1200).translate(0.0f, 0.0f, 0.0f, 2.0f).orientation(ORIENTATION.BOTTOM)));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		layer.onDestroy();
	}
}
