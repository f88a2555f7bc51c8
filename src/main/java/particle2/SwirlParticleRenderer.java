/*
 * Renders a ten-particle BurstParticleEmitter as spinning textured point sprites. create builds
 * the shaders, the emitter and the texture, decoded from a file path built from AppConfig's prefix
 * and suffix. It must run before draw or updateMatrix, which use the program and emitter it
 * creates. Each draw converts time since create to seconds, advances the emitter, sets uniforms
 * and binds attributes before drawing. onDestroy deletes the program and texture before the base
 * cleanup.
 */
package particle2;

import android.opengl.GLES20;

import com.prisario.mediasdk.common.utils.BitmapLoader;
import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.BaseParticleEffect;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;

import ads2.AppConfig;

import app.filter.factory.TextureLoader;

import java.util.Collections;

public class SwirlParticleRenderer extends BaseParticleEffect {

	private float[] matrix;
	private long startTime;
	private ParticleProgram program;
	private BurstParticleEmitter emitter;
	private int textureId;

	/**
	 * Only the matrix is set here. GL objects wait for create.
	 */
	public SwirlParticleRenderer() {
		matrix = MatrixUtils.getOriginalMatrix();
	}

	@Override
	public void create() {
		// Point coordinates are centred, rotated by the particle's age in radians and shifted
		// back, so each sprite turns once about every 6.28 seconds. Multiplying by v_Alpha scales
		// all four channels, fading the sprite.
		String FRAGMENT = "precision mediump float; \n"//
				+ "uniform sampler2D u_TextureUnit;\n"//
				+ " varying float v_Alpha;  \n" //
				+ " varying float v_ElapsedTime; \n" //
				+ "void main()                   \n"//
				+ "{\n" //
				+ "    float x=gl_PointCoord.x-0.5;\n"//
				+ "    float y=gl_PointCoord.y-0.5;\n"//
				+ "    float nx=(cos(v_ElapsedTime)*x - sin(v_ElapsedTime )* y);\n"//
				+ "    float ny = (sin( v_ElapsedTime )*x + cos( v_ElapsedTime )*y);\n"//
				+ "    gl_FragColor = texture2D(u_TextureUnit, vec2( nx+0.5,ny+0.5))*v_Alpha;\n" //
				+ "}\n";

		// The t²/25 rise is gentler than the sparkle shader's t²/18. After 5 seconds, a particle
		// with 0.2 upward drift has risen 1.0 + 1.0, from y = -1 to about 1.
		String VERTEX = "uniform mat4 u_Matrix;\n"//
				+ "uniform float u_Time;\n" //
				+ "\n" //
				+ "attribute vec3 a_Position;  \n"//
				+ "attribute float a_Alpha;\n"//
				+ "attribute float a_ParticleStartTime;\n"//
				+ "attribute float a_PointSize;\n"//
				+ "varying float v_Alpha;\n"//
				+ "varying float v_ElapsedTime;\n"//
				+ "attribute vec3 a_DirectionVector;\n" //
				+ "\n" //
				+ "void main()                    \n"//
				+ "{                                 \n"//
				+ "    v_ElapsedTime = u_Time - a_ParticleStartTime;\n"//
				+ "    float gravityFactor = v_ElapsedTime * v_ElapsedTime / 25.0;\n" //
				+ "    vec3 currentPosition =a_Position + (a_DirectionVector * v_ElapsedTime);    currentPosition.y += "
				+ "gravityFactor;"
				+ "    gl_Position = u_Matrix * vec4(currentPosition, 1.0);\n"//
				+ "    gl_PointSize = a_PointSize;\n"//
				+ "    v_Alpha = a_Alpha;\n"//
				+ "}\n";

		program = new ParticleProgram(VERTEX, FRAGMENT);
		// Pool of 10, filled one particle per draw.
		emitter = new BurstParticleEmitter(10);
		startTime = System.currentTimeMillis();
		// Stored in the inherited bitmaps list, and its first entry becomes the texture.
		bitmaps = Collections.singletonList(BitmapLoader.decodeFile(AppConfig.resourcePrefix
				+ "/bd_seven_particle2" + AppConfig.resourceSuffix));
		textureId = TextureLoader.createTexture(bitmaps.get(0));
	}

	@Override
	public void setParameters(int alpha, int s, int start, int type, int radius, int leng) {

	}

	@Override
	public void draw() {
		// 粒子开始时候为0
		float currentTime = (System.currentTimeMillis() - startTime) / 1000f;
		// Advanced first, so a newly spawned particle is uploaded before its attributes are bound.
		emitter.updateParticles(currentTime);
		program.use();
		program.setFrameUniforms(matrix, currentTime, textureId);
		emitter.bindAttributes(program);
		emitter.draw();
	}

	@Override
	public void setLevel(int l) {

	}

	@Override
	public void onDestroy() {
		if (program != null) {
			GLES20.glDeleteProgram(program.getProgramId());
		}
		GLES20.glDeleteTextures(1, new int[] {textureId}, 0);
		// Own GL objects are released before the base class cleans up.
		super.onDestroy();
	}

	@Override
	public void updateMatrix(float[] matrix) {
		// Both stored and pushed to the program. Needs create to have run.
		this.matrix = matrix;
		program.setMatrix(matrix);
	}

}
