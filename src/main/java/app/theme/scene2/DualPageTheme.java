/*
 * Shows two image pages inside one layer that rotates in around Z, stays under a Z-rotating stay
 * action and turns out around reversed Y. initWidget creates the two child pages with looping
 * vertical moves in opposite directions. init then loads the first two bitmaps into them and
 * places them above and below centre, sized by aspect. drawWiget draws both pages each frame and
 * onDestroy releases them with the parent.
 */
package app.theme.scene2;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ROTATION;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.STAY;

import stay.StayAction;

import java.util.List;

/**
 * Rotating theme with two pages, one sliding in from below and one from above.
 */
public class DualPageTheme extends ActionLayer {

	private ActionLayer leftPage;
	private ActionLayer rightPage;

	public DualPageTheme(int duration, int viewWidth, int viewHeight) {
		// The three 1200/1800/1200 values match the enter, stay and out durations of the actions
		// built below.
		super(duration, 1200, 1800, 1200);

		this.stayAction = new StayAction(1800, STAY.ROTATE_Z, viewWidth, viewHeight, ThemeRenderer.zOffset);
		this.enterAnimation = new MoveAction(1200)
				.translate(-2f, 2f, 0.0f, 0.0f)
				.rotate(ROTATION.Z_ANXIS, 0, 360)
				.setScreenSize(viewWidth, viewHeight)
				.setZView(ThemeRenderer.zOffset)
				.build();
		this.outAnimation = new MoveAction(1200)
				.translate(0f, 0.0f, 2f, 0.0f)
				.rotate(ROTATION.Y_ANXIS_RE, 0, 90)
				.setZView(ThemeRenderer.zOffset)
				.build();
		setZView(ThemeRenderer.zOffset);
	}

	@Override
	public void drawWiget() {

		// The left page is drawn first and the right page second; both are created in initWidget,
		// which must have run before this, init or onDestroy.
		leftPage.drawFrame();
		rightPage.drawFrame();

	}

	@Override
	public void init(Bitmap mNoSpecialEffectsBitmap, Bitmap mEffectsBitmap, List<Bitmap> paths, int surfaceWidth, int surfaceHeight) {
		super.init(mNoSpecialEffectsBitmap, mEffectsBitmap, paths, surfaceWidth, surfaceHeight);
		// paths must hold at least two bitmaps, since indexes 0 and 1 are read.
		leftPage.init(paths.get(0), surfaceWidth, surfaceHeight);
		// A square surface counts as portrait here, giving scale 1.5 and y -0.9; a wider surface
		// gets scale 2 and y -0.85.
		float leftScale = surfaceWidth <= surfaceHeight ? 1.5f : 2f;
		leftPage.adjustScaling(
				surfaceWidth, surfaceHeight,
				paths.get(0).getWidth(),
				paths.get(0).getHeight(),
				0f, surfaceWidth <= surfaceHeight ? -0.9f : -0.85f,
				leftScale, leftScale);

		rightPage.init(paths.get(1), surfaceWidth, surfaceHeight);
		float rightScale = surfaceWidth <= surfaceHeight ? 1.5f : 2f;
		// The right page sits on the opposite side at y 0.8 for portrait or square, or 0.65 for
		// landscape.
		rightPage.adjustScaling(
				surfaceWidth, surfaceHeight,
				paths.get(1).getWidth(),
				paths.get(1).getHeight(),
				0f, surfaceWidth <= surfaceHeight ? 0.8f : 0.65f,
				rightScale, rightScale);

	}

	@Override
	public void initWidget() {

		this.leftPage = new ActionLayer(duration, 1200, 1800, 1200,true);
		this.leftPage.setEnterAnimation(new MoveAction(1200)
				.loop(true).setZView(0f)
				.translate(0f, -1f, 0.0f, 0.0f)
				.build());
		this.leftPage.setOutAnimation(new MoveAction(1200)
				.loop(true).setZView(0f)
				.translate(0f, 0f, 0.0f, -1f)
				.build());
		this.leftPage.setZView(0f);

		this.rightPage = new ActionLayer(duration, 1200, 1800, 1200,true);
		this.rightPage.setEnterAnimation(new MoveAction(1200)
				.loop(true).setZView(0f)
				.translate(0f, 1f, 0.0f, 0.0f)
				.build());
		this.rightPage.setOutAnimation(new MoveAction(1200)
				.loop(true).setZView(0f)
				.translate(0f, 0f, 0.0f, 1f)
				.build());
		this.rightPage.setZView(0f);


	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		leftPage.onDestroy();
		rightPage.onDestroy();
	}
}
