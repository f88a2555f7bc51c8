/*
 * Places one widget of a scale-in/scale-out theme and sets its Y-axis enter spin, Z-axis exit spin
 * and Z-rotating stay action, all at the shared ThemeRenderer.zOffset depth. getWidgetsMeta holds
 * one placement row whose y value follows the current aspect. onSizeChanged refreshes that row,
 * picks a scale slot by aspect and re-places the widget. It then pushes the new y into the enter
 * and out animations.
 */
package app.theme.effects3;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeBaseAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ROTATION;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.STAY;

import app.theme.scene2.ThemeRenderer;
import stay.StayAction;

/**
 * Rotate inside its own location theme.
 */
public class ScaleRotateTheme extends ThemeBaseAction {
	/**
	 * start x,start y, scale value for vertical, scale value for horiztontal;
	 * middle value--for both h & v
	 */
	float widgetsMeta[][] ;

	public ScaleRotateTheme(int duration, int width, int height) {
		super(duration, width, height);
	}

	@Override
	protected float[][] getWidgetsMeta() {
		// The row is built once and reused, so later writes to its y slot persist across calls.
		if(widgetsMeta == null){
			widgetsMeta = new float[][]{
					{0, 0.65f, 3.0f, 3.0f, 2.8f},
			};
		}

		// The y slot is rewritten on every call, so it always matches the current aspect; a square
		// size falls into the else branch and gets 0.6.
		if(width < height){
			widgetsMeta[0][1] = 0.75f;
		}else{
			widgetsMeta[0][1] = 0.6f;
		}
		
		return widgetsMeta;
	}

	@Override
	protected ThemeAction initEnterAnimation() {
		return new MoveAction(1200)
				.translate(-2f, 0.0f, 0.0f, 0.0f)
				.rotate(ROTATION.Y_ANXIS, 0, 360)
				.setZView(ThemeRenderer.zOffset)
				.build();
	}

	@Override
	protected ThemeAction initOutAnimation() {
		return new MoveAction(1200)
				.translate(0f, 0.0f, .0f, 2f)
				.rotate(ROTATION.Z_ANXIS, 0, 270)
				.setZView(ThemeRenderer.zOffset)
				.setScreenSize(width, height)
				.build();
	}

	@Override
	protected ThemeAction initStayAction() {
		ThemeAction stayAction = new StayAction(1500,STAY.ROTATE_Z, width, height, ThemeRenderer.zOffset);
		stayAction.setZView(ThemeRenderer.zOffset);
		return stayAction;
	}

	@Override
	public void initWidget() {
		super.initWidget();
		widgets[0] = buildNewScaleInOutTemplateAnimateAtSelfCenter(0);
	}

	@Override
	protected float initZView() {
		return ThemeRenderer.zOffset;
	}
	
	@Override
	public void onSizeChanged(int width, int height) {
		super.onSizeChanged(width, height);
		
		// Called only to refresh widgetsMeta[0][1] for the new aspect; it reads the inherited
		// width and height, so it comes after super.onSizeChanged.
		getWidgetsMeta();
		
		ActionLayer layer = widgets[0];
		int scaleMetaIndex;
		// A missing widget is rebuilt but gets no new placement or animation adjustment in this
		// call.
		if(layer == null){
			widgets[0] = buildNewScaleInOutTemplateAnimateAtSelfCenter(0);
		}else{
			// for square scale change, use 4
			if(width < height){
				scaleMetaIndex = 2;
			}else if(width == height && widgetsMeta[0].length >4){
				scaleMetaIndex = 4;
			}else{
				scaleMetaIndex = 3;
			}
			ActionLayer widgetLayer = widgets[0];
			widgetLayer.setPlacement(width, height, widgetsMeta[0][0], widgetsMeta[0][1], 
					widgetsMeta[0][scaleMetaIndex], widgetsMeta[0][scaleMetaIndex]);
			
			// The aspect-dependent y goes into the second slot of the enter animation and the
			// fourth slot of the out animation.
			widgets[0].getEnterAnimation().adjust(null, widgetsMeta[0][1], null, null);
			widgets[0].getOutAnimation().adjust(null, null, null, widgetsMeta[0][1]);
			// the stay action is not adjusted
			
		}
	}
}
