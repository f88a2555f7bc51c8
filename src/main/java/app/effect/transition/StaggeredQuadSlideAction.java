/*
 * Builds a transition from four image layers on the shared 1200/2500/1200 ms timing. Each layer
 * fades in, the last three while sliding from a different side, and the fourth also shakes during
 * the stay. init gives layers their bitmaps; the first fills the base vertex rectangle and the
 * other three are scaled into half the view, split by orientation, at set offsets and scale
 * factors. drawWiget draws the layers in a fixed order each frame.
 */
package app.effect.transition;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.BaseTransition;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;

import java.util.List;

import stay.ShakeStayAction;
import stay.StayAction2;

public class StaggeredQuadSlideAction extends BaseTransition {
	private ActionLayer firstLayer;
	private ActionLayer secondLayer;
	private ActionLayer thirdLayer;
	private ActionLayer fourthLayer;

	public StaggeredQuadSlideAction(int duration, boolean zAxis, int screenW, int screenH) {
		super(duration, 1200, 2500, 1200);
		// The stay action gets 2 where the other transitions pass 1 in this position.
		stayAction = new StayAction2(2500, true,2,0.2f,1);

		isNoZaxis = zAxis;
		setZView(0);

		firstLayer = new ActionLayer(duration, 1200, 2500, 1200, true);
		firstLayer.setEnterAnimation(new MoveAction(1200).setEnabled(true)
				.setStartAlpha(0).build());
		firstLayer.setZView(0);

		secondLayer = new ActionLayer(duration, 1200, 2500, 1200, true);
		secondLayer.setZView(0);
		secondLayer.setEnterAnimation(new MoveAction(1200).setEnabled(true)
				.setStartAlpha(0).setTranslate(0,1,0,0).build());

		thirdLayer = new ActionLayer(duration, 1200, 2500, 1200, true);
		thirdLayer.setZView(0);
		thirdLayer.setEnterAnimation(new MoveAction(1200).setEnabled(true)
				.setStartAlpha(0).setTranslate(-1,0,0,0).build());

		fourthLayer = new ActionLayer(duration, 1200, 2500, 1200, true);
		fourthLayer.setZView(0);
		fourthLayer.setEnterAnimation(new MoveAction(1200).setEnabled(true)
				.setStartAlpha(0).setTranslate(0,-1,0,0).build());

		// These offsets are the same ones init gives the fourth layer's adjustScaling, so the
		// shake and the layer's placement use one pair of numbers.
		float movex=screenW<screenH?0.7f:0.8f;
		float movey=screenW<screenH?-0.9f:-0.8f;
		fourthLayer.setStayAction(new ShakeStayAction (2500,screenW,screenH,movex,movey,5,0));
	}
	
	@Override
	public void drawWiget() {
		firstLayer.drawFrame();
		secondLayer.drawFrame();
		thirdLayer.drawFrame();
		fourthLayer.drawFrame();
	}

	@Override
	public void init(Bitmap preBitmap, Bitmap postBitmap, List<Bitmap> sourceBitmaps, int viewW, int viewH) {
		super.init(preBitmap, postBitmap, sourceBitmaps, viewW, viewH);
		firstLayer.init(sourceBitmaps.get(0), viewW, viewH);
		firstLayer.setVertex(pos);

		// Portrait halves the height and landscape halves the width, with integer division: 1281/2
		// gives 640.
		int w=viewW<viewH?1:2;
		int h=viewW<viewH?2:1;
		float width=viewW<viewH?2:4;
		float hegiht=viewW<viewH?4:2;
		float ratew=viewW<viewH?0.3f:0;
		float rateh=viewW<viewH?0.8f:0.7f;
		secondLayer.init(sourceBitmaps.get(1), viewW, viewH);
		// A 1280x720 view gives adjustScaling(640, 720, bitmap size, 0, 0.7, 4, 2); a 720x1280
		// view gives (720, 640, bitmap size, 0.3, 0.8, 2, 4).
		secondLayer.adjustScaling(viewW/w, viewH/h,
				sourceBitmaps.get(1).getWidth(), sourceBitmaps.get(1).getHeight(),
				ratew, rateh, width, hegiht);

		// The same variables are reused for each layer, so each block must set all four before its
		// adjustScaling call.
		ratew=viewW<viewH?-0.5f:-0.6f;
		rateh=viewW<viewH?0.7f:0.5f;
		width=viewW<viewH?2:4;
		hegiht=viewW<viewH?4:2;
		thirdLayer.init(sourceBitmaps.get(2), viewW, viewH);
		thirdLayer.adjustScaling(viewW/w, viewH/h, sourceBitmaps.get(2).getWidth(),sourceBitmaps.get(2).getHeight(),
				ratew, rateh, width, hegiht);

		// Offsets match movex and movey from the constructor, and the larger factors (5x12
		// portrait, 10x5 landscape) set the fourth layer apart from the second and third.
		ratew=viewW<viewH?0.7f:0.8f;
		rateh=viewW<viewH?-0.9f:-0.8f;
		width=viewW<viewH?5:10;
		hegiht=viewW<viewH?12:5;
		fourthLayer.init(sourceBitmaps.get(3), viewW, viewH);
		fourthLayer.adjustScaling(viewW/w, viewH/h, sourceBitmaps.get(3).getWidth(), sourceBitmaps.get(3).getHeight(),
				ratew, rateh, width, hegiht);

	}


	@Override
	public void onDestroy() {
		// The base transition is released first, then each layer.
		super.onDestroy();
		firstLayer.onDestroy();
		secondLayer.onDestroy();
		thirdLayer.onDestroy();
		fourthLayer.onDestroy();
	}

}
