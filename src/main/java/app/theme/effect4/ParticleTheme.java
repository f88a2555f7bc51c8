/*
 * Renders a spinning textured particle effect using its own shader program and a ParticleEmitter
 * of six particles. onCreate compiles the shaders, uploads the single particle bitmap as a
 * texture, and looks up its sampler and the extra a_Paticle attribute. drawFrame measures seconds
 * since onCreate, advances the emitter with that time, binds the texture on unit 3 and draws the
 * points. The vertex shader moves each point along its direction by its age, and the fragment
 * shader turns the sprite by that same age in radians. onDestroy deletes the program and texture
 * and marks the texture slots empty.
 */
package app.theme.effect4;

import android.opengl.GLES20;

import ads2.AppConfig;
import app.filter.factory.TextureLoader;
import com.prisario.mediasdk.common.utils.BitmapLoader;
import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.BaseParticleEffect;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;

import java.util.Collections;

public class ParticleTheme extends BaseParticleEffect {
    private ParticleProgram program;
    private ParticleEmitter emitter;
    private long startTime;
    /**
     * The position is the spawn position plus the direction times the age, where the age is u_Time
     * minus the particle's start time. At an age of 2 s, a direction of (0.1, -0.05) has moved the
     * point by (0.2, -0.1).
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
     * Rotates each fragment's point coordinate about the sprite centre by the particle's age in
     * radians before sampling, so the texture turns as the particle lives.
     */
    private final String fragmentShader = "precision mediump float; \n" +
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

    /**
     * updateMatrix replaces this, and drawFrame hands whatever is stored here to the program on
     * every frame.
     */
    private float[] matrix = MatrixUtils.getOriginalMatrix();
    /**
     * An entry of -1 marks a released texture, and bindTextures and unbindTextures stop at the
     * first such entry.
     */
    private int[] textureIds = new int[1];
    private int[] textureLocations = new int[1];

    private int particleAttribLocation;


    @Override
    public void updateMatrix(float[] mat) {
        matrix = mat;
        program.setMatrix(mat);
    }

    @Override
    public void onCreate() {
        program = new ParticleProgram(vertexShader, fragmentShader);
        // With a capacity of 6, the emitter spends its first six frames spawning before any
        // particle ages.
        emitter = new ParticleEmitter(6);
        startTime = System.currentTimeMillis();
        String BASE_ASSETS_PATH = AppConfig.basePath;
        // Only one bitmap is loaded, which matches the single-entry textureIds and
        // textureLocations arrays.
        bitmaps = Collections.singletonList(BitmapLoader.loadBitmap(BASE_ASSETS_PATH + "/love_four_theme_particle1" + AppConfig.fileExtension));
        textureIds[0] = TextureLoader.uploadBitmap(bitmaps.get(0));
        for (int index = 0; index < textureLocations.length; index++) {
            // For index 0 this looks up u_Texture1, the sampler the fragment shader reads.
            this.textureLocations[index] = GLES20.glGetUniformLocation(program.getProgram(), "u_Texture" + (index + 1));
        }
        particleAttribLocation = GLES20.glGetAttribLocation(program.getProgram(), "a_Paticle");
    }

    protected void unbindTextures() {
        for (int index = 0; index < textureIds.length; index++) {
            if (textureIds[index] != -1) {
                // Texture index i sits on unit GL_TEXTURE3 + i, so index 0 uses unit 3.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + index);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
                // Restores unit 0 as the active unit after each unbind.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            } else {
                break;
            }
        }
    }

    protected void bindTextures() {
        for (int index = 0; index < textureIds.length; index++) {
            if (textureIds[index] != -1) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + index);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[index]);
                // The sampler gets the number 3 + index to match the unit activated above; a
                // mismatch would sample a different unit.
                GLES20.glUniform1i(textureLocations[index], index + 3);
            } else {
                break;
            }
        }
    }

    @Override
    public void drawFrame() {
        // Seconds since onCreate, so 2500 ms gives 2.5. The same value is stored by the emitter as
        // a new particle's spawn time and sent as u_Time, so a freshly spawned particle has an age
        // of 0.
        float currentTime = (System.currentTimeMillis() - startTime) / 1000f;
        emitter.update(currentTime);
        // The program must be in use before the texture uniform and the matrix and time are set,
        // and the attributes must be bound before draw.
        program.use();
        bindTextures();
        program.setMatrixAndTime(matrix, currentTime);
        emitter.bindAttributes(program, particleAttribLocation);
        emitter.draw();
        unbindTextures();
    }

    @Override
    public void setIndex(int index) {

    }

    @Override
    public void onDestroy() {
        if (program != null) {
            GLES20.glDeleteProgram(program.getProgram());
        }
        // The ids are set to -1 after deletion so that any later bind or unbind loop stops at
        // once.
        GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
        for (int i = 0; i < textureIds.length; i++) {
            textureIds[i] = -1;
        }
        super.onDestroy();
    }

    @Override
    public void onSurfaceChanged(int win_w, int win_h, final int view_width, final int view_height, final int view_pos_x, final int view_pos_y) {

    }
}
