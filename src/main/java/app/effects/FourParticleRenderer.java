/*
 * Draws a textured point-sprite particle effect. setup compiles the shader pair, creates a
 * six-slot emitter, records the start clock and uploads one bitmap as a texture. Each draw turns
 * the clock into seconds, lets the emitter spawn or age particles, and then binds the program,
 * uniforms and attributes before drawing. In the vertex shader each point moves along its
 * direction for the time since its own start time. In the fragment shader the sprite's texture
 * turns about its centre by that same elapsed time. setup must run before draw or setMatrix,
 * because both use the program and emitter it creates.
 */
package app.effects;

import android.opengl.GLES20;

import com.prisario.mediasdk.common.utils.BitmapLoader;
import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.BaseParticleEffect;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import config.AppConfig;
import app.filter.factory.TextureLoader;

import java.util.Collections;

public class FourParticleRenderer extends BaseParticleEffect {

    /**
     * Elapsed time is u_Time minus the particle's start time, both in seconds, and the point moves
     * linearly. For example, a direction x of 0.1 moves the point 0.2 units in x after 2 s.
     */
    private final String vertexShader = "" +
            "uniform mat4 u_Matrix;\n" +
            "uniform float u_Time;\n" +
            "\n" +
            "attribute vec3 a_Position;  \n" +
            "attribute float a_Paticle;\n" +
            "attribute vec3 a_DirectionVector;\n" +
            "attribute float a_ParticleStartTime;\n" +
            "attribute float a_PointSize;\n" +
            "varying float v_ElapsedTime;\n" +
            "varying float v_Paticle;\n" +
            "\n" +
            "void main()                    \n" +
            "{                                \t  \t  \n" +
            "    v_Paticle=a_Paticle;\n" +
            "    v_ElapsedTime = u_Time - a_ParticleStartTime;\n" +
            "    float gravityFactor = v_ElapsedTime;\n" +
            "    vec3 currentPosition = a_Position + (a_DirectionVector * v_ElapsedTime);\n" +
            "    gl_Position = u_Matrix * vec4(currentPosition, 1.0);\n" +
            "    gl_PointSize = a_PointSize;\n" +
            "}\n";
    /**
     * Rotates the point coordinate about (0.5, 0.5) by an angle in radians equal to the elapsed
     * seconds, so each sprite spins one radian per second.
     */
    private final String fragmentShader =  "" +
            "precision mediump float; \n" +
            "uniform sampler2D u_TextureUnit;\n" +
            "varying float v_Paticle;\n" +
            "varying float v_ElapsedTime;     \n" +
            "void main()                    \n" +
            "{\n" +
            "    float x=gl_PointCoord.x-0.5;\n" +
            "    float y=gl_PointCoord.y-0.5;\n" +
            "    float nx=(cos(v_ElapsedTime)*x - sin(v_ElapsedTime )* y);\n" +
            "    float ny = (sin( v_ElapsedTime )*x + cos( v_ElapsedTime )*y);\n" +
            "    gl_FragColor= texture2D(u_TextureUnit, vec2( nx+0.5,ny+0.5));\n" +
            "}\n";


    private ParticleProgram program;
    private ParticleEmitter emitter;

    private long startTime;
    private int textureId;
    /**
     * Used until setMatrix replaces it, and sent to the shader on every draw.
     */
    private float[] matrix = MatrixUtils.getOriginalMatrix();

    @Override
    public void setup() {
        program = new ParticleProgram(vertexShader, fragmentShader);
        // The emitter adds one particle per update until all six slots are filled.
        emitter = new ParticleEmitter(6);
        // Baseline for the shader time in draw, so time starts near zero after setup.
        startTime = System.currentTimeMillis();
        bitmaps = Collections.singletonList(BitmapLoader.loadBitmap(AppConfig.assetDir + "/hd_four_particle" + AppConfig.assetSuffix));
        textureId = TextureLoader.createTexture(bitmaps.get(0));
    }

    @Override
    public void draw() {
        // Milliseconds become seconds, e.g. 2500 ms after setup gives 2.5. This is the time the
        // emitter stamps on new particles and the shader subtracts from.
        float currentTime = (System.currentTimeMillis() - startTime) / 1000f;
        // Updating first writes new or changed particles into the vertex buffer before the
        // attributes are bound for this frame.
        emitter.update(currentTime);
        program.useProgram();
        program.setFrameUniforms(matrix, currentTime, textureId);
        emitter.bindAttributes(program);
        emitter.draw();
    }

    @Override
    public void onSizeChanged(int left, int top, int right, int bottom, int width, int height) {

    }

    @Override
    public void onFrameIndex(int index) {

    }

    @Override
    public void onDestroy() {
        if (program != null) {
            GLES20.glDeleteProgram(program.getProgramId());
        }
        // Frees the GL program and texture made in setup before the base class releases its own
        // resources.
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        super.onDestroy();
    }

    @Override
    public void setMatrix(float[] matrix) {
        this.matrix = matrix;
        // Forwards the matrix to the program at once, so the program from setup must already
        // exist.
        program.setMatrix(this.matrix);
    }

}
