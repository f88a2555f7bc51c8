/*
 * Transition layer that draws its own shader, whose fragment source has an "intensity" uniform. On
 * top of that it draws three child layers and a SwirlParticleEffect. init needs at least three
 * overlay bitmaps. Bitmap 0 goes to a strip along the bottom, bitmap 1 to both corner layers,
 * which shake during their stay, and bitmap 2 becomes the particle texture. While in STAY,
 * drawFrame turns stayAction's current value into intensity, and onDrawArraysPre sends it before
 * the shader draws. drawWiget then draws the strip, both corners and the overlay, in that order.
 */
package transition3;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.filter.factory.TextureLoader;
import app.particle.effects2.SwirlParticleEffect;
import app.res.SecondaryResourceIds;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

import stayaction.ShakeStayAction;
import stayaction.StayAction2;

public class CornerSwipeTransition extends ActionLayer {

	private ActionLayer mainAction;
	private ActionLayer leftAction;
	private ActionLayer rightAction;
	private SwirlParticleEffect frameOverlay;

	public CornerSwipeTransition(int scaleType, boolean next) {
		// The same scaleType - 1200 value is passed to StayAction2 below.
		super(scaleType, 1200, scaleType - 1200, 1200);
		stayAction = new StayAction2(scaleType - 1200, true, 3, 0.1f, 1);
		this.next = next;
		frameOverlay = new SwirlParticleEffect();
		// The strip fades alpha from 0 to 1 over 1200. The two corner layers below use a translate
		// enter animation instead.
		mainAction = new ActionLayer(scaleType, 2400, 3000, 1200, true);
		mainAction.setEnterAnimation(new MoveAction<ActionLayer>(1200).setAlphaRange(0, 1).setFadeIn(true).setFillAfter(true)
				.build());
		mainAction.setZView(0f);
		leftAction = new ActionLayer(scaleType, 1200, 3000, 1200, true);
		leftAction.setEnterAnimation(new MoveAction<ActionLayer>(1200).setTranslate(0, 1, 0, 0)
				.setOffset(0).setFillAfter(true).build());
		leftAction.setZView(0f);
		rightAction = new ActionLayer(scaleType, 1200, 3000, 1200, true);
		rightAction.setEnterAnimation(new MoveAction<ActionLayer>(1200).setTranslate(0, 1, 0, 0)
				.setOffset(0).setFillAfter(true).build());
		rightAction.setZView(0f);
	}

	@Override
	public void adjustImageScaling(int imageWidth, int imageHeight) {
		applyImageScaling(imageWidth, imageHeight);
	}

	@Override
	public void drawFrame() {
		if (status == ActionStatus.STAY) {
			// Maps the stay value onto intensity: 1.0 or less gives 1, 1.05 gives 0.5 and 1.1
			// gives 0. Outside STAY, intensity keeps its last value, starting at 1.
			intensity = (stayAction.getCurrentValue()-1)*10;
			if (intensity < 0) {
				intensity = 0;
			}
			intensity = 1-intensity;
		}

		super.drawFrame();
	}

	@Override
	public void drawWiget() {
		mainAction.drawFrame();
		leftAction.drawFrame();
		rightAction.drawFrame();
		frameOverlay.draw();
	}

	@Override
	public void init(Bitmap fromBitmap, Bitmap toBitmap, List<Bitmap> overlayBitmaps, int screenWidth,
			int screenHeight) {
		super.init(fromBitmap, toBitmap, overlayBitmaps, screenWidth, screenHeight);

		// Read once after super.init and reused by onDrawArraysPre every frame.
		intensityLocation = GLES20.glGetUniformLocation(mProgram, "intensity");

		mainAction.init(overlayBitmaps.get(0), screenWidth, screenHeight);
		float[] vertexData;

		// Quad corners as x,y pairs from x = -1 to 1 and y = -1 to -0.8, a band across the bottom
		// 0.2 of the clip range.
		if (screenWidth < screenHeight) {
			vertexData = new float[] { -1, -0.8f, -1, -1f, 1, -0.8f, 1, -1f };
		} else if (screenWidth == screenHeight) {
			vertexData = new float[] { -1, -0.8f, -1, -1f, 1, -0.8f, 1, -1f };
		} else {
			vertexData = new float[] { -1, -0.8f, -1, -1f, 1, -0.8f, 1, -1f };
		}
		float fitl = 4;
		
		// fitl is 4 for portrait, 2 for landscape and 3 for square screens, and is passed to both
		// corner layers.
		if (screenWidth < screenHeight) {
			fitl = 4;
		} else if (screenWidth > screenHeight) {
			fitl = 2;
		} else {
			fitl = 3;
		}
		mainAction.setVertex(vertexData);
		leftAction.init(overlayBitmaps.get(1), screenWidth, screenHeight);
		// Both corners use bitmap 1 scaled against half the screen height, anchored at opposite
		// bottom corners.
		leftAction.adjustScaling(screenWidth, screenHeight / 2, overlayBitmaps.get(1).getWidth(), overlayBitmaps.get(1).getHeight(),
				AnimateInfo.ORIENTATION.LEFT_BOTTOM, fitl);
		rightAction.init(overlayBitmaps.get(1), screenWidth, screenHeight);
		rightAction.adjustScaling(screenWidth, screenHeight / 2, overlayBitmaps.get(1).getWidth(), overlayBitmaps.get(1).getHeight(),
				AnimateInfo.ORIENTATION.RIGHT_BOTTOM, fitl);
		// The two shakes differ only in the sign of the third argument.
		leftAction.setStayAction(new ShakeStayAction(3000, screenWidth, screenHeight, -0.5f, 1, 5, 0));
		rightAction.setStayAction(new ShakeStayAction(3000, screenWidth, screenHeight, 0.5f, 1, 5, 0));
		frameOverlay.loadTexture(overlayBitmaps.get(2));
	}

	@Override
	protected void onCreate() {
		// Texture coordinates run (0,1), (0,0), (1,1), (1,0). Rewinding to 0 after the put lets GL
		// read from the first element, not the end.
		String vertexSource = TextureLoader.readAsset("shader/base_vertex.sh");
		String fragmentSource = TextureLoader.readShader(SecondaryResourceIds.cornerSwipeFragment);
		createProgramByAssetsFile(vertexSource, fragmentSource);
		mTexBuffer.clear();
		mTexBuffer.put(new float[] { 0.0f, 1.0f, 0.0f, 0.0f, 1, 1.0f, 1, 0.0f });
		mTexBuffer.position(0);
	}

	@Override
	public void onDestroy() {
		// Releases this layer's resources first, then each child. The overlay is null-checked.
		super.onDestroy();
		mainAction.onDestroy();
		leftAction.onDestroy();
		rightAction.onDestroy();
		if (frameOverlay != null) {
			frameOverlay.onDestroy();
		}
	}

	@Override
	protected void onDrawArraysPre() {
		super.onDrawArraysPre();
		// Runs after the base setup on every draw, so the shader sees this frame's intensity.
		GLES20.glUniform1f(intensityLocation, intensity);
	}

	/**
	 * Initial value 1 applies until the first STAY frame.
	 */
	private float intensity = 1;
	private int intensityLocation = 0;
}
