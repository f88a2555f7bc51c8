/*
 * Draws a pool of sparkle point sprites through its own ParticleProgram, built in the constructor
 * from inline shaders. Each draw computes seconds since construction, advances the
 * SparkleParticleEmitter, sets the frame uniforms, binds the emitter's attributes and issues the
 * draw. loadTexture supplies the sprite texture id used by every later draw. create, setParameters
 * and setLevel do nothing.
 */
package particle2;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.Particle;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;

import app.filter.factory.TextureLoader;

public class OverlayLayer implements Particle {

	/**
	 * Starts as MatrixUtils.getOriginalMatrix and is replaced by updateMatrix.
	 */
	private float[] matrix;
	/**
	 * Time zero for u_Time, in milliseconds since the epoch.
	 */
	private long startTime;
	private ParticleProgram program;
	private int textureId;
	private SparkleParticleEmitter sparkles;

	public OverlayLayer() {
		matrix = MatrixUtils.getOriginalMatrix();
		
		// Each point shows the whole texture, sampled at gl_PointCoord.
		String FRAGMENT = "precision mediump float; \n"//
				+ "uniform sampler2D u_TextureUnit;\n"//
				+ " varying float v_Alpha;  \n" //
				+ "void main()                   \n"//
				+ "{\n" //
				+ "    gl_FragColor = texture2D(u_TextureUnit, gl_PointCoord);\n" //
				+ "}\n";

		// Position is start + direction·t, plus t²/18 on y. A sparkle moving 0.2 up from y = -0.6
		// is at -0.6 + 0.6 + 0.5 = 0.5 after 3 seconds.
		String VERTEX = "uniform mat4 u_Matrix;\n"//
				+ "uniform float u_Time;\n" //
				+ "\n" //
				+ "attribute vec3 a_Position;  \n"//
				+ "attribute float a_Alpha;\n"//
				+ "attribute float a_ParticleStartTime;\n"//
				+ "attribute float a_PointSize;\n"//
				+ "attribute vec3 a_DirectionVector;\n" //
				+ "varying float v_Alpha;\n"//
				+ "varying float v_ElapsedTime;\n"//
				+ "\n" //
				+ "void main()                    \n"//
				+ "{                                 \n"//
				+ "    v_ElapsedTime = u_Time - a_ParticleStartTime;\n"//
				+ "    float gravityFactor = v_ElapsedTime * v_ElapsedTime / 18.0;\n" //
				+ "    vec3 currentPosition = a_Position + (a_DirectionVector * v_ElapsedTime);"
				+ "    currentPosition.y += gravityFactor;\n" //
				+ "    gl_Position = u_Matrix * vec4(currentPosition, 1.0);\n"//
				+ "    gl_PointSize = a_PointSize;\n"//
				+ "    v_Alpha = a_Alpha;\n"//
				+ "}\n";

		program = new ParticleProgram(VERTEX, FRAGMENT);
		
		startTime = System.currentTimeMillis();
		sparkles = new SparkleParticleEmitter();
	}

	@Override
	public void create() {
		
	}

	public void loadTexture(Bitmap sparkleTextureBitmap) {
		// The id is kept for setFrameUniforms and for deletion in onDestroy.
		textureId = TextureLoader.loadTexture(sparkleTextureBitmap, -1);
	}

	@Override
	public void draw() {
		// Whole-millisecond difference converted to fractional seconds, so the shader's t matches
		// the emitter's start times.
		float currentTime = (System.currentTimeMillis() - startTime) / 1000f;
		program.use();
		// The buffer is updated before the uniforms and attribute pointers are set, so the draw
		// sees this frame's new sparkle.
		sparkles.updateSparkles(currentTime);
		program.setFrameUniforms(matrix, currentTime, textureId);
		sparkles.bindAttributes(program);
		sparkles.draw();
	}

	@Override
	public void setParameters(int alpha, int s, int start, int type, int radius, int leng) {

	}

	@Override
	public void setLevel(int p) {

	}

	@Override
	public void onDestroy() {
		if (program != null) {
			GLES20.glDeleteProgram(program.getProgramId());
		}
		// A texture id of 0, when loadTexture never ran, is ignored by glDeleteTextures.
		GLES20.glDeleteTextures(1, new int[] {textureId}, 0);
	}

	@Override
	public void updateMatrix(float[] matrix) {
		// Kept locally and also pushed to the program for the next draw.
		this.matrix = matrix;
		program.setMatrix(matrix);
	}

}
