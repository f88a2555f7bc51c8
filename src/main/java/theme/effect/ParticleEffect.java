/*
 * Draws a stream of textured point particles. onCreate compiles the shader pair, creates a
 * 20-particle ParticleEmitter and uploads one particle bitmap as a texture. Each drawFrame turns
 * wall-clock time since onCreate into seconds, lets the emitter spawn or age particles, and then
 * binds the program, uniforms and attributes before drawing. The vertex shader shifts each point
 * along y by the square of its age divided by 12. The fragment shader scales the texture sample by
 * the particle's alpha.
 */
package theme.effect;

import android.opengl.GLES20;

import ads2.AppConfig;

import app.filter.factory.TextureLoader;

import com.prisario.mediasdk.common.utils.BitmapLoader;
import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.BaseParticleEffect;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;

import java.util.Collections;

public class ParticleEffect extends BaseParticleEffect {

    private int textureId;

    private float[] matrix = MatrixUtils.getOriginalMatrix();

    private ParticleProgram particleProgram;
    private ParticleEmitter emitter;
    private long startTime;

    @Override
    public void onCreate() {

        // u_Time and a_ParticleStartTime are both seconds since onCreate, so v_ElapsedTime is the
        // particle's age. At age 3 the y shift is 9 / 12 = 0.75, and z is forced to 0.
        particleProgram = new ParticleProgram("uniform mat4 u_Matrix;\nuniform float u_Time;\n\nattribute vec3 a_Position;  \nattribute float a_Alpha;\nattribute float a_ParticleStartTime;\nattribute float a_PointSize;\nvarying float v_Alpha;\nvarying float v_ElapsedTime;\n\nvoid main()                    \n{                                 \n    v_ElapsedTime = u_Time - a_ParticleStartTime;\n    float gravityFactor = v_ElapsedTime * v_ElapsedTime / 12.0;\n    vec3 currentPosition = vec3(a_Position.x, a_Position.y+gravityFactor,0);    gl_Position = u_Matrix * vec4(currentPosition, 1.0);\n    gl_PointSize = a_PointSize;\n    v_Alpha = a_Alpha;\n}\n",
            "precision mediump float; \nuniform sampler2D u_TextureUnit;\n varying float v_Alpha;  \nvoid main()                   \n{\n    gl_FragColor = texture2D(u_TextureUnit, gl_PointCoord)*v_Alpha;\n}\n");
        emitter = new ParticleEmitter(20);

        // startTime is the zero point both for the u_Time uniform and for the start time written
        // into each spawned particle.
        startTime = System.currentTimeMillis();

        bitmaps = Collections.singletonList(
            BitmapLoader.loadBitmap(AppConfig.assetPath + "/bd_six_particle1" + AppConfig.assetSuffix));

        // textureId is kept for drawing each frame and for deletion in onDestroy.
        textureId = TextureLoader.uploadBitmap(bitmaps.get(0));
    }

    @Override
    public void onSurfaceChanged(int topDistance, int bottomDistance, int leftDistance, int rightDistance, int width, int height) {
    }

    @Override
    public void setMatrix(float[] matrix) {
        // The matrix is stored as well as passed on, because drawFrame sends this.matrix again
        // with every frame's uniforms.
        this.matrix = matrix;
        particleProgram.setMatrix(matrix);
    }

    /**
     * The caller's frame time is ignored; drawFrame reads the system clock instead.
     */
    @Override
    public void setFrameTime(int timeOfFrame) {
    }

    @Override
    public void drawFrame() {
        // Elapsed milliseconds become seconds, e.g. 2500 ms gives 2.5, which is the same unit the
        // emitter stores as each start time.
        float currentTime = (System.currentTimeMillis() - startTime) / 1000f;
        // The emitter is updated before its attributes are bound, so the draw uses this frame's
        // spawned or aged particles. use() comes before the uniform upload because GL uniform
        // calls apply to the current program.
        emitter.update(currentTime);
        particleProgram.use();
        particleProgram.setFrameUniforms(matrix, currentTime, textureId);
        emitter.bindAttributes(particleProgram);
        emitter.draw();
    }

    @Override
    public void onDestroy() {
        // The null check covers destruction when onCreate never ran.
        if (particleProgram != null) {
            GLES20.glDeleteProgram(particleProgram.getProgramId());
        }
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        super.onDestroy();
    }
}
