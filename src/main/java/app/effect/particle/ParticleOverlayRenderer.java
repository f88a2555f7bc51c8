/*
 * Draws a point-sprite particle effect textured by a single bitmap, leaving the particle data and
 * the draw call to the ParticleDrawer given to the constructor. setTexture uploads the bitmap,
 * starts the clock and asks the drawer to update. Each draw then activates the program, sends the
 * matrix, the seconds since setTexture and the texture, and lets the drawer bind its attributes
 * and draw. draw relies on setTexture having run first to set textureId and startTime. onDestroy
 * frees the GL program and texture.
 */
package app.effect.particle;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.filter.factory.TextureLoader;
import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.ParticleDrawer;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.Particle;

public class ParticleOverlayRenderer implements Particle {
    private ParticleProgram program;
    /**
     * Sent to the program on every draw; setMatrix replaces it.
     */
    private float[] matrix = MatrixUtils.getOriginalMatrix();
    private ParticleDrawer particleEffect;
    private int textureId;
    private long startTime;

    public ParticleOverlayRenderer(ParticleDrawer particleEffect) {
        this.particleEffect = particleEffect;
        // The vertex shader places each point through u_Matrix and gives it its own size and
        // alpha. The fragment shader samples the texture across the sprite with gl_PointCoord and
        // scales all four channels by that alpha, so a particle with alpha 0.5 is drawn at half of
        // each texel's value.
        program = new ParticleProgram("" +
                "uniform mat4 u_Matrix;\n" +
                "attribute vec3 a_Position;\n" +
                "attribute vec3 a_Color;\n" +
                "attribute float a_PointSize;\n" +
                "attribute float a_Alpha;\n" +
                "varying float v_Alpha;\n" +
                "varying vec3 v_Color;\n" +
                "\n" +
                "\n" +
                "void main()                    \n" +
                "{                                \t  \t  \n" +
                "    v_Color = a_Color;\n" +
                "    v_Alpha = a_Alpha;\n" +
                "    gl_PointSize = a_PointSize;\n" +
                "    gl_Position = u_Matrix * vec4(a_Position, 1.0);\n" +
                "}\n", "" +
                "precision mediump float; \n" +
                "uniform sampler2D u_TextureUnit;\n" +
                "varying float v_Alpha;\n" +
                "void main()\n" +
                "{\n" +
                " gl_FragColor=texture2D(u_TextureUnit, gl_PointCoord)*v_Alpha;\n" +
                "}\n");
    }

    public void setTexture(Bitmap bitmap) {
        this.textureId = TextureLoader.loadTexture(bitmap, -1);
        // Resets the clock, so particle time restarts from zero whenever a new texture is set.
        startTime = System.currentTimeMillis();
        particleEffect.update();
    }

    @Override
    public void draw() {
        // Milliseconds since setTexture, turned into seconds: 2500 ms gives 2.5f.
        float currentTime = (System.currentTimeMillis() - startTime) / 1000f;
        program.use();
        program.setFrameUniforms(matrix, currentTime, textureId);
        particleEffect.bindAttributes(program);
        particleEffect.draw();
    }

    @Override
    public void setMatrix(float[] matrix) {
        // The array reference is kept rather than copied, so later changes the caller makes to it
        // show up on the next draw.
        this.matrix = matrix;
        program.setMatrix(matrix);
    }

    @Override
    public void configure(int pid, int tid, int width, int height, int duration, int showDuration) {

    }

    @Override
    public void onCreate() {

    }

    @Override
    public void updateDuration(int changeDuration) {
    }

    @Override
    public void onDestroy() {
        if (program != null) {
            GLES20.glDeleteProgram(program.getProgramId());
        }
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
    }

}
