/*
 * Draws a small field of rotating point sprites using the inline shader pair below and a
 * ParticleEmitter that holds the per-particle vertex data. setup must run first on the GL thread:
 * it compiles the program, creates an 8-particle emitter, turns two bitmaps into textures and
 * looks up the sampler and particle-type locations. Each draw converts the time since setup into
 * seconds, lets the emitter spawn or age particles, binds the textures to units 3 and 4, and
 * draws. onDestroy deletes the program and textures and sets the ids to -1, so later bind and
 * unbind calls return at once.
 */
package app.transition;

import android.opengl.GLES20;

import com.prisario.mediasdk.common.utils.BitmapLoader;
import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.BaseParticleEffect;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;

import java.util.Arrays;

import app.config.AppConfig;
import app.filter.factory.TextureLoader;

public class ParticleEffect extends BaseParticleEffect {
    /**
     * Each particle moves in a straight line from its spawn position, by its direction vector per
     * second since its own start time. A respawned particle gets a fresh start time, so it jumps
     * back to its new origin.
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
     * Rotates each sprite's point coordinates about the centre by its age in radians, so a
     * particle 1.5 s old is turned 1.5 rad. It then samples u_Texture2 for particle type 0.0 and
     * u_Texture3 for type 1.0. The emitter only ever writes those two values.
     */
    private final String fragmentShader="precision mediump float; \n" +
            "uniform sampler2D u_Texture2;\n" +
            "uniform sampler2D u_Texture3;\n" +
            "varying float v_Paticle;\n" +
            "varying float v_ElapsedTime;     \n" +
            "void main()                    \n" +
            "{\n" +
            "    float x=gl_PointCoord.x-0.5;\n" +
            "    float y=gl_PointCoord.y-0.5;\n" +
            "    float nx=(cos(v_ElapsedTime)*x - sin(v_ElapsedTime )* y);\n" +
            "    float ny = (sin( v_ElapsedTime )*x + cos( v_ElapsedTime )*y);\n" +
            "   if(v_Paticle==0.0){\n" +
            "       gl_FragColor=texture2D(u_Texture2, vec2( nx+0.5,ny+0.5));\n" +
            "    }else if(v_Paticle==1.0){\n" +
            "        gl_FragColor=texture2D(u_Texture3, vec2( nx+0.5,ny+0.5));\n" +
            "    }\n" +
            "}\n";
    private ParticleProgram program;
    private ParticleEmitter emitter;
    private long startTime;
    private float[] matrix = MatrixUtils.getOriginalMatrix();
    /**
     * GL texture names for the two sprite images; -1 means not loaded or already deleted. Index i
     * pairs with textureLocations[i] and texture unit 3 + i.
     */
    private int[] textureIds = {-1, -1};
    private int[] textureLocations = {-1, -1};
    private int particleAttribLocation;

    @Override
    public void setup() {
        program = new ParticleProgram(vertexShader, fragmentShader);
        emitter = new ParticleEmitter(8);
        startTime = System.currentTimeMillis();

        // Load order matters: bitmap 0 feeds u_Texture2 (type 0 particles) and bitmap 1 feeds
        // u_Texture3 (type 1).
        bitmaps =  Arrays.asList(BitmapLoader.loadBitmap(AppConfig.resourceDir + "/cd_nine_particle1" + AppConfig.resourceSuffix),
                BitmapLoader.loadBitmap(AppConfig.resourceDir + "/cd_nine_particle2" + AppConfig.resourceSuffix));
        textureIds[0] = TextureLoader.loadTexture(bitmaps.get(0));
        textureIds[1] = TextureLoader.loadTexture(bitmaps.get(1));

        for (int i = 0; i < textureLocations.length; i++) {
            // Index i looks up sampler u_Texture(i + 2), so index 0 finds u_Texture2 and index 1
            // finds u_Texture3.
            textureLocations[i] = GLES20.glGetUniformLocation(program.getProgramId(), "u_Texture" + (i + 2));
        }
        particleAttribLocation = GLES20.glGetAttribLocation(program.getProgramId(), "a_Paticle");
    }


    /**
     * Binds texture 0 on units 3 and 4 and returns to unit 0 after each, so unit 0 is active when
     * it returns. Like bindTextures, it stops at the first id of -1.
     */
    protected void unbindTextures() {
        for (int i = 0; i < textureIds.length; i++) {
            if (textureIds[i] == -1)
                return;
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }

    /**
     * Sets each sampler uniform to the same unit number its texture was bound to. This must run
     * after useProgram, because glUniform1i writes to the program currently in use.
     */
    protected void bindTextures() {
        for (int i = 0; i < textureIds.length; i++) {
            if (textureIds[i] == -1)
                return;
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);
            GLES20.glUniform1i(textureLocations[i], 3 + i);
        }
    }
    @Override
    public void onSizeChanged(int width, int height, int viewWidth, int viewHeight, int currentBackground, int flags) {

    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void draw() {
        // Seconds since setup, e.g. 1500 ms gives 1.5f. The same value becomes the start time of
        // spawned particles and u_Time in the shader, so the two stay on one clock.
        float elapsedTime = (System.currentTimeMillis() - startTime) / 1000f;
        emitter.update(elapsedTime);
        program.useProgram();
        bindTextures();
        program.setMatrixAndTime(matrix, elapsedTime);
        emitter.setAttributes(program,particleAttribLocation);
        emitter.draw();
        unbindTextures();
    }

    @Override
    public void onDestroy() {
        if (program != null) {
            GLES20.glDeleteProgram(program.getProgramId());
        }
        GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
        for (int i = 0; i < textureIds.length; i++) {
            textureIds[i] = -1;
        }
        super.onDestroy();
    }

    @Override
    public void setMatrix(float[] matrix) {
        // Uses program directly, so setup must have run first.
        this.matrix = matrix;
        program.setMatrix(matrix);
    }
}
