/*
 * Renders a layer of point-sprite particles. create compiles a shader pair, builds a 40-slot
 * SparkEmitter, records a start clock and uploads one particle bitmap as a texture. Each draw
 * advances the emitter and draws its points with the current matrix and the elapsed seconds. The
 * emitter stores each particle's spawn time on the same seconds scale that the shader subtracts
 * from u_Time, so both must read this one clock. create must run before draw or setMatrix, because
 * both use program.
 */
package transition.effect;

import android.opengl.GLES20;

import com.prisario.mediasdk.common.utils.BitmapLoader;
import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.BaseParticleEffect;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;

import java.util.Collections;

import ads2.AppConfig;
import app.filter.factory.TextureLoader;

public class ParticleEffect extends BaseParticleEffect {
    private ParticleProgram program;
    private SparkEmitter particles;
    private long startTime;
    private float[] matrix = MatrixUtils.getOriginalMatrix();
    private int textureId;

    @Override
    public void create() {
        // Each vertex moves up in y by elapsed²/18 from its spawn point, so a particle 3 seconds
        // old sits 0.5 higher before the matrix is applied. z is forced to 0.
        final String VERTEX_SHADER =
                "uniform mat4 u_Matrix;\n" +
                        "uniform float u_Time;\n" +
                        "\n" +
                        "attribute vec3 a_Position;  \n" +
                        "attribute float a_Alpha;\n" +
                        "attribute float a_ParticleStartTime;\n" +
                        "attribute float a_PointSize;\n" +
                        "varying float v_Alpha;\n" +
                        "varying float v_ElapsedTime;\n" +
                        "\n" +
                        "void main()                    \n" +
                        "{                                 \n" +
                        "    v_ElapsedTime = u_Time - a_ParticleStartTime;\n" +
                        "    float gravityFactor = v_ElapsedTime * v_ElapsedTime / 18.0;\n" +
                        "    vec3 currentPosition = vec3(a_Position.x, a_Position.y+gravityFactor,0);" +
                        "    gl_Position = u_Matrix * vec4(currentPosition, 1.0);\n" +
                        "    gl_PointSize = a_PointSize;\n" +
                        "    v_Alpha = a_Alpha;\n" +
                        "}\n";
        // Samples the sprite across gl_PointCoord and multiplies all four channels by the
        // particle's alpha, so a fade dims the color as well as the opacity.
        final String FRAGMENT_SHADER =
                "precision mediump float; \n" +
                        "uniform sampler2D u_TextureUnit;\n" +
                        " varying float v_Alpha;  \n" +
                        "void main()                   \n" +
                        "{\n" +
                        "    gl_FragColor = texture2D(u_TextureUnit, gl_PointCoord)*v_Alpha;\n" +
                        "}\n";
        program = new ParticleProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        // 200 / 5 evaluates to 40 particle slots.
        particles = new SparkEmitter(200 / 5);
        // Wall-clock milliseconds. draw turns the difference into seconds and passes that to both
        // the emitter and u_Time.
        startTime = System.currentTimeMillis();
        // Only one bitmap is loaded, and textureId below comes from its first entry.
        bitmaps = Collections.singletonList(BitmapLoader.loadBitmap(AppConfig.resourceDir + "/cd_eight_particle1" + AppConfig.imageSuffix));
        textureId = TextureLoader.loadTexture(bitmaps.get(0));
    }

    @Override
    public void draw() {
        // Seconds since create; for example, 2500 ms elapsed gives 2.5.
        float currentTime = (System.currentTimeMillis() - startTime) / 1000f;
        // The emitter is updated before its buffer is bound, so this frame draws the new lives and
        // alphas.
        particles.update(currentTime);

        program.useProgram();
        program.setFrameUniforms(matrix, currentTime,textureId);
        particles.bindAttributes(program);
        particles.draw();
    }


    @Override
    public void setSize(int surfaceWidth, int surfaceHeight, int imageWidth, int imageHeight, int textureW, int textureH) {

    }

    @Override
    public void setSpeedState(int speedState) {

    }

    @Override
    public void setMatrix(float[] matrix) {
        // Stored so later draws pass it through setFrameUniforms. Forwarding it to program needs
        // create to have run first.
        this.matrix = matrix;
        program.setMatrix(matrix);
    }

    @Override
    public void onDestroy() {
        if (program != null) {
            GLES20.glDeleteProgram(program.getProgramId());
        }
        // Frees the texture made in create. The program is deleted only when it exists.
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        super.onDestroy();
    }
}
