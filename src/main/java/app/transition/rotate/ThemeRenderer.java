/*
 * Chooses one of five transition layers for each media item by index modulo 5 and draws it over a
 * base filter with a fixed background color. applyMediaItem destroys and replaces the current
 * layer, while obtainAction builds a separate one and leaves currentAction alone. Both size the
 * layer from the original width and height recorded in onSurfaceChanged, so that has to run first
 * or the sizes stay 0.
 */
package app.transition.rotate;

import com.prisario.mediasdk.common.utils.ColorUtils2;
import com.prisario.mediasdk.common.utils.LogUtils;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;

public class ThemeRenderer extends app.theme.ThemeRenderer {

	/******************************* 特效 *********************************/

	@Override
	public void applyMediaItem(MediaItem item, int index) {
		if (currentAction != null) {
			currentAction.onDestroy();
		}

		// Index 0 gives DoubleSlideRotateA, 1 gives C, 2 gives B, 3 gives PageFlipRight and 4
		// gives PageFlipLeft, and 7 repeats case 2. The index must be non-negative: a negative
		// remainder matches no case and leaves the old, already destroyed layer in currentAction.
		switch (index % 5) {
		case 0:
			currentAction = new DoubleSlideRotateA((int) item.getDuration());
			break;
		case 1:
			currentAction = new DoubleSlideRotateC((int) item.getDuration());
			break;
		case 2:
			currentAction = new DoubleSlideRotateB((int) item.getDuration());
			break;
		case 3:
			currentAction = new PageFlipRight((int) item.getDuration());
			break;
		case 4:
			currentAction = new PageFlipLeft((int) item.getDuration());
			break;
		}

		currentAction.init(item, viewWidth15, viewHeight15);
		if (item.getAfilter() != null) {
			currentAction.setFilter(item.getAfilter());
		}
	}

	@Override
	public ActionLayer obtainAction(MediaItem item, int index) {
		ActionLayer action = null;
		switch (index % 5) {
		case 0:
			action = new DoubleSlideRotateA((int) item.getDuration());
			break;
		case 1:
			action = new DoubleSlideRotateC((int) item.getDuration());
			break;
		case 2:
			action = new DoubleSlideRotateB((int) item.getDuration());
			break;
		case 3:
			action = new PageFlipRight((int) item.getDuration());
			break;
		case 4:
			action = new PageFlipLeft((int) item.getDuration());
			break;
		}
		// Same mapping as applyMediaItem, but this layer is not stored, so onDestroy and release
		// here never reach it.
		action.init(item, viewWidth15, viewHeight15);
		if (item.getAfilter() != null) {
			action.setFilter(item.getAfilter());
		}

		return action;
	}

	/**
	 * The filter background is drawn first, then the current transition on top; applyMediaItem
	 * must have set currentAction before the first frame.
	 */
	@Override
	public void drawFrame() {
		/**********************绘制滤镜***************************************/
		baseFilter.draw();
		/*****************************主题*********************************************/
		currentAction.drawFrame();
	}

	@Override
	public void onStartRendering() {
	}

	/******************************* 主流程 ***************************************/

	@Override
	public void init() {
		int[] colors = ColorUtils2.parseColor("#EDC5C6");
		// Each channel is scaled from 0–255 to 0–1, so 237 becomes about 0.93.
		float[] rgba = new float[] { colors[0] / 255f, colors[1] / 255f, colors[2] / 255f, colors[3] / 255f };
		baseFilter.setBackgroundColor(rgba);
	}

	@Override
	public void onAttached() {
	}

	@Override
	public void onDetached() {
	}

	@Override
	public void onCreate() {
		baseFilter.create();
	}

	private int viewWidth15;

	private int viewHeight15;

	@Override
	public void onSurfaceChanged(int width, int height, int orignalWidth, int orignalHeight, int startX, int startY) {
		// The original size, not width and height, is used here, and it is what every later
		// transition layer is initialized with.
		baseFilter.setSize(orignalWidth, orignalHeight);

		LogUtils.i("render", "onSizeChanged....");

		this.viewWidth15 = orignalWidth;
		this.viewHeight15 = orignalHeight;
	}

	@Override
	public void onDestroy() {
		if (baseFilter != null) {
			baseFilter.onDestroy();
		}
		if (currentAction != null) {
			currentAction.onDestroy();
		}
	}

	@Override
	public void release() {
		// Unlike onDestroy, this leaves baseFilter alive, and neither method clears currentAction.
		if (currentAction != null)
			currentAction.onDestroy();
	}

	@Override
	public ThemeAction2 getAction() {
		return currentAction;
	}
}
