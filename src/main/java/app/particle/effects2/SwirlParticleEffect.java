/*
 * Shows 50 rising, spinning textured points driven by a RainParticleEffect. The clock starts when
 * the object is built, and each draw() feeds the same elapsed seconds to advanceTime() and to the
 * time uniform, so spawn times and u_Time share one timeline. The vertex shader moves each point
 * from its start along its direction plus an extra upward term. The fragment shader rotates the
 * texture within each sprite as time passes. loadTexture() only uploads the bitmap.
 */
package app.particle.effects2;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.filter.factory.TextureLoader;
import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.Particle;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;

public class SwirlParticleEffect implements Particle {

    private RainParticleEffect particleSystem;

    private float[] matrix = MatrixUtils.getOriginalMatrix();
    private long startTime;
    private int textureId;
    private ParticleProgram pourProgram;

    public SwirlParticleEffect() {
        particleSystem = new RainParticleEffect(50);

        // Position is start + direction × t with t²/25 added to y; for example after t = 2 s a
        // point with direction y 0.8 moves 1.6 + 0.16, from -1 to 0.76.
        String pourVertexShader =
                "uniform mat4 u_Matrix;\n" +
                        "uniform float u_Time;\n" +
                        "\n" +
                        "attribute vec3 a_Position;  \n" +
                        "attribute float a_Alpha;\n" +
                        "attribute float a_ParticleStartTime;\n" +
                        "attribute float a_PointSize;\n" +
                        "varying float v_Alpha;\n" +
                        "varying float v_ElapsedTime;\n" +
                        "attribute vec3 a_DirectionVector;\n" +
                        "\n" +
                        "void main()                    \n" +
                        "{                                 \n" +
                        "    v_ElapsedTime = u_Time - a_ParticleStartTime;\n" +
                        "    float gravityFactor = v_ElapsedTime * v_ElapsedTime / 25.0;\n" +
                        "    vec3 currentPosition =" +
                        "a_Position + (a_DirectionVector * v_ElapsedTime);" +
                        "    currentPosition.y += gravityFactor;" +
                        "    gl_Position = u_Matrix * vec4(currentPosition, 1.0);\n" +
                        "    gl_PointSize = a_PointSize;\n" +
                        "    v_Alpha = a_Alpha;\n" +
                        "}\n";
        // Sprite coordinates are centred on 0.5 and rotated by the elapsed time in radians, so the
        // texture turns once about every 6.28 seconds; texels outside the square sample past the
        // edge.
        String pourFragmentShader =
                "precision mediump float; \n" +
                        "uniform sampler2D u_TextureUnit;\n" +
                        " varying float v_Alpha;  \n" +
                        " varying float v_ElapsedTime; \n" +
                        "void main()                   \n" +
                        "{\n" +
                        "    float x=gl_PointCoord.x-0.5;\n" +
                        "    float y=gl_PointCoord.y-0.5;\n" +
                        "    float nx=(cos(v_ElapsedTime)*x - sin(v_ElapsedTime )* y);\n" +
                        "    float ny = (sin( v_ElapsedTime )*x + cos( v_ElapsedTime )*y);\n" +
                        "    gl_FragColor = texture2D(u_TextureUnit, vec2( nx+0.5,ny+0.5))*v_Alpha;\n" +
                        "}\n";

        pourProgram = new ParticleProgram(pourVertexShader, pourFragmentShader);

        startTime = System.currentTimeMillis();
    }

    @Override
    public void init() {
    }

    public void loadTexture(Bitmap bitmap) {
        textureId = TextureLoader.loadTexture(bitmap, -1);
    }

    @Override
    public void draw() {
        // advanceTime() must run with the same currentTime that goes into the uniforms, so new
        // particles get an elapsed time of zero.
        float currentTime = (System.currentTimeMillis() - startTime) / 1000f;
        particleSystem.advanceTime(currentTime);
        pourProgram.use();
        pourProgram.setFrameUniforms(matrix, currentTime, textureId);
        particleSystem.bindAttributes(pourProgram);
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
        if (pourProgram != null) {
            GLES20.glDeleteProgram(pourProgram.getProgramId());
        }
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
    }

    @Override
    public void setMatrix(float[] matrix) {
        this.matrix = matrix;
        pourProgram.setMatrix(matrix);
    }

}
