/*
 * Draws six point sprites, each a spinning textured point that drifts in a straight line, using
 * one of three textures. init must run first on the GL thread: it compiles the shaders, creates
 * the ParticleEmitter, loads the three textures and looks up their sampler and attribute
 * locations. Each draw works out the seconds passed since init and lets the emitter spawn or age
 * particles. It then binds the textures to units 3 to 5, uploads the matrix and time, points the
 * attributes at the emitter's buffer, draws, and unbinds. onDestroy frees the program and the
 * textures.
 */
package app.effect.particle3;

import android.opengl.GLES20;

import app.config.AppConfig;
import app.filter.factory.TextureLoader;

import com.prisario.mediasdk.common.utils.BitmapLoader;
import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.BaseParticleEffect;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;

import java.util.Arrays;

public class FourteenParticles extends BaseParticleEffect {
    private ParticleProgram program;
    private ParticleEmitter emitter;
    private int particleAttrLocation;
    private long startTime;

    /**
     * Each particle moves from a_Position along a_DirectionVector in proportion to the seconds
     * since its own start time. Its point size comes directly from the per-particle attribute.
     */
    private final String vertexShader = "uniform mat4 u_Matrix;\n" +
            "uniform float u_Time;\n" +
            "\n" +
            "attribute vec3 a_Position;  \n" +
            "attribute float a_Paticle;\n" +
            "attribute vec3 a_DirectionVector;\n" +
            "attribute float a_ParticleStartTime;\n" +
            "attribute float a_PointSize;\n" +
            "varying float v_ElapsedTime;\n" +
            "varying float v_Paticle;\n" +
            "\n" +
            "void main()                    \n" +
            "{                                \t  \t  \n" +
            "    v_Paticle=a_Paticle;\n" +
            "    v_ElapsedTime = u_Time - a_ParticleStartTime;\n" +
            "    float gravityFactor = v_ElapsedTime;\n" +
            "    vec3 currentPosition = a_Position + (a_DirectionVector * v_ElapsedTime);\n" +
            "    gl_Position = u_Matrix * vec4(currentPosition, 1.0);\n" +
            "    gl_PointSize = a_PointSize;\n" +
            "}\n";

    /**
     * Rotates each point's texture coordinates around the sprite center by the elapsed time in
     * radians, so the sprite spins. a_Paticle values 0, 1 and 2 select u_Texture2, u_Texture3 and
     * u_Texture4.
     */
    private final String fragmentShader = "precision mediump float; \n" +
            "uniform sampler2D u_Texture2;\n" +
            "uniform sampler2D u_Texture3;\n" +
            "uniform sampler2D u_Texture4;\n" +
            "varying float v_Paticle;\n" +
            "varying float v_ElapsedTime;     \n" +
            "void main()                    \n" +
            "{\n" +
            "    float x=gl_PointCoord.x-0.5;\n" +
            "    float y=gl_PointCoord.y-0.5;\n" +
            "    float nx=(cos(v_ElapsedTime)*x - sin(v_ElapsedTime )* y);\n" +
            "    float ny = (sin( v_ElapsedTime )*x + cos( v_ElapsedTime )*y);\n" +
            "   if(v_Paticle==0.0){\n" +
            "       gl_FragColor= texture2D(u_Texture2, vec2( nx+0.5,ny+0.5));\n" +
            "    }else if(v_Paticle==1.0){\n" +
            "        gl_FragColor= texture2D(u_Texture3, vec2( nx+0.5,ny+0.5));\n" +
            "    }else if(v_Paticle==2.0){\n" +
            "        gl_FragColor=texture2D(u_Texture4, vec2( nx+0.5,ny+0.5));\n" +
            "    }\n" +
            "}\n";

    /**
     * A value of -1 marks a texture slot as not loaded; the bind and unbind loops stop at the
     * first -1.
     */
    private int[] textureIds = {-1, -1, -1};
    private int[] textureUniforms = {-1, -1, -1};

    private float[] matrix = MatrixUtils.getOriginalMatrix();

    @Override
    public void init() {
        program = new ParticleProgram(vertexShader, fragmentShader);
        // Capacity of 6 particles; the emitter adds them one per draw until it is full.
        emitter = new ParticleEmitter(6);
        startTime = System.currentTimeMillis();
        bitmaps = Arrays.asList(BitmapLoader.loadBitmap(AppConfig.resourceDir + "/vt_fourteen_particle3" + AppConfig.resourceSuffix),
                BitmapLoader.loadBitmap(AppConfig.resourceDir + "/vt_fourteen_particle1" + AppConfig.resourceSuffix),
                BitmapLoader.loadBitmap(AppConfig.resourceDir + "/vt_fourteen_particle2" + AppConfig.resourceSuffix));
        // Bitmap i is bound to texture unit 3 + i and read by u_Texture(i + 2). So the particle3
        // image is drawn for particle type 0.
        textureIds[0] = TextureLoader.loadTexture(bitmaps.get(0));
        textureIds[1] = TextureLoader.loadTexture(bitmaps.get(1));
        textureIds[2] = TextureLoader.loadTexture(bitmaps.get(2));
        for (int i = 0; i < textureUniforms.length; i++) {
            // Needs the compiled program from above, so this lookup cannot run before the program
            // is created.
            textureUniforms[i] = GLES20.glGetUniformLocation(program.getProgramId(), "u_Texture" + (i + 2));
        }
        particleAttrLocation = GLES20.glGetAttribLocation(program.getProgramId(), "a_Paticle");

    }

    protected void unbindTextures() {
        for (int i = 0; i < textureIds.length && textureIds[i] != -1; i++) {
            // Sets the texture unit back to 0 after each clear, so unit 0 is active once this is
            // done.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }

    protected void bindTextures() {
        for (int i = 0; i < textureIds.length && textureIds[i] != -1; i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);
            // The uniform must be given the same unit number that the texture was just bound to (3
            // + i).
            GLES20.glUniform1i(textureUniforms[i], 3 + i);
        }
    }

    @Override
    public void draw() {
        // Time is measured in seconds since init; the same value becomes each new particle's start
        // time and the shader's u_Time.
        float currentTime = (System.currentTimeMillis() - startTime) / 1000f;
        // The emitter is updated before drawing, so a particle spawned in this frame appears with
        // an elapsed time of zero.
        emitter.update(currentTime);
        program.use();
        bindTextures();
        program.setMatrixAndTime(matrix, currentTime);
        emitter.bindAttributes(program, particleAttrLocation);
        emitter.draw();
        unbindTextures();
    }


    @Override
    public void onSizeChanged(int x, int y, int left, int top, int right, int bottom) {

    }

    @Override
    public void onFrameIndex(int frame) {

    }

    @Override
    public void onDestroy() {
        if (program != null) {
            GLES20.glDeleteProgram(program.getProgramId());
        }
        // After the IDs are reset to -1, bindTextures and unbindTextures do nothing if they are
        // called after destroy.
        GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
        for (int i = 0; i < textureIds.length; i++) {
            textureIds[i] = -1;
        }

        super.onDestroy();
    }

    @Override
    public void setMatrix(float[] matrix) {
        this.matrix = matrix;
        // Uses program, so init must have run before this is called.
        program.setMatrix(this.matrix);
    }
}
