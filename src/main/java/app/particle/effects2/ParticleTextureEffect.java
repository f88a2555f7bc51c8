/*
 * Draws any ParticleDrawer as coloured, textured point sprites with one shader program.
 * loadTexture() must come before drawing: it resets the clock, restarts the drawer through
 * update() and uploads the bitmap. Each draw() activates the program, passes the matrix, elapsed
 * seconds and texture, binds the drawer's vertex attributes and lets the drawer draw. onDestroy()
 * releases the program and texture.
 */
package app.particle.effects2;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.filter.factory.TextureLoader;
import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.Particle;
import com.prisario.mediasdk.module.opengl.particle.ParticleDrawer;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;

public class ParticleTextureEffect implements Particle {
    private final String vertexShader =
            "uniform mat4 u_Matrix;\n" +
                    "attribute vec3 a_Position;\n" +
                    "attribute vec3 a_Color;\n" +
                    "attribute float a_PointSize;\n" +
                    "attribute float a_Alpha;\n" +
                    "varying float v_Alpha;\n" +
                    "varying vec3 v_Color;\n" +
                    "\n\n" +
                    "void main()                    \n" +
                    "{                                \n" +
                    "    v_Color = a_Color;\n" +
                    "    v_Alpha = a_Alpha;\n" +
                    "    gl_PointSize = a_PointSize;\n" +
                    "    gl_Position = u_Matrix * vec4(a_Position, 1.0);\n" +
                    "}\n";
    /**
     * Each point's texture, sampled across the sprite by gl_PointCoord, is tinted by the vertex
     * colour and then scaled in all four channels by the vertex alpha.
     */
    private final String fragmentShader =
            "precision mediump float; \n" +
                    "uniform sampler2D u_TextureUnit;\n" +
                    "varying vec3 v_Color;\n" +
                    "varying float v_Alpha;\n" +
                    "void main()\n" +
                    "{\n" +
                    " gl_FragColor=vec4(v_Color, 1.0) * texture2D(u_TextureUnit, gl_PointCoord)*v_Alpha;\n" +
                    "}\n";
    private float[] matrix = MatrixUtils.getOriginalMatrix();
    private ParticleProgram program;
    private ParticleDrawer particleSystem;
    private int textureId;
    private long startTime;

    public ParticleTextureEffect(ParticleDrawer particleSystem) {
        this.particleSystem = particleSystem;
        program = new ParticleProgram(vertexShader, fragmentShader);
    }

    @Override
    public void init() {
    }

    public void loadTexture(Bitmap bitmap) {
        // Resetting startTime here makes the time uniform restart from zero together with the
        // drawer's own restart.
        startTime = System.currentTimeMillis();
        particleSystem.update();
        textureId = TextureLoader.loadTexture(bitmap, -1);
    }

    @Override
    public void draw() {
        // Seconds since the last loadTexture(); the program must be in use before its uniforms are
        // set, and attributes are rebound every frame because the drawer's buffer layout belongs
        // to this program.
        float currentTime = (System.currentTimeMillis() - startTime) / 1000f;
        program.use();
        program.setFrameUniforms(matrix, currentTime, textureId);
        particleSystem.bindAttributes(program);
        particleSystem.draw();
    }

    @Override
    public void onSizeChanged(int x, int y, int width, int height, int srcWidth, int srcHeight) {
    }

    @Override
    public void setRotation(int rotation) {

    }

    @Override
    public void onDestroy() {
        if (program != null) {
            GLES20.glDeleteProgram(program.getProgramId());
        }
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
    }

    @Override
    public void setMatrix(float[] matrix) {
        this.matrix = matrix;
        program.setMatrix(matrix);
    }
}
