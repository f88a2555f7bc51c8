/*
 * Draws six burst particles as point sprites sharing one texture, each drifting in a straight line
 * and turning by its elapsed seconds. The program and pool are built in the constructor, and
 * loadTexture both uploads the bitmap and restarts the clock, so it should run before the first
 * onDraw. Each onDraw advances the pool, then binds the program, frame uniforms and attributes
 * before drawing.
 */
package app.particle;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.filter.factory.TextureLoader;
import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.Particle;

public class SingleTextureParticles implements Particle {
    private BurstParticles particles;
    private ParticleProgram program;
    private long startTime;
    private float[] matrix;
    private int textureId;

    /**
     * Moves each particle linearly: start position plus direction times seconds since its spawn.
     */
    private final String vertexShaderSource = "uniform mat4 u_Matrix;\n" +
            "uniform float u_Time;\n\n" +
            "attribute vec3 a_Position;  \n" +
            "attribute vec3 a_DirectionVector;\n" +
            "attribute float a_ParticleStartTime;\n" +
            "attribute float a_PointSize;\n" +
            "varying float v_ElapsedTime;\n\n" +
            "void main()                    \n" +
            "{                                \t  \t  \n" +
            "    v_ElapsedTime = u_Time - a_ParticleStartTime;\n" +
            "    float gravityFactor = v_ElapsedTime;\n" +
            "    vec3 currentPosition = a_Position + (a_DirectionVector * v_ElapsedTime);\n" +
            "    gl_Position = u_Matrix * vec4(currentPosition, 1.0);\n" +
            "    gl_PointSize = a_PointSize;\n" +
            "}\n";
    /**
     * Samples the single texture with sprite coordinates rotated about the centre by elapsed-time
     * radians, so a point turns one radian per second.
     */
    private final String fragmentShaderSource = "precision mediump float; \n" +
            "uniform sampler2D u_TextureUnit;\n" +
            "varying float v_ElapsedTime;     \n" +
            "void main()                    \n" +
            "{\n" +
            "    float x=gl_PointCoord.x-0.5;\n" +
            "    float y=gl_PointCoord.y-0.5;\n" +
            "    float nx=(cos(v_ElapsedTime)*x - sin(v_ElapsedTime )* y);\n" +
            "    float ny = (sin( v_ElapsedTime )*x + cos( v_ElapsedTime )*y);\n" +
            "    gl_FragColor= texture2D(u_TextureUnit, vec2( nx+0.5,ny+0.5));\n" +
            "}\n";

    public SingleTextureParticles() {
        matrix = MatrixUtils.getOriginalMatrix();
        program = new ParticleProgram(vertexShaderSource, fragmentShaderSource);
        // Six slots, filled one per onDraw before recycling starts.
        particles = new BurstParticles(6);
    }

    @Override
    public void onCreate() {

    }

    public void loadTexture(Bitmap texture) {
        // Restarting the clock here makes shader time 0 the moment the texture arrives, not
        // construction.
        startTime = System.currentTimeMillis();
        // textureId keeps its default of 0 until this runs.
        textureId = TextureLoader.uploadTexture(texture, -1);
    }

    @Override
    public void onDraw() {
        float now = (float) (System.currentTimeMillis() - startTime) / 1000;
        particles.updateParticles(now);
        program.useProgram();
        // Matrix, time and texture are set together once the program is in use.
        program.setFrameUniforms(matrix, now, textureId);
        particles.bindAttributes(program);
        particles.draw();
    }

    @Override
    public void onSizeChanged(int textureId, int width, int height, int outWidth, int outHeight, int textureLayout) {

    }

    @Override
    public void onIndexChanged(int index) {

    }

    @Override
    public void onDestroy() {
        if (program != null) {
            GLES20.glDeleteProgram(program.getProgramId());
        }
        // Only the one texture id from loadTexture is released.
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
    }

    @Override
    public void updateMatrix(float[] matrix) {
        this.matrix = matrix;
        // Stored for the next onDraw and also pushed to the program at once.
        program.setMatrix(matrix);
    }
}
