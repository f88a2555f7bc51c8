/*
 * Renders a small particle effect with OpenGL ES 2.0. init compiles the two shaders, creates a
 * ten-particle ParticleEmitter, loads four bitmaps as textures and looks up their sampler and
 * attribute locations. Each draw measures seconds since init, advances the emitter with that time,
 * binds the textures from unit 3 upward, sets matrix and time, and draws the points. The vertex
 * shader moves each particle along its direction by its age, and the fragment shader spins each
 * sprite by that age and samples the texture picked by the particle's index. onDestroy deletes the
 * program and textures and marks the ids unusable.
 */
package app.theme.particle5;

import android.opengl.GLES20;

import app.config.AppConfig;
import app.filter.factory.TextureLoader;
import com.prisario.mediasdk.common.utils.BitmapLoader;
import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.BaseParticleEffect;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;

import java.util.Arrays;

public class ParticleThemeAction extends BaseParticleEffect {
    /**
     * Age is u_Time minus the particle's start time, and position is the start point plus
     * direction times age; draw passes seconds, so a direction of 0.1 moves 0.1 units per second
     * of age.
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
                    "{                                " +
                    "\t  \t  \n" +
                    "    v_Paticle=a_Paticle;\n" +
                    "    v_ElapsedTime = u_Time - a_ParticleStartTime;\n" +
                    "    float gravityFactor = v_ElapsedTime;\n" +
                    "    vec3 currentPosition = a_Position + (a_DirectionVector * v_ElapsedTime);\n" +
                    "    gl_Position = u_Matrix * vec4(currentPosition, 1.0);\n" +
                    "    gl_PointSize = a_PointSize;\n" +
                    "}\n";
    /**
     * Sprite coordinates are centred on 0, rotated by the age in radians, then shifted back to
     * 0..1 before sampling; v_Paticle is compared exactly with 0, 1 and 2.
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

    private ParticleProgram program;
    private int particleAttrib;
    /**
     * Time base, read from the system clock in milliseconds, for both u_Time and each particle's
     * start time.
     */
    private long startTime;
    private ParticleEmitter emitter;
    private float[] matrix = MatrixUtils.getOriginalMatrix();
    /**
     * Entries become -1 after onDestroy, which stops the bind and unbind loops at once.
     */
    private int[] textureIds = new int[4];
    private int[] textureLocations = new int[4];

    @Override
    public void init() {
        // The GL calls here need a current GL context on the calling thread.
        program = new ParticleProgram(vertexShader, fragmentShader);
        emitter = new ParticleEmitter(10);
        startTime = System.currentTimeMillis();
        bitmaps = Arrays.asList(
                BitmapLoader.loadBitmap(AppConfig.THEME_DIR + "/greet_three_theme_particle1" + AppConfig.IMAGE_SUFFIX),
                BitmapLoader.loadBitmap(AppConfig.THEME_DIR + "/greet_three_theme_particle2" + AppConfig.IMAGE_SUFFIX),
                BitmapLoader.loadBitmap(AppConfig.THEME_DIR + "/greet_three_theme_particle3" + AppConfig.IMAGE_SUFFIX),
                BitmapLoader.loadBitmap(AppConfig.THEME_DIR + "/greet_three_theme_particle4" + AppConfig.IMAGE_SUFFIX)
        );

        textureIds[0] = TextureLoader.loadTexture(bitmaps.get(0));
        textureIds[1] = TextureLoader.loadTexture(bitmaps.get(1));
        textureIds[2] = TextureLoader.loadTexture(bitmaps.get(2));
        textureIds[3] = TextureLoader.loadTexture(bitmaps.get(3));
        for (int i = 0; i < textureLocations.length; i++) {
            // The sampler names u_Texture1 to u_Texture4 line up with textureIds indexes 0 to 3.
            textureLocations[i] = GLES20.glGetUniformLocation(program.getProgramId(), "u_Texture" + (i + 1));
        }
        // Location of the per-particle texture index attribute, handed to the emitter in draw.
        particleAttrib = GLES20.glGetAttribLocation(program.getProgramId(), "a_Paticle");
    }

    @Override
    public void onSizeChanged(int x, int y, int width, int height, int widgetWith, int widgetHeight) {
    }

    protected void unbindTextures() {
        for (int i = 0; i < textureIds.length; i++) {
            if (textureIds[i] == -1)
                break;
            // Undoes bindTextures on the same units and switches the active unit back to 0 after
            // each one.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }

    protected void bindTextures() {
        for (int i = 0; i < textureIds.length; i++) {
            if (textureIds[i] == -1)
                break;
            // Texture i sits on unit 3 + i and its sampler gets the same number; textureIds[1]
            // goes on GL_TEXTURE4 with the uniform set to 4. glUniform1i affects the current
            // program, which is why draw calls program.use first.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);
            GLES20.glUniform1i(textureLocations[i], i + 3);
        }
    }

    @Override
    public void onRotate(int rotate) {
    }

    @Override
    public void draw() {
        // The same seconds value becomes the start time of any particle spawned now and also
        // u_Time, so a new particle's age is 0.
        float elapsed = (System.currentTimeMillis() - startTime) / 1000.0f;
        // Runs before the attributes are bound, so the buffer already holds this frame's spawns
        // and size changes when drawn.
        emitter.update(elapsed);
        program.use();
        bindTextures();
        program.setMatrixAndTime(matrix, elapsed);
        emitter.bindAttributes(program, particleAttrib);
        emitter.draw();
        unbindTextures();
    }

    @Override
    public void onDestroy() {
        if (program != null) {
            GLES20.glDeleteProgram(program.getProgramId());
        }
        // Deletes all four texture names, then sets them to -1 so later bind or unbind calls do
        // nothing.
        GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
        for (int i = 0; i < textureIds.length; i++) {
            textureIds[i] = -1;
        }
        super.onDestroy();
    }

    @Override
    public void updateMatrix(float[] matrix) {
        // program is created in init, so calling this earlier throws NullPointerException.
        this.matrix = matrix;
        program.setMatrix(matrix);
    }
}
