/*
 * Draws a particle burst whose points use five bitmaps from the resource directory, each particle
 * choosing one by its type value. onCreate must run first: it builds the program and the particle
 * system, loads the five textures and looks up their sampler and attribute locations. Each draw
 * advances the system to the seconds since onCreate, binds the textures to units 3 to 7, sends
 * matrix and time, binds the particle attributes and draws, then unbinds the textures. onDestroy
 * frees the program and textures and marks every texture slot empty again.
 */
package app.effect.particle;

import android.opengl.GLES20;

import app.filter.factory.TextureLoader;
import com.prisario.mediasdk.common.utils.BitmapLoader;
import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.BaseParticleEffect;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;

import java.util.Arrays;

import config.AppConfig;

public class SixteenParticleAction extends BaseParticleEffect {
	private ParticleProgram program;
	/**
	 * Each particle moves in a straight line from a_Position along a_DirectionVector, scaled by
	 * the seconds since its own start time. A particle starting at (0,0,0) with direction
	 * (0.2,0,0) and 2 s elapsed is drawn at (0.4,0,0).
	 */
	private final String vertexShaderSource = ""
			+ "uniform mat4 u_Matrix;\n"
			+ "uniform float u_Time;\n"
			+ "\n"
			+ "attribute vec3 a_Position;  \n"
			+ "attribute vec3 a_Color;\n"
			+ "attribute float a_Paticle;\n"
			+ "attribute vec3 a_DirectionVector;\n"
			+ "attribute float a_ParticleStartTime;\n"
			+ "attribute float a_PointSize;\n"
			+ "varying vec3 v_Color;\n"
			+ "varying float v_ElapsedTime;\n"
			+ "varying float v_Paticle;\n"
			+ "\n"
			+ "void main()                    \n"
			+ "{                                \t  \t  \n"
			+ "    v_Color = a_Color;\n"
			+ "    v_Paticle=a_Paticle;\n"
			+ "    v_ElapsedTime = u_Time - a_ParticleStartTime;\n"
			+ "    float gravityFactor = v_ElapsedTime;\n"
			+ "    vec3 currentPosition = a_Position + (a_DirectionVector * v_ElapsedTime);\n"
			+ "    gl_Position = u_Matrix * vec4(currentPosition, 1.0);\n"
			+ "    gl_PointSize = a_PointSize;\n"
			+ "}\n";
	/**
	 * Rotates the sprite coordinate about the point's centre by the particle's elapsed time in
	 * radians, then samples one of five textures chosen by the particle type 0 to 4 and tints it
	 * by the particle colour. Type 2.0 reads u_Texture4 with the rotated coordinate.
	 */
	private final String fragmentShaderSource = "precision mediump float; \n"
			+ "uniform sampler2D u_Texture2;\n"
			+ "uniform sampler2D u_Texture3;\n"
			+ "uniform sampler2D u_Texture4;\n"
			+ "uniform sampler2D u_Texture5;\n"
			+ "uniform sampler2D u_Texture6;\n"
			+ "varying float v_Paticle;\n"
			+ "varying vec3 v_Color;\n"
			+ "varying float v_ElapsedTime;     \n"
			+ "void main()                    \n"
			+ "{\n"
			+ "    float x=gl_PointCoord.x-0.5;\n"
			+ "    float y=gl_PointCoord.y-0.5;\n"
			+ "    float nx=(cos(v_ElapsedTime)*x - sin(v_ElapsedTime )* y);\n"
			+ "    float ny = (sin( v_ElapsedTime )*x + cos( v_ElapsedTime )*y);\n"
			+ "   if(v_Paticle==0.0){\n"
			+ "       gl_FragColor=vec4(v_Color, 1.0) * texture2D(u_Texture2, vec2( nx+0.5,ny+0.5));\n"
			+ "    }else if(v_Paticle==1.0){\n"
			+ "        gl_FragColor=vec4(v_Color, 1.0) * texture2D(u_Texture3, vec2( nx+0.5,ny+0.5));\n"
			+ "    }else if(v_Paticle==2.0){\n"
			+ "        gl_FragColor=vec4(v_Color, 1.0) * texture2D(u_Texture4, vec2( nx+0.5,ny+0.5));\n"
			+ "    }else if(v_Paticle==3.0){\n"
			+ "        gl_FragColor=vec4(v_Color, 1.0) * texture2D(u_Texture5, vec2( nx+0.5,ny+0.5));\n"
			+ "    }else if(v_Paticle==4.0){\n"
			+ "        gl_FragColor=vec4(v_Color, 1.0) * texture2D(u_Texture6, vec2( nx+0.5,ny+0.5));\n"
			+ "    }\n" + "}\n";
	private ParticleSystem particleSystem;
	/**
	 * -1 marks a slot with no texture; bindTextures and unbindTextures stop at the first such
	 * slot.
	 */
	private int[] textureIds = new int[] { -1, -1, -1, -1, -1 };
	/**
	 * Sampler uniform locations, index i matching textureIds[i].
	 */
	private int[] textureLocations = new int[] { -1, -1, -1, -1, -1 };
	private float[] matrix = MatrixUtils.getOriginalMatrix();
	/**
	 * Location of the per-particle type attribute, passed to the particle system when it binds its
	 * attributes.
	 */
	private int particleTypeLocation;
	private long startTime;

	@Override
	public void onCreate() {
		program = new ParticleProgram(vertexShaderSource, fragmentShaderSource);
		particleSystem = new ParticleSystem(10);
		startTime = System.currentTimeMillis();
		// Decoded into the inherited bitmaps list; the order here fixes which texture each
		// particle type uses.
		bitmaps = Arrays.asList(BitmapLoader.decodeFile(AppConfig.resourceDir + "/bd_sixteen_particle1" + AppConfig.resourceSuffix),
				BitmapLoader.decodeFile(AppConfig.resourceDir + "/bd_sixteen_particle2" + AppConfig.resourceSuffix),
				BitmapLoader.decodeFile(AppConfig.resourceDir + "/bd_sixteen_particle3" + AppConfig.resourceSuffix),
				BitmapLoader.decodeFile(AppConfig.resourceDir + "/bd_sixteen_particle4" + AppConfig.resourceSuffix),
				BitmapLoader.decodeFile(AppConfig.resourceDir + "/bd_sixteen_particle5" + AppConfig.resourceSuffix)
		);
		textureIds[0] = TextureLoader.loadTexture(bitmaps.get(0));
		textureIds[1] = TextureLoader.loadTexture(bitmaps.get(1));
		textureIds[2] = TextureLoader.loadTexture(bitmaps.get(2));
		textureIds[3] = TextureLoader.loadTexture(bitmaps.get(3));
		textureIds[4] = TextureLoader.loadTexture(bitmaps.get(4));
		// samplers are named u_Texture2 .. u_Texture6
		for (int i = 0; i < textureLocations.length; i++) {
			textureLocations[i] = GLES20.glGetUniformLocation(program.getProgramId(), "u_Texture" + (i + 2));
		}
		// Looked up once here, because draw only passes the stored value on.
		particleTypeLocation = GLES20.glGetAttribLocation(program.getProgramId(), "a_Paticle");
	}

	// stops at the first texture that is not loaded
	protected void unbindTextures() {
		for (int i = 0; i < textureIds.length && textureIds[i] != -1; i++) {
			// Slot i uses texture unit 3 + i, the same unit bindTextures used.
			GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
			// Puts the active unit back to 0 after each slot, so code drawing next starts from
			// unit 0.
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		}
	}

	// binds the particle textures to units 3 and up, stopping at the first texture that is not loaded
	protected void bindTextures() {
		for (int i = 0; i < textureIds.length && textureIds[i] != -1; i++) {
			GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);
			// The sampler is pointed at the unit number, not the texture id: slot 2 binds to
			// GL_TEXTURE5 and sets u_Texture4 to 5.
			GLES20.glUniform1i(textureLocations[i], 3 + i);
		}
	}

	@Override
	public void draw() {
		// Seconds since onCreate; this one value goes to both the particle system and the program.
		float currentTime = (System.currentTimeMillis() - startTime) / 1000f;
		particleSystem.update(currentTime);
		program.useProgram();
		bindTextures();
		program.setMatrixAndTime(matrix, currentTime);
		particleSystem.bindAttributes(program, particleTypeLocation);
		particleSystem.draw();
		// Runs after the draw call, so the textures stay bound while the particles are drawn.
		unbindTextures();
	}

	@Override
	public void setMatrix(float[] matrix) {
		this.matrix = matrix;
		program.setMatrix(matrix);
	}

	@Override
	public void configure(int pid, int tid, int width, int height, int duration, int showDuration) {

	}

	@Override
	public void updateDuration(int changeDuration) {
	}

	@Override
	public void onDestroy() {
		if (program != null) {
			GLES20.glDeleteProgram(program.getProgramId());
		}
		GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
		// Marking every slot -1 makes later bind or unbind calls do nothing, since their loops
		// stop at the first -1.
		for (int i = 0; i < textureIds.length; i++) {
			textureIds[i] = -1;
		}
		super.onDestroy();
	}

}
