/*
 * Draws a small sprite-particle effect. createResources compiles the shader pair, makes an emitter
 * of 5 particles, loads two bitmaps as textures and looks up their sampler and type locations.
 * Each draw measures the seconds since createResources, lets the emitter spawn or age particles
 * for that time, binds the textures on units 3 and 4, uploads matrix and time, and draws the
 * points. createResources must therefore come before draw and setMatrix, which use program and
 * emitter. onDestroy deletes the program and textures and sets every id to -1 so the bind loops
 * stop at once.
 */
package app.transition.rotate;

import android.opengl.GLES20;

import ads2.AppConfig;
import app.filter.factory.TextureLoader;
import com.prisario.mediasdk.common.utils.BitmapLoader;
import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.BaseParticleEffect;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;

import java.util.Arrays;

/**
 * 粒子特效
 */

public class ParticleTheme extends BaseParticleEffect {

    /**
     * Each point moves linearly from its stored position along its direction by the elapsed
     * seconds, so a direction of 0.1 covers 0.5 units after 5 s; its pixel size comes straight
     * from the per-particle size slot.
     */
    private final String vertexShader =
            "uniform mat4 u_Matrix;\n" +
                    "uniform float u_Time;" + "\n" +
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
     * The sprite's texture coordinates are rotated about the point's center by the elapsed time in
     * radians, so it turns once about every 6.28 s. The type value picks the texture, and since
     * the emitter only writes 0 or 1, only u_Texture1 and u_Texture2 are reached.
     */
    private final String fragmentShader =
            "precision mediump float; \n" +
                    "uniform sampler2D u_Texture1;\n" +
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
                    "       gl_FragColor=texture2D(u_Texture1, vec2( nx+0.5,ny+0.5));\n" +
                    "    }else if(v_Paticle==1.0){\n" +
                    "        gl_FragColor= texture2D(u_Texture2, vec2( nx+0.5,ny+0.5));\n" +
                    "    }else if(v_Paticle==2.0){\n" +
                    "        gl_FragColor= texture2D(u_Texture3, vec2( nx+0.5,ny+0.5));\n" +
                    "    }\n" +
                    "}\n";

    // paticle uniforms
    private ParticleProgram program;

    // particle attributes
    private int particleLocation;

    private ParticleEmitter emitter;
    private long startTime;

    private float[] matrix = MatrixUtils.getOriginalMatrix();

    /**
     * Two entries, matching the two bitmaps and the two sampler uniforms looked up, with -1
     * marking a deleted texture.
     */
    private int[] textureIds = new int[2];

    private int[] textureLocations = new int[2];

    public ParticleTheme() {
        super();
    }


    @Override
    public void createResources() {
        program = new ParticleProgram(vertexShader, fragmentShader);

        emitter = new ParticleEmitter(5);

        startTime = System.currentTimeMillis();

        bitmaps = Arrays.asList(
                BitmapLoader.decodeFile(AppConfig.resourceDir + "/love_two_theme_particle1" + AppConfig.resourceSuffix),
                BitmapLoader.decodeFile(AppConfig.resourceDir + "/love_two_theme_particle2" + AppConfig.resourceSuffix));
        textureIds[0] = TextureLoader.loadTexture(bitmaps.get(0));
        textureIds[1] = TextureLoader.loadTexture(bitmaps.get(1));

        // Fetches only u_Texture1 and u_Texture2, since the array has two slots.
        for (int i = 0; i < textureLocations.length; i++) {
            textureLocations[i] = GLES20.glGetUniformLocation(program.getProgramId(),
                    "u_Texture" + (i + 1));
        }

        particleLocation = GLES20.glGetAttribLocation(program.getProgramId(), "a_Paticle");
    }

    protected void unbindTextures() {
        for (int i = 0; i < textureIds.length; i++) {
            if (textureIds[i] == -1)
                break;
            // Each pass unbinds unit 3 + i and then makes GL_TEXTURE0 the active unit again.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }

    protected void bindTextures() {
        for (int i = 0; i < textureIds.length; i++) {
            // Stops at the first -1 id, which onDestroy writes into every slot.
            if (textureIds[i] == -1)
                break;
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);
            // The sampler uniform gets the unit number, 3 or 4, not the texture id; it applies to
            // the program made current by program.use, which draw calls first.
            GLES20.glUniform1i(textureLocations[i], 3 + i);
        }
    }

    @Override
    public void draw() {
        // Elapsed seconds since createResources, so 2500 ms gives 2.5. The same value becomes new
        // particles' start time and the shader's u_Time, and their difference is each particle's
        // age.
        float total = (System.currentTimeMillis() - startTime) / 1000f;

        emitter.update(total);

        program.use();
        bindTextures();
        program.setMatrixAndTime(matrix, total);
        emitter.bindAttributes(program, particleLocation);
        emitter.draw();
        unbindTextures();

    }

    @Override
    public void onSizeChanged(int width, int height, int orignalWidth, int orignalHeight, int startX, int startY) {

    }

    @Override
    public void onChange(int detal) {

    }

    @Override
    public void onDestroy() {
        if (program != null)
            GLES20.glDeleteProgram(program.getProgramId());
        // After deletion the ids are set to -1 so bindTextures and unbindTextures do nothing
        // afterwards.
        GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
        for (int i = 0; i < textureIds.length; i++)
            textureIds[i] = -1;
        super.onDestroy();
    }

    @Override
    public void setMatrix(float[] matrix) {
        // Stored so that later draws, which pass matrix to setMatrixAndTime, keep using it;
        // program must already exist, so createResources has to run first.
        this.matrix = matrix;
        program.setMatrix(matrix);

    }
}
