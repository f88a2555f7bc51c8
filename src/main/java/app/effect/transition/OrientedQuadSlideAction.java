/*
 * Builds a transition from four image layers that fade in while sliding from different sides, over
 * a 1200/2500/1200 ms split that the base transition and every layer share. The constructor sets
 * up each layer's enter animation, with side shakes during the stay for the third and fourth. init
 * gives the layers their bitmaps and places them by orientation: the first fills the base vertex
 * rectangle, the second is scaled into a strip, and the last two sit in fixed corner rectangles.
 * drawWiget draws the four layers each frame in a fixed order.
 */
package app.effect.transition;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.BaseTransition;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;

import java.util.List;

import stay.ShakeStayAction;
import stay.StayAction2;

public class OrientedQuadSlideAction extends BaseTransition {
	private ActionLayer topLayer;
	private ActionLayer secondLayer;
	private ActionLayer thirdLayer;
	private ActionLayer bottomLayer;

	public OrientedQuadSlideAction(int duration, boolean zAxis, int screenW, int screenH) {
		// The same 1200/2500/1200 split is passed to each layer below and matched by the 1200 ms
		// enter and 2500 ms stay actions, so all parts share one timeline.
		super(duration, 1200, 2500, 1200);
		stayAction = new StayAction2(2500, false, 1,0.2f,1.2f);
		enterAnimation = new MoveAction(1200).setScale(1.2f, 1.2f).setEnabled(true).build();
		isNoZaxis = zAxis;
		setZView(0);
		topLayer = new ActionLayer(duration, 1200, 2500, 1200, true);
		topLayer.setEnterAnimation(new MoveAction(1200).setEnabled(true).setStartAlpha(0).build());
		topLayer.setZView(0);

		// portrait slides in from below, landscape from above
		float invert=screenW<screenH?-1:1;
		secondLayer = new ActionLayer(duration, 1200, 2500, 1200, true);
        secondLayer.setZView(0);
		secondLayer.setEnterAnimation(new MoveAction(1200).setEnabled(true).setStartAlpha(0)
				.setTranslate(0,invert,0,0).build());

		thirdLayer = new ActionLayer(duration, 1200, 2500, 1200, true);
        thirdLayer.setZView(0);
		thirdLayer.setEnterAnimation(
				new MoveAction(1200).setEnabled(true).setStartAlpha(0).setTranslate(-1,0,0,0).build());
		// The third and fourth layers get the same shake setup with opposite signs on the third
		// argument, -1 here and 1 for the fourth.
		thirdLayer.setStayAction(new ShakeStayAction (2500,screenW,screenH,-1,1));

		bottomLayer = new ActionLayer(duration, 1200, 2500, 1200, true);
        bottomLayer.setZView(0);
		bottomLayer.setEnterAnimation(new MoveAction(1200).setEnabled(true).setStartAlpha(0)
				  .setTranslate(1,0,0,0).build());
		bottomLayer.setStayAction(new ShakeStayAction (2500,screenW,screenH,1,1));
	}
	
	@Override
	public void drawWiget() {
		topLayer.drawFrame();
		secondLayer.drawFrame();
		thirdLayer.drawFrame();
		bottomLayer.drawFrame();
	}

	@Override
	public void init(Bitmap preBitmap, Bitmap postBitmap, List<Bitmap> sourceBitmaps, int viewW, int viewH) {
		super.init(preBitmap, postBitmap, sourceBitmaps, viewW, viewH);
		// sourceBitmaps needs at least four entries; layers take indexes 0 to 3.
		topLayer.init(sourceBitmaps.get(0), viewW, viewH);
		topLayer.setVertex(pos);

		// Portrait splits the view height in half and landscape splits the width. A 720x1280 view
		// gives w=1, h=2, width=4, rate=-0.8, so the second layer is scaled into 720x640; a
		// 1280x720 view gives 640x720 with rate 0.8.
		int w=viewW<viewH?1:2;
		int h=viewW<viewH?2:1;
		float width=viewW<viewH?4:1;
		float rate=viewW<viewH?-0.8f:0.8f;

		secondLayer.init(sourceBitmaps.get(1), viewW, viewH);
		secondLayer.adjustScaling(viewW/w, viewH/h, sourceBitmaps.get(1).getWidth(), sourceBitmaps.get(1).getHeight(), 0, rate, 2, width);

		thirdLayer.init(sourceBitmaps.get(2), viewW, viewH);
		float [] data;
		if (viewW<viewH){
			// Four x,y pairs: portrait spans x -1 to -0.5 and y 0.7 to 1, landscape x -1 to -0.7
			// and y 0.4 to 1.
			data= new float[] { -1f, 1f, -1f, 0.7f, -0.5f, 1f, -0.5f,  0.7F};
		}else {
			data= new float[] { -1f, 1f, -1f, 0.4f, -0.7f, 1f, -0.7f,  0.4F};
		}
		thirdLayer.setVertex(data);

		bottomLayer.init(sourceBitmaps.get(3), viewW, viewH);
		if (viewW<viewH){
			// Mirrors the third layer across x: portrait spans x 0.5 to 1, landscape x 0.7 to 1,
			// with the same y ranges as the third layer.
			data= new float[] { 0.5f, 1f, 0.5f, 0.7f, 1f, 1f, 1f,  0.7F};
		}else {
			data= new float[] { 0.7f, 1f, 0.7f, 0.4f, 1f, 1f, 1f,  0.4F};
		}
		bottomLayer.setVertex(data);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		topLayer.onDestroy();
		secondLayer.onDestroy();
		thirdLayer.onDestroy();
		bottomLayer.onDestroy();
	}

}
