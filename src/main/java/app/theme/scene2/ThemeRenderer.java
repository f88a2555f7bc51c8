/*
 * Renders a slideshow scene: a background image chosen by aspect ratio, with each media item shown
 * through one of six theme layers picked in rotation. onSurfaceChanged stores the view size that
 * new themes receive. onStartRendering sets the shared zOffset depth that the theme constructors
 * read and loads the background. drawFrame draws the background and then the current theme.
 * Installing a new theme through applyMediaItem or setAction destroys the previous one first.
 */
package app.theme.scene2;

import com.prisario.mediasdk.common.utils.BitmapLoader;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.filter.BackgroundFilter;
import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;

import config.AppConfig;

public class ThemeRenderer extends app.theme.ThemeRenderer {
	private BackgroundFilter backgroundFilter;
	/**
	 * Shared by all themes and set to -2.7 in onStartRendering, so themes built before that call
	 * see the initial value.
	 */
	public static float zOffset = defaultOffsetX;
	
	public ThemeRenderer() {
		super();
		backgroundFilter = new BackgroundFilter();
	}

	@Override
	public void onAttached() {
		// Sets zOffset and loads the background as soon as the renderer is attached.
		onStartRendering();
	}

	@Override
	public void onDetached() {
		
	}

	@Override
	public void applyMediaItem(MediaItem mediaItem, int index) {
		if (null != this.currentAction) {
			this.currentAction.onDestroy();
		}
		// Themes cycle every six items: index 4 gets a DualPageTheme, and index 10 gets a
		// ThirdSlideTheme.
		switch (index % 6) {
		case 0:
			currentAction = new FirstSlideTheme((int)mediaItem.getDuration());
			break;
		case 1:
			currentAction = new SecondSlideTheme((int)mediaItem.getDuration(),viewWidth4,viewHeight4);
			break;
		case 2:
			currentAction = new ThirdSlideTheme((int)mediaItem.getDuration());
			break;
		case 3:
			currentAction = new FourthSlideTheme((int)mediaItem.getDuration(),viewWidth4,viewHeight4);
			break;
		case 4:
			currentAction = new DualPageTheme((int)mediaItem.getDuration(),viewWidth4,viewHeight4);
			break;
		case 5:
			currentAction = new SixthSlideTheme((int)mediaItem.getDuration(),viewWidth4,viewHeight4);
			break;
		}
		
		// Uses the size stored by onSurfaceChanged, which is 0 until that has run.
		currentAction.init(mediaItem, viewWidth4,viewHeight4);
		if (mediaItem.getAfilter() != null) {
			currentAction.setFilter(mediaItem.getAfilter());
		}
	}

	@Override
	public void onStartRendering() {
		zOffset = -2.7f;
		// The 9:16 and 3:4 ratios share one background, 16:9 and 4:3 share another, 1:1 has its
		// own, and any other value falls back to the 9:16 image.
		switch (AppConfig.ratioType) {
		case _9_16:
		case _3_4:
			backgroundFilter.setBackgroundTexture(BitmapLoader.loadBitmap(AppConfig.assetDir + "/bd_one_theme_bg916"));
			break;
		case _16_9:
		case _4_3:
			backgroundFilter.setBackgroundTexture(BitmapLoader.loadBitmap(AppConfig.assetDir + "/bd_one_theme_bg169"));
			break;
		case _1_1:
			backgroundFilter.setBackgroundTexture(BitmapLoader.loadBitmap(AppConfig.assetDir + "/bd_one_theme_bg11"));
			break;
		default:
			backgroundFilter.setBackgroundTexture(BitmapLoader.loadBitmap(AppConfig.assetDir + "/bd_one_theme_bg916"));
			break;
		}
	}

	@Override
	public void onCreate() {
		backgroundFilter.create();
	}

	@Override
	public ActionLayer obtainAction(MediaItem mediaItem ,int position) {
		ActionLayer action;
		switch (position % 6) {
		case 0:
			action =  new FirstSlideTheme((int)mediaItem.getDuration());
			break;
		case 1:
			action =  new SecondSlideTheme((int)mediaItem.getDuration(),viewWidth4,viewHeight4);
			break;
		case 2:
			action =  new ThirdSlideTheme((int)mediaItem.getDuration());
			break;
		case 3:
			action =  new FourthSlideTheme((int)mediaItem.getDuration(),viewWidth4,viewHeight4);
			break;
		case 4:
			action =  new DualPageTheme((int)mediaItem.getDuration(),viewWidth4,viewHeight4);
			break;
		case 5:
			action =  new SixthSlideTheme((int)mediaItem.getDuration(),viewWidth4,viewHeight4);
			break;
		// Reached only for a negative position, where % gives a negative remainder.
		default:
			action =  new FirstSlideTheme((int)mediaItem.getDuration());
			break;
		}
		action.init(mediaItem, viewWidth4,viewHeight4);
		if (mediaItem.getAfilter() != null) {
			action.setFilter(mediaItem.getAfilter());
		}
		return action;
	}

	@Override
	public void drawFrame() {
		// The background is drawn first so the theme layer lands on top of it.
		backgroundFilter.draw();
		currentAction.drawFrame();
	}

	private int viewWidth4;
	private int viewHeight4;

	@Override
	public void onSurfaceChanged(int x, int y, int width, int height, int imageWidth, int imageHeight) {
		backgroundFilter.onSizeChanged(width, height);
		// Stored for the next theme built; themes that already exist keep the size they were
		// given.
		viewWidth4 = width;
		viewHeight4 = height;
	}

	@Override
	public void setAction(ThemeAction2 action) {
		if (currentAction != null) {
			currentAction.onDestroy();
		}
		currentAction = action;
	}

	@Override
	public void onDestroy() {
		if (this.currentAction != null) {
			currentAction.onDestroy();
		}
		if (backgroundFilter != null) {
			backgroundFilter.onDestroy();
		}
	}

	@Override
	public ThemeAction2 getAction() {
		return currentAction;
	}
}
