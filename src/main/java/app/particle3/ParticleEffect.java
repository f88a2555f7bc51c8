/*
 * Draws one ParticleDrawer as textured points, using its own shader program and a single texture
 * loaded from the app's assets. The constructor builds the program, seeds the drawer through
 * update, and loads the bitmap and its texture. Each draw turns on the program, sets the per-frame
 * uniforms from the matrix, the elapsed time and the texture, lets the drawer bind its vertex
 * attributes, and then lets the drawer step and draw itself. setMatrix swaps the position
 * transform, and onDestroy frees the program and the texture.
 */
package app.particle3;

import android.opengl.GLES20;

import com.prisario.mediasdk.common.utils.BitmapLoader;
import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.BaseParticleEffect;
import com.prisario.mediasdk.module.opengl.particle.ParticleDrawer;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;

import java.util.Collections;

import app.config.AppConfig;
import app.filter.factory.TextureLoader;

public class ParticleEffect extends BaseParticleEffect {

    /**
     * Starts as MatrixUtils' original matrix until setMatrix replaces it, and each frame it is
     * passed to setFrameUniforms.
     */
    private float[] matrix = MatrixUtils.getOriginalMatrix();
    private ParticleDrawer particles;
    private ParticleProgram program;

    private long startTime;
    private int textureId;

    public ParticleEffect(ParticleDrawer particles) {
        this.particles = particles;
        // The vertex shader sets each point's size from a_PointSize and moves a_Position by
        // u_Matrix. The fragment shader samples the texture across the point through gl_PointCoord
        // and multiplies every channel, alpha included, by the particle's alpha.
        program = new ParticleProgram(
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
                        "}\n",
                "precision mediump float; \n" +
                        "uniform sampler2D u_TextureUnit;\n" +
                        "varying float v_Alpha;\n" +
                        "void main()\n" +
                        "{\n" +
                        " gl_FragColor=texture2D(u_TextureUnit, gl_PointCoord)*v_Alpha;\n" +
                        "}\n");
        // Time zero for the elapsed seconds handed to the program on each frame.
        startTime = System.currentTimeMillis();
        // Seeds every particle before the first draw, with staggered starting alphas.
        particles.update();
        // The loaded bitmap becomes the only entry of paths, and the same bitmap is uploaded to
        // give textureId.
        paths = Collections.singletonList(BitmapLoader.loadBitmap(AppConfig.assetPath + "/bd_five_particle1" + AppConfig.assetSuffix));
        textureId = TextureLoader.loadTexture(paths.get(0));
    }

    @Override
    public void prepare() {

    }

    @Override
    public void draw() {
        // Elapsed time in seconds as a float, e.g. 2500 ms gives 2.5.
        float currentTime = (System.currentTimeMillis() - startTime) / 1000f;
        // The program has to be in use before its uniforms are set and the attributes are bound,
        // so this order is needed.
        program.useProgram();


        program.setFrameUniforms(matrix, currentTime, textureId);
        particles.bindAttributes(program);
        particles.draw();
    }

    @Override
    public void onViewChanged(int baseTextureWidth, int baseTextureHeight, int scaleWidth, int scaleHeight, int viewWidth, int viewHeight) {

    }

    @Override
    public void onFrameChanged(int currentFrame) {

    }

    @Override
    public void onDestroy() {
        if (program != null) {
            GLES20.glDeleteProgram(program.getProgramId());
        }
        // These GLES20 calls need the GL context that owns the program and the texture to be
        // current on the calling thread.
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        super.onDestroy();
    }

    @Override
    public void setMatrix(float[] matrix) {
        // Kept so that later setFrameUniforms calls use it, and also pushed to the program
        // straight away.
        this.matrix = matrix;
        program.setMatrix(matrix);
    }
}
