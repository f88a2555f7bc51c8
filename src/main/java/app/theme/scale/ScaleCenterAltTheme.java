/*
 * Theme action with a single widget that scales in and out about its own center. The widget is
 * described by one meta row that is built lazily, and the theme is paired with a StayAction2 that
 * starts at progress 0.
 */
package app.theme.scale;

import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeBaseAction;

import stay.StayAction2;

public class ScaleCenterAltTheme extends ThemeBaseAction {

	@Override
	protected float[][] getWidgetsMeta() {
		// The array is built on the first call and cached in the field, so every later call
		// returns the same array.
		if (widgetsMeta == null) {
			widgetsMeta = new float[][]{
					{0, Float.MAX_VALUE, 1, 2, 1},
			};
		}
		return widgetsMeta;
	}

	@Override
	protected ThemeAction initStayAction() {
		ThemeAction stayAction = new StayAction2(1500, false, 1, 0.1f, 1.1f);
		stayAction.setStartProgress(0f);
		return stayAction;
	}

	float[][] widgetsMeta;

	@Override
	public void initWidget() {
		super.initWidget();
		widgets[0] = buildNewScaleInOutTemplateAnimateAtSelfCenter(0);
	}

	protected ScaleCenterAltTheme() {
		super(0, 0, 0);
	}
}
