/*
 * Draws a small particle effect. init compiles the two shaders into a ParticleProgram, creates a
 * seven-particle emitter, loads one bitmap as the sprite texture, and looks up the sampler and
 * a_Paticle locations. Each draw turns milliseconds since init into seconds and advances the
 * emitter with that time. It then activates the program, binds textures, sets the matrix and time,
 * binds attributes, draws and unbinds. The same clock feeds particle start times and u_Time, and
 * init must run before draw or setMatrix, which use the program it creates.
 */
package app.theme.effects;

import android.opengl.GLES20;

import com.prisario.mediasdk.common.utils.BitmapLoader;
import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.BaseParticleEffect;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;

import config.AppConfig;
import app.filter.factory.TextureLoader;

import java.util.Collections;

public class ParticleThemeRenderer extends BaseParticleEffect {
    /**
     * Each particle moves in a straight line: its position plus direction times the seconds since
     * its start, with the point size taken from the attribute. The elapsed time is passed on, and
     * the fragment shader rotates sprite coordinates about (0.5, 0.5) by that many radians.
     */
    private final String vertexShader =
            "uniform mat4 u_Matrix;\n" +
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

    // 按已过时间旋转点精灵的纹理坐标
    private final String fragmentShader =
            "precision mediump float; \n" +
                    "uniform sampler2D u_Texture1;\n" +
                    "varying float v_Paticle;\n" +
                    "varying float v_ElapsedTime;     \n" +
                    "void main()                    \n" +
                    "{\n" +
                    "    float x=gl_PointCoord.x-0.5;\n" +
                    "    float y=gl_PointCoord.y-0.5;\n" +
                    "    float nx=(cos(v_ElapsedTime)*x - sin(v_ElapsedTime )* y);\n" +
                    "    float ny = (sin( v_ElapsedTime )*x + cos( v_ElapsedTime )*y);\n" +
                    "    gl_FragColor=texture2D(u_Texture1, vec2( nx+0.5,ny+0.5));\n" +
                    "}\n";


    private ParticleProgram program;
    private ParticleEmitter emitter;
    /**
     * Starts as the MatrixUtils original matrix and is replaced by setMatrix; draw sends it on
     * every frame.
     */
    private float[] matrix;
    /**
     * Wall-clock milliseconds at init; draw subtracts it to get seconds.
     */
    private long startTime;
    /**
     * Location of the a_Paticle attribute, handed to the emitter for record slot 11.
     */
    private int particleLocation;

    /**
     * Parallel to textureIds: entry i holds the u_Texture(i+1) sampler, which is set to texture
     * unit i.
     */
    private int[] textureLocations;

    private int[] textureIds;

    /**
     * Only allocates the one-entry arrays; the program, emitter and textures are created in init.
     */
    public ParticleThemeRenderer() {
        matrix = MatrixUtils.getOriginalMatrix();
        textureIds = new int[1];
        textureLocations = new int[1];
    }

    @Override
    public void init() {
        program = new ParticleProgram(vertexShader, fragmentShader);
        // With capacity 7 the pool is full after seven draw calls, after which every particle ages
        // on each frame.
        emitter = new ParticleEmitter(7);
        startTime = System.currentTimeMillis();
        // bitmaps is the inherited field, filled with one bitmap whose path is the configured
        // resource folder plus a name plus the file suffix.
        bitmaps = Collections.singletonList(BitmapLoader.loadBitmap(AppConfig.resourcePath+"/travel_thirteen_theme_particle1"+AppConfig.fileSuffix));
        textureIds[0] = TextureLoader.loadTexture(bitmaps.get(0));
        for (int i = 0; i < textureLocations.length; i++) {
            // Index 0 maps to "u_Texture1", the only sampler the fragment shader declares.
            textureLocations[i] = GLES20.glGetUniformLocation(program.getProgramId(), "u_Texture" + (i + 1));
        }
        particleLocation = GLES20.glGetAttribLocation(program.getProgramId(), "a_Paticle");

    }

    /**
     * Binds texture 0 on each used unit and resets the active unit to unit 0 inside the loop, so
     * later GL calls see unit 0 active.
     */
    protected void unbindTextures() {
        for (int i = 0; i < textureIds.length; i++) {
            if (textureIds[i] == -1) {
                break;
            }
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }
    /**
     * Must run after useProgram, since glUniform1i sets the sampler on the program currently in
     * use.
     */
    protected void bindTextures() {

        for (int i = 0; i < textureIds.length; i++) {
            if (textureIds[i] == -1) {
                break;
            }
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);
            GLES20.glUniform1i(textureLocations[i], i);
        }
    }

    @Override
    public void draw() {
        // For example, 2500 ms after init gives 2.5f.
        float currentTime = (System.currentTimeMillis() - startTime) / 1000f;
        // Updated before bindAttributes and draw, so the buffer holds this frame's life and size
        // values.
        emitter.update(currentTime);
        program.useProgram();
        bindTextures();
        // u_Time shares its clock with the emitter's spawn times, so each particle's elapsed time
        // in the shader starts at 0.
        program.setMatrixAndTime(matrix, currentTime);
        emitter.bindAttributes(program, particleLocation);
        emitter.draw();
        unbindTextures();
    }


    @Override
    public void onSizeChanged(int x, int y, int width, int height, int videoWidth, int videoHeight) {

    }

    @Override
    public void setMatrix(float[] matrix) {
        this.matrix = matrix;
        // Pushes the matrix to the program at once as well as storing it for later draws; this
        // needs the program that init creates.
        program.setMatrix(matrix);
    }

    @Override
    public void setFrameIndex(int frameIndex) {

    }

    @Override
    public void onDestroy() {
        // The program may be null if init never ran; the textures are deleted either way.
        if (program != null) {
            GLES20.glDeleteProgram(program.getProgramId());
        }
        GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
        // -1 标记纹理已释放
        for (int i = 0; i < textureIds.length; i++) {
            // With -1 in place, bindTextures and unbindTextures stop at the first entry after
            // destroy.
            textureIds[i] = -1;
        }
        super.onDestroy();
    }

}
