/*
 * Draws the points of a supplied particle drawer as textured point sprites, each showing the whole
 * bitmap. The constructor builds the shader program. loadBitmap asks the drawer to rebuild its
 * vertex data, uploads the bitmap as a texture and restarts the clock. draw passes the matrix,
 * elapsed seconds and texture to the program, then lets the drawer bind its attributes and draw.
 * onDestroy's GLES20 calls need the GL context current.
 */
package app.particle.effect;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.filter.factory.TextureLoader;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.ParticleDrawer;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.Particle;

/**
 * Bitmap粒子
 */
public class BitmapParticleEffect implements Particle {
    /**
     * Points stay where the drawer placed them: each position is only transformed by u_Matrix, and
     * the size comes from the per-vertex attribute.
     */
    private final String vertexShader = "uniform mat4 u_Matrix;\n" +
            "uniform float u_Time;\n" +
            "\n" +
            "attribute vec3 a_Position;  \n" +
            "attribute float a_Paticle;\n" +
            "attribute float a_ParticleStartTime;\n" +
            "attribute float a_PointSize;\n" +
            "varying float v_ElapsedTime;\n" +
            "void main()\n" +
            "{                                \t  \t  \n" +
            "    v_ElapsedTime = u_Time - a_ParticleStartTime;\n" +
            "    gl_Position = u_Matrix * vec4(a_Position, 1.0);\n" +
            "    gl_PointSize = a_PointSize;\n" +
            "}\n";
    /**
     * Each fragment samples at its coordinate within the point sprite, so every point shows the
     * full bitmap.
     */
    private final String fragmentShader = "precision mediump float; \n" +
            "uniform sampler2D u_TextureUnit;\n" +
            "void main()                    \t\t\n" +
            "{\n" +
            "\n" +
            "    gl_FragColor=texture2D(u_TextureUnit,gl_PointCoord);\n" +
            "}\n";
    /* 使用的Vertex Fragment */
    private ParticleProgram program;
    private ParticleDrawer emitter;
    private int textureId;
    private long startTime;
    private float[] matrix = MatrixUtils.getOriginalMatrix();

    public BitmapParticleEffect(ParticleDrawer emitter) {
        this.emitter = emitter;
        program = new ParticleProgram(vertexShader, fragmentShader);
    }

    @Override
    public void init() {

    }

    public void loadBitmap(Bitmap bitmap) {
        // Refreshing the drawer first resets its points each time a new bitmap is set.
        emitter.update();
        textureId = TextureLoader.loadTexture(bitmap,
                -1);
        // Restarting the clock makes u_Time count from zero for the new bitmap.
        startTime = System.currentTimeMillis();
    }

    @Override
    public void setMatrix(float[] matrix) {
        this.matrix = matrix;
        program.setMatrix(matrix);
    }

    @Override
    public void draw() {
        // Elapsed seconds since loadBitmap, for example 2500 gives 2.5; before any loadBitmap,
        // startTime is 0 and this counts seconds since the epoch.
        float currentTime = (System.currentTimeMillis() - startTime) / 1000f;
        program.use();
        program.setFrameUniforms(matrix, currentTime, textureId);
        emitter.bindAttributes(program);
        emitter.draw();
    }

    @Override
    public void onDestroy() {
        if (null != program) {
            GLES20.glDeleteProgram(program.getProgramId());
        }
        // Deletes the single texture from loadBitmap; GL ignores a texture name of 0.
        int[] textures = new int[1];
        textures[0] = textureId;
        GLES20.glDeleteTextures(textures.length, textures, 0);
    }

    @Override
    public void setFps(int fps) {

    }

    @Override
    public void onSizeChanged(int srcWidth, int srcHeight, int dstWidth, int dstHeight, int offsetX, int offsetY) {

    }
}
