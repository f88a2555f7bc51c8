/*
 * Draws the point sprites held by a ParticleDrawer and textures them all with one bitmap, whose
 * sampling coordinates the fragment shader spins by each particle's elapsed time. loadBitmap must
 * run before onDraw. It refreshes the drawer's vertex data, uploads the bitmap as textureId and
 * restarts the clock. Each onDraw turns the milliseconds since that restart into seconds,
 * activates the program, sets the matrix, time and texture uniforms, then lets the drawer bind its
 * attributes and draw. updateMatrix swaps in the matrix that later frames pass to the shader.
 */
package app.effect.particle2;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.Particle;
import com.prisario.mediasdk.module.opengl.particle.ParticleDrawer;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;

import app.filter.factory.TextureLoader;

public class BitmapParticleLayer implements Particle {


    /**
     * Supplied by the caller rather than created here; it owns the vertex data and issues the
     * actual draw call.
     */
    private ParticleDrawer emitter;
    // 开始时间
    private long startTime;

    private ParticleProgram program;

    private float[] matrix;

    /**
     * The vertex stage does not move particles: it only transforms the fixed position by u_Matrix,
     * takes the size from a_PointSize, and passes the particle index and the elapsed time (u_Time
     * minus the particle's start time) on to the fragment stage.
     */
    private final String vertexShaderSource =
            "uniform mat4 u_Matrix;\n"
                    + "uniform float u_Time;\n\n"
                    + "attribute vec3 a_Position;  \n"
                    + "attribute float a_Paticle;\n"
                    + "attribute float a_ParticleStartTime;\n"
                    + "attribute float a_PointSize;\n"
                    + "varying float v_ElapsedTime;\n"
                    + "varying float v_Paticle;\n"
                    + "void main()\n"
                    + "{                                \t  \t  \n"

                    + "    v_Paticle=a_Paticle;\n"
                    + "    v_ElapsedTime = u_Time - a_ParticleStartTime;\n"
                    + "    gl_Position = u_Matrix * vec4(a_Position, 1.0);\n"
                    + "    gl_PointSize = a_PointSize;\n"
                    + "}\n";
    /**
     * The point coordinate is shifted so the sprite centre is the origin, rotated by v_ElapsedTime
     * radians and shifted back; for example, at about 1.57 s the corner-to-centre offset (0.5, 0)
     * becomes (0, 0.5), so that fragment samples (0.5, 1.0), a quarter turn.
     */
    private final String fragmentShaderSource = "precision mediump float; \n"
            + "uniform sampler2D u_TextureUnit;\n"
            + "varying float v_Paticle;\n"
            + "varying float v_ElapsedTime;\n"
            + "void main()                    \t\t\n"
            + "{\n\n"
            + "    float x=gl_PointCoord.x-0.5;\n"
            + "    float y=gl_PointCoord.y-0.5;\n"
            + "    float nx=(cos(v_ElapsedTime)*x - sin(v_ElapsedTime )* y);\n"
            + "    float ny = (sin( v_ElapsedTime )*x + cos( v_ElapsedTime )*y);\n"
            + "    gl_FragColor=texture2D(u_TextureUnit, vec2( nx+0.5,ny+0.5));\n"
            + "}\n";

    private int textureId;

    /**
     * The matrix starts as MatrixUtils.getOriginalMatrix() and is used until updateMatrix replaces
     * it.
     */
    public BitmapParticleLayer(ParticleDrawer particleDrawer) {
        matrix = MatrixUtils.getOriginalMatrix();
        this.emitter = particleDrawer;
        program = new ParticleProgram(vertexShaderSource, fragmentShaderSource);
    }

    public void loadBitmap(Bitmap bitmap) {
        emitter.update();

        // Resetting startTime here makes the sprite rotation start again from angle zero each time
        // a new bitmap is loaded.
        textureId = TextureLoader.loadTexture(bitmap, -1);
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onDraw() {
        // Milliseconds become seconds; for example, 2500 ms after loadBitmap gives 2.5, which the
        // shader uses directly as an angle of about 143 degrees.
        float currentTime = (System.currentTimeMillis() - startTime) / 1000f;
        program.useProgram();
        program.setFrameUniforms(matrix, currentTime, textureId);
        emitter.bindAttributes(program);
        emitter.draw();
    }



    @Override
    public void init() {

    }



    @Override
    public void setViewport(int x, int y, int width, int height, int imageWidth, int imageHeight) {

    }


    @Override
    public void updateMatrix(float[] matrix) {
        // Keeping the reference means the next onDraw passes this matrix again through
        // setFrameUniforms.
        this.matrix = matrix;
        program.setMatrix(matrix);
    }

    @Override
    public void setTotal(int total) {

    }

    @Override
    public void onDestroy() {
        // The program is deleted only when it exists; the texture is deleted by the id stored in
        // loadBitmap.
        if (program != null) {
            GLES20.glDeleteProgram(program.getProgramId());
        }
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
    }
}
