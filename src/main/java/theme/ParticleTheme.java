/*
 * Draws a six-particle point-sprite effect in which each sprite shows one of three bitmap
 * textures. onCreate compiles the shaders, builds the particle pool, and loads the textures and
 * the uniform and attribute locations. drawFrame advances the pool with seconds elapsed since
 * onCreate, then uses the program, binds textures, sets uniforms and attributes, draws and
 * unbinds, in that order. onDestroy deletes the program and textures and marks the texture ids
 * with -1, so the bind and unbind loops skip them.
 */
package theme;

import android.opengl.GLES20;

import com.prisario.mediasdk.common.utils.BitmapLoader;
import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.BaseParticleEffect;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;

import config.AppConfig;
import app.filter.factory.TextureLoader;

import java.util.Arrays;

public class ParticleTheme extends BaseParticleEffect {

    /**
     * Moves each particle in a straight line from its spawn position along its direction vector,
     * scaled by seconds since its start time; point size comes straight from the attribute the CPU
     * updates.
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
     * Rotates the sprite's point coordinates about the centre by a fixed angle, then samples
     * whichever of the three textures the image index 0, 1 or 2 selects.
     */
    private final String fragmentShader = "precision mediump float; \n" +
            "uniform sampler2D u_Texture1;\n" +
            "uniform sampler2D u_Texture2;\n" +
            "uniform sampler2D u_Texture3;\n" +
            "varying float v_Paticle;\n" +
            "varying float v_ElapsedTime;     \n" +
            "void main()                    \n" +
            "{\n" +
            "    float x=gl_PointCoord.x-0.5;\n" +
            "    float y=gl_PointCoord.y-0.5;\n" +
            "    float nx=(cos(180.0)*x - sin(180.0)* y);\n" +
            "    float ny = (sin(180.0)*x + cos( 180.0)*y);\n" +
            "   if(v_Paticle==0.0){\n" +
            "       gl_FragColor=texture2D(u_Texture1, vec2( nx+0.5,ny+0.5));\n" +
            "    }else if(v_Paticle==1.0){\n" +
            "        gl_FragColor= texture2D(u_Texture2, vec2( nx+0.5,ny+0.5));\n" +
            "    }else if(v_Paticle==2.0){\n" +
            "        gl_FragColor= texture2D(u_Texture3, vec2( nx+0.5,ny+0.5));\n" +
            "    }\n" +
            "}\n";
    private ParticleProgram program;
    private int[] textureIds;
    private ParticleSystem particles;
    private long startTime;
    private float[] matrix = MatrixUtils.getOriginalMatrix();
    private int particleLocation;
    private int[] textureLocations;

    public ParticleTheme() {
        this.textureIds = new int[3];
        this.textureLocations = new int[3];
    }

    @Override
    public void onCreate() {
        program = new ParticleProgram(vertexShader, fragmentShader);
        particles = new ParticleSystem(6);
        // Time origin for drawFrame, so particle start times and u_Time share one clock in
        // seconds.
        startTime = System.currentTimeMillis();
        bitmaps = Arrays.asList(BitmapLoader.loadBitmap(AppConfig.resourcePath + "/vt_seven_particle1" + AppConfig.resourceSuffix), BitmapLoader.loadBitmap(AppConfig.resourcePath + "/vt_seven_particle2" + AppConfig.resourceSuffix),
                BitmapLoader.loadBitmap(AppConfig.resourcePath + "/vt_seven_particle3" + AppConfig.resourceSuffix));
        textureIds[0] = TextureLoader.loadTexture(bitmaps.get(0));
        textureIds[1] = TextureLoader.loadTexture(bitmaps.get(1));
        textureIds[2] = TextureLoader.loadTexture(bitmaps.get(2));
        // Sampler uniform i is u_Texture(i+1), paired with texture unit i in bindTextures.
        for (int i = 0, ii = textureLocations.length; i < ii; ++i) {
            textureLocations[i] = GLES20.glGetUniformLocation(program.getProgramId(), "u_Texture" + (i + 1));
        }
        // Location of the per-particle image index attribute, passed to bindAttributes alongside
        // ParticleProgram's own locations.
        particleLocation = GLES20.glGetAttribLocation(program.getProgramId(), "a_Paticle");
    }

    protected void unbindTextures() {
        // The loop stops at the first id marked -1, so it does nothing after onDestroy; each pass
        // also resets the active unit to 0.
        for (int i = 0, ii = textureIds.length; i < ii && textureIds[i] != -1; ++i) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }

    protected void bindTextures() {
        for (int i = 0, ii = textureIds.length; i < ii && textureIds[i] != -1; ++i) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);
            // Texture unit i feeds sampler i, matching the fragment shader's choice of texture by
            // index.
            GLES20.glUniform1i(textureLocations[i], i);
        }
    }

    @Override
    public void drawFrame() {
        // Seconds since onCreate, e.g. 2500 ms elapsed gives 2.5.
        float currentTime = (System.currentTimeMillis() - startTime) / 1000f;
        // The buffer is refreshed before attributes are bound and drawn, so this frame's sizes and
        // respawns are what get rendered.
        particles.update(currentTime);
        program.useProgram();
        bindTextures();
        program.setMatrixAndTime(matrix, currentTime);
        particles.bindAttributes(program, particleLocation);
        particles.draw();
        unbindTextures();
    }

    @Override
    public void onSurfaceChanged(int screenWidth, int screenHeight, int viewWidth, int viewHeight, int bitmapWidth, int bitmapHeight) {

    }

    @Override
    public void onDestroy() {
        ParticleProgram programTemp = program;
        if (program != null) {
            GLES20.glDeleteProgram(programTemp.getProgramId());
        }
        GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
        for (int i = 0; i < textureIds.length; ++i) {
            // -1 marks a deleted texture for the bind and unbind loops.
            textureIds[i] = -1;
        }
        super.onDestroy();
    }

    @Override
    public void setBitmapWidth(int bitmapWidth) {

    }

    @Override
    public void setMatrix(float[] matrix) {
        // program is assigned only in onCreate, so this must run after onCreate.
        this.matrix = matrix;
        program.setMatrix(matrix);
    }

}
