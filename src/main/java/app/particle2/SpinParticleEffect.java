/*
 * Draws a small spinning particle effect from one bitmap in the resource directory. setup builds
 * the shader program, a four-particle ParticleEmitter, the start time and the texture, so it must
 * run before drawFrame or setMatrix, which both use the program. Each frame passes the seconds
 * since setup to the emitter. The emitter spawns one particle per call until four exist and
 * afterwards respawns any whose life runs out; the frame then sets the uniforms, binds the
 * attributes and draws. onDestroy frees the program and texture before the base class cleans up.
 */
package app.particle2;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.prisario.mediasdk.common.utils.BitmapLoader;
import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.BaseParticleEffect;

import config.AppConfig;
import app.filter.factory.TextureLoader;

import java.util.Collections;

public class SpinParticleEffect extends BaseParticleEffect {
	private ParticleProgram particleProgram;
	private ParticleEmitter emitter;
	private long startTime;
	private float[] matrix = MatrixUtils.getOriginalMatrix();
	private final String vertexShader = "uniform mat4 u_Matrix;\n" + "uniform float u_Time;\n" + "\n"
			+ "attribute vec3 a_Position;  \n" + "attribute float a_Paticle;\n"
			+ "attribute vec3 a_DirectionVector;\n" + "attribute float a_ParticleStartTime;\n"
			+ "attribute float a_PointSize;\n" + "varying float v_ElapsedTime;\n" + "\n" + "void main()                    \n"
			+ "{                               \n" + "    v_ElapsedTime = u_Time - a_ParticleStartTime;\n"
			+ "    float gravityFactor = v_ElapsedTime;\n"
			+ "    vec3 currentPosition = a_Position + (a_DirectionVector * v_ElapsedTime);\n"
			+ "    gl_Position = u_Matrix * vec4(currentPosition, 1.0);\n" + "    gl_PointSize = a_PointSize;\n"
			+ "}\n";
	/**
	 * The rotation angle is the particle's elapsed time in radians, not a per-particle value,
	 * because ParticleEmitter binds only point size, position, direction and start time; a sprite
	 * therefore turns one full circle about every 6.28 s after it spawns.
	 */
	private final String fragmentShader = "precision mediump float; \n" + "uniform sampler2D u_TextureUnit;\n"
			+ "varying float v_Paticle;\n" + "varying float v_ElapsedTime;     \n" + "void main()                    \n"
			+ "{\n" + "    float x=gl_PointCoord.x-0.5;\n" + "    float y=gl_PointCoord.y-0.5;\n"
			+ "    float nx=(cos(v_ElapsedTime)*x - sin(v_ElapsedTime )* y);\n"
			+ "    float ny = (sin( v_ElapsedTime )*x + cos( v_ElapsedTime )*y);\n"
			+ "    gl_FragColor= texture2D(u_TextureUnit, vec2( nx+0.5,ny+0.5));\n" + "}\n";
	private int textureId = -1;

	@Override
	public void setup() {
		particleProgram = new ParticleProgram(vertexShader, fragmentShader);
		// Life starts at 3 to 5 and drops by 0.03 per update, so each particle is respawned after
		// roughly 100 to 167 frames.
		emitter = new ParticleEmitter(4);
		startTime = System.currentTimeMillis();
		// The bitmap becomes the only element of the inherited bitmaps list, and the texture below
		// is made from that same bitmap.
		bitmaps = Collections
				.singletonList(BitmapLoader.decodeBitmap(AppConfig.resourceDir + "/vt_six_particle1" + AppConfig.fileSuffix));
		Bitmap bitmap = bitmaps.get(0);
		textureId = TextureLoader.loadTexture(bitmap);
	}

	@Override
	public void drawFrame() {
		float time = (System.currentTimeMillis() - startTime) / 1000f;
		emitter.update(time);
		particleProgram.useProgram();
		particleProgram.setFrameUniforms(matrix, time, textureId);
		emitter.bindAttributes(particleProgram);
		emitter.draw();
	}

	@Override
	public void configure(int width, int height, int left, int top, int bottom, int right) {
	}

	@Override
	public void onTextureChanged(int textureId) {

	}

	@Override
	public void onDestroy() {
		if (particleProgram != null)
			GLES20.glDeleteProgram(particleProgram.getProgramId());
		int[] textures = new int[1];
		textures[0] = textureId;
		GLES20.glDeleteTextures(1, textures, 0);
		super.onDestroy();
	}

	@Override
	public void setMatrix(float[] matrix) {
		this.matrix = matrix;
		particleProgram.updateMatrix(matrix);
	}
}
