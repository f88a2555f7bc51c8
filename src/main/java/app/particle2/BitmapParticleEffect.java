/*
 * Renders a textured particle system with a fixed GLSL program. The program moves each particle in
 * a straight line from its stored position along its direction vector for the seconds since it
 * spawned, and rotates the point's texture lookup by a per-particle angle. loadTexture uploads the
 * bitmap and starts the clock. Each drawFrame then advances the emitter with the seconds since
 * that call, binds the program and its frame uniforms, points the emitter's attributes at the
 * program and draws. setMatrix stores the new matrix for later frames and also hands it to the
 * program.
 */
package app.particle2;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.Particle;

import app.filter.factory.TextureLoader;

public class BitmapParticleEffect implements Particle {

	private long startTime;
	private ParticleProgram particleProgram;
	private float[] matrix = MatrixUtils.getOriginalMatrix();
	/**
	 * Current position is a_Position + a_DirectionVector * (u_Time - a_ParticleStartTime); for
	 * example, direction (0.04, -0.02) after 2.5 s shifts the point by (0.1, -0.05).
	 */
	private final String vertexShader = "uniform mat4 u_Matrix;\n" + "uniform float u_Time;\n" + "\n"
			+ "attribute vec3 a_Position;  \n" + "attribute float a_Paticle;\n"
			+ "attribute vec3 a_DirectionVector;\n" + "attribute float a_ParticleStartTime;\n"
			+ "attribute float a_PointSize;\n" + "varying float v_ElapsedTime;\n" + "varying float v_Paticle;\n" + "\n"
			+ "void main()                    \n" + "{                               \n"
			+ "    v_Paticle= a_Paticle;   \n" + "    v_ElapsedTime = u_Time - a_ParticleStartTime;\n"
			+ "    float gravityFactor = v_ElapsedTime;\n"
			+ "    vec3 currentPosition = a_Position + (a_DirectionVector * v_ElapsedTime);\n"
			+ "    gl_Position = u_Matrix * vec4(currentPosition, 1.0);\n" + "    gl_PointSize = a_PointSize;\n"
			+ "}\n";
	/**
	 * Rotates gl_PointCoord about the sprite centre (0.5, 0.5) by v_Paticle radians before
	 * sampling, so 0 leaves the bitmap upright and about 1.57 gives a quarter turn.
	 */
	private final String fragmentShader = "precision mediump float; \n" + "uniform sampler2D u_TextureUnit;\n"
			+ "varying float v_Paticle;\n" + "varying float v_ElapsedTime;     \n" + "void main()                    \n"
			+ "{\n" + "    float x=gl_PointCoord.x-0.5;\n" + "    float y=gl_PointCoord.y-0.5;\n"
			+ "    float nx=(cos(v_Paticle)*x - sin(v_Paticle )* y);\n"
			+ "    float ny = (sin( v_Paticle )*x + cos( v_Paticle )*y);\n"
			+ "    gl_FragColor= texture2D(u_TextureUnit, vec2( nx+0.5,ny+0.5));\n" + "}\n";
	private BitmapParticleEmitter emitter;
	private int textureId = -1;

	public BitmapParticleEffect() {
		particleProgram = new ParticleProgram(vertexShader, fragmentShader);
		emitter = new BitmapParticleEmitter(7);
	}

	@Override
	public void setup() {

	}

	public void loadTexture(Bitmap bitmap) {
		// drawFrame measures time from here, so this must run before frames are drawn.
		startTime = System.currentTimeMillis();
		textureId = TextureLoader.createTexture(bitmap, -1);
	}

	@Override
	public void drawFrame() {
		// The division by 1000 makes this seconds: 2500 ms since loadTexture becomes 2.5.
		float elapsedMilliSeconds = (System.currentTimeMillis() - this.startTime) / 1000f;
		emitter.update(elapsedMilliSeconds);
		particleProgram.useProgram();
		particleProgram.setFrameUniforms(matrix, elapsedMilliSeconds, textureId);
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
	}

	@Override
	public void setMatrix(float[] matrix) {
		this.matrix = matrix;
		particleProgram.updateMatrix(matrix);
	}
}
