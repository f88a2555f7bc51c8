/*
 * Renders a looping field of textured point sprites over the scene. create compiles the shader
 * pair, allocates a 20-particle emitter, starts the clock and uploads the particle texture. Each
 * draw turns wall-clock time into seconds and lets the emitter age or respawn its particles. It
 * then binds the program and points the shader attributes at the emitter's interleaved buffer
 * before issuing the draw. setMatrix relies on create having run, since it writes straight into
 * the program.
 */
package effects2;

import android.opengl.GLES20;

import ads2.AppConfig;

import com.prisario.mediasdk.common.utils.BitmapLoader;
import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.BaseParticleEffect;
import app.filter.factory.TextureLoader;

import java.util.Collections;

public class ParticleEffect extends BaseParticleEffect {

    private ParticleProgram program;
    private ParticleEmitter emitter;

    private long startTime;
    private int textureId;
    private float[] matrix = MatrixUtils.getOriginalMatrix();

    @Override
    public void create() {
        // The vertex shader moves each particle along y by elapsed² / 18 since its own start time
        // and forces z to 0; for example, after 3 s the shift is 9 / 18 = 0.5. The fragment shader
        // multiplies the texture sample at the point coordinate by the particle alpha, so a
        // particle fades out as its alpha drops.
        program = new ParticleProgram(
                "" +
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
                        "}\n",
                "" +
                        "precision mediump float; \n" +
                        "uniform sampler2D u_TextureUnit;\n" +
                        " varying float v_Alpha;  \n" +
                        "void main()                   \n" +
                        "{\n" +
                        "    gl_FragColor = texture2D(u_TextureUnit, gl_PointCoord)*v_Alpha;\n" +
                        "}\n");
        // Gives a fixed pool of 20 particles, reused forever by respawning.
        emitter = new ParticleEmitter(20);

        // Sets the time origin: draw measures u_Time in seconds from here, and the emitter stamps
        // each particle with that same clock.
        startTime = System.currentTimeMillis();
        // The loaded bitmap is kept in the inherited bitmaps list, and its single element is
        // uploaded to become the sampler texture.
        textureId = TextureLoader.uploadBitmap((bitmaps = Collections.singletonList(BitmapLoader.loadBitmap(AppConfig.resourceDir + "/vt_four_particle1"))).get(0));
    }

    @Override
    public void draw() {
        // Elapsed milliseconds become seconds, e.g. 2500 ms becomes 2.5. The same value goes to
        // the emitter as spawn time and to the shader as u_Time, so their difference is each
        // particle's age.
        float currentTime = (System.currentTimeMillis() - startTime) / 1000f;
        // The buffer is updated before the attributes are bound, so this frame draws the freshly
        // aged or respawned particles.
        emitter.update(currentTime);

        program.useProgram();
        program.setFrameUniforms(matrix, currentTime, textureId);

        emitter.bindAttributes(program);
        emitter.draw();

    }

    @Override
    public void onSizeChanged(int canvasWidth, int canvasHeight, int videoWidth, int videoHeight, int textureWidth, int textureHeight) {

    }

    @Override
    public void onStep(int offset) {

    }

    @Override
    public void onDestroy() {
        if (program != null) {
            GLES20.glDeleteProgram(program.getProgramId());
        }
        // The texture is deleted whether or not a program was created.
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        super.onDestroy();
    }

    @Override
    public void setMatrix(float[] matrix) {
        // The matrix is stored for the next draw's setFrameUniforms and also pushed to the program
        // at once. This needs program to be non-null, i.e. create must already have run.
        this.matrix = matrix;
        program.setMatrix(matrix);
    }
}
