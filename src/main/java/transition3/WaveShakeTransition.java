/*
 * Transition layer with the same structure as the corner variant, drawing a faded-in bottom strip
 * and one wave layer over its own intensity shader, plus a SwirlParticleEffect. init places the
 * wave layer, keeps the quad that adjustScaling returns and precomputes per-frame corner deltas.
 * During STAY, drawWiget moves that quad out and back three times, each move lasting stepFrames
 * frames, and re-sets it on the layer every frame. Meanwhile drawFrame lowers intensity linearly
 * from 1 to 0 over the stay, and onDrawArraysPre uploads it. init needs three overlay bitmaps:
 * strip, wave image and particle texture.
 */
package transition3;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.filter.factory.TextureLoader;
import app.particle.effects2.SwirlParticleEffect;
import app.res.SecondaryResourceIds;
import ads2.AppConfig;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;

import java.util.List;

import stayaction.StayAction2;

public class WaveShakeTransition extends ActionLayer {

	private ActionLayer mainAction;
	private ActionLayer waveAction;
	private float intensity = 1;
	private int intensityLocation = 0;
	private SwirlParticleEffect frameOverlay;
	/**
	 * Four x,y corners, replaced in init by adjustScaling's result.
	 */
	private float[] vertices = new float[8];
	/**
	 * Frames in 500 ms, using integer arithmetic read at construction. At 30 fps this is 15.
	 * frameRate must be at least 2, or this is 0 and computeDeltas divides by zero.
	 */
	private int stepFrames = (500 * AppConfig.frameRate) / 1000;
	private float[] deltas = new float[8];

	public WaveShakeTransition(int scaleType, boolean next) {
		super(scaleType, 1200, scaleType - 1200, 1200);
		stayAction = new StayAction2(scaleType - 1200, false, 3, 0.1f, 1.1f);
		this.next = next;
		mainAction = new ActionLayer(scaleType, 2400, 3000, 1200, true);
		mainAction.setEnterAnimation(new MoveAction<ActionLayer>(1200).setAlphaRange(0, 1).setFadeIn(true).setFillAfter(true)
				.build());
		mainAction.setZView(0f);

		waveAction = new ActionLayer(scaleType, 1200, 3000, 1200, true);
		waveAction.setEnterAnimation(new MoveAction<ActionLayer>(1200).setTranslate(0, 1, 0, 0)
				.setOffset(0).setFillAfter(true).build());
		waveAction.setZView(0f);
		frameOverlay = new SwirlParticleEffect();
	}

	private void advanceVertices() {
		// Paired with retreatVertices. Equal numbers of calls return the quad to where it started.
		for (int i = 0; i < vertices.length; i++) {
			vertices[i] += deltas[i];
		}
	}

	private void retreatVertices() {
		for (int i = 0; i < vertices.length; i++) {
			vertices[i] -= deltas[i];
		}
	}

	private float[] computeDeltas(float[] verts) {
		float[] retVal = new float[8];
		float offset = 0.02f;
		// Each corner is pushed 0.02 along both axes. With the top-left, bottom-left, top-right,
		// bottom-right order used for the strip, every push points outward and enlarges the quad.
		float[] offsetsVertices = new float[] { verts[0] - offset, verts[1] + offset, verts[2] - offset, verts[3] - offset, verts[4]
				+ offset, verts[5] + offset, verts[6] + offset, verts[7] - offset,

		};
		for (int i = 0; i < retVal.length; i++) {
			// The full 0.02 is spread over one phase. With stepFrames 15, each frame moves about
			// 0.00133.
			retVal[i] = (offsetsVertices[i] - verts[i]) / stepFrames;
		}
		return retVal;
	}

	@Override
	public void adjustImageScaling(int imageWidth, int imageHeight) {
		applyImageScaling(imageWidth, imageHeight);
	}

	@Override
	public void drawFrame() {
		if (status == ActionStatus.STAY) {
			// Remaining fraction of the stay. The first *1f makes the division floating point, so
			// a duration of 3000 with 750 elapsed gives 0.75.
			intensity = (stayAction.getDuration() - stayAction.getElapsed()) * 1f / stayAction.getDuration() * 1f;
		}
		super.drawFrame();
	}

	@Override
	public void drawWiget() {
		if (getStatus() == ActionStatus.STAY) {
			// Six phases of stepFrames frames each: out, back, out, back, out, back. With
			// stepFrames 15, the shake ends 90 frames into the stay. After that the quad holds
			// still but is still re-set each frame.
			if (currentFrame < stayStartFrame + stepFrames) {
				advanceVertices();
			} else if (currentFrame < stayStartFrame + stepFrames * 2) {
				retreatVertices();
			} else if (currentFrame < stayStartFrame + stepFrames * 3) {
				advanceVertices();
			} else if (currentFrame < stayStartFrame + stepFrames * 4) {
				retreatVertices();
			} else if (currentFrame < stayStartFrame + stepFrames * 5) {
				advanceVertices();
			} else if (currentFrame < stayStartFrame + stepFrames * 6) {
				retreatVertices();
			}
			// Sent every STAY frame because vertices is changed in place.
			waveAction.setVertex(vertices);
		}
		mainAction.drawFrame();
		waveAction.drawFrame();
		frameOverlay.draw();
	}

	@Override
	public void init(Bitmap fromBitmap, Bitmap toBitmap, List<Bitmap> overlayBitmaps, int screenWidth,
			int screenHeight) {
		super.init(fromBitmap, toBitmap, overlayBitmaps, screenWidth, screenHeight);
		intensityLocation = GLES20.glGetUniformLocation(mProgram, "intensity");
		mainAction.init(overlayBitmaps.get(0), screenWidth, screenHeight);
		// Same bottom band as the corner transition.
		float[] vertexData = new float[] { -1, -0.8f, -1, -1f, 1, -0.8f, 1, -1f };
		mainAction.setVertex(vertexData);
		waveAction.init(overlayBitmaps.get(1), screenWidth, screenHeight);
		// fitl is 4 except on square screens, where it is 5.
		float which = 4;
		float fitl;
		if (screenWidth < screenHeight) {
			fitl = which;
		} else if (screenWidth > screenHeight) {
			fitl = which;
		} else {
			fitl = which + 1;
		}
		vertices = waveAction.adjustScaling(screenWidth, screenHeight, overlayBitmaps.get(1).getWidth(), overlayBitmaps
				.get(1).getHeight(), -0.7f, 0.6f, fitl, fitl);
		// Must follow every change of vertices, since the deltas are fractions of this exact
		// quad's offsets.
		deltas = computeDeltas(vertices);
		frameOverlay.loadTexture(overlayBitmaps.get(2));
	}

	@Override
	protected void onCreate() {
		String vertexSource = TextureLoader.readAsset("shader/base_vertex.sh");
		String fragmentSource = TextureLoader.readShader(SecondaryResourceIds.waveShakeFragment);
		createProgramByAssetsFile(vertexSource, fragmentSource);
		// Same flipped texture coordinates as the corner transition, rewound for GL.
		mTexBuffer.clear();
		mTexBuffer.put(new float[] { 0.0f, 1.0f, 0.0f, 0.0f, 1, 1.0f, 1, 0.0f });
		mTexBuffer.position(0);
	}

	@Override
	public void onDestroy() {
		// Base resources first, then the children. The overlay is null-checked.
		super.onDestroy();
		mainAction.onDestroy();
		waveAction.onDestroy();
		if (frameOverlay != null) {
			frameOverlay.onDestroy();
		}
	}

	@Override
	protected void onDrawArraysPre() {
		super.onDrawArraysPre();
		// Uploads the intensity that drawFrame set for this frame.
		GLES20.glUniform1f(intensityLocation, intensity);
	}

	@Override
	public void initWidget() {

	}
}
