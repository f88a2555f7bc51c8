/*
 * Draws three textured point sprites from ParticleEmitter, timed in seconds since onCreate. Each
 * onDraw advances the emitter, then sets uniforms, binds the emitter's attributes and draws. The
 * vertex shader moves each particle by its direction times (u_Time - start time). The fragment
 * shader rotates the sprite's texture coordinates about its centre by that elapsed time in
 * radians.
 */
package app.transition4;

import android.opengl.GLES20;

import com.prisario.mediasdk.common.utils.BitmapLoader;
import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.BaseParticleEffect;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;

import app.filter.factory.TextureLoader;

import java.util.Collections;

import app.config.AppConfig;

public class ParticleTravelEffect extends BaseParticleEffect {
    private long startTime;
    /**
     * Starts from MatrixUtils.getOriginalMatrix(), so onDraw has a matrix before any updateMatrix
     * call.
     */
    private float[] matrix;
    private ParticleProgram program;
    private ParticleEmitter emitter;
    private int textureId;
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
            "}\n" +
            "";

    private final String fragmentShader = "" +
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
            "}\n" +
            "";

    public ParticleTravelEffect() {
        matrix = MatrixUtils.getOriginalMatrix();
    }

    @Override
    public void onCreate() {
        program = new ParticleProgram(vertexShader, fragmentShader);
        // The first three draws each add one particle; after that, all three are aged or respawned
        // on every draw.
        emitter = new ParticleEmitter(3);
        startTime = System.currentTimeMillis();
        bitmaps = Collections.singletonList(BitmapLoader.loadBitmap(AppConfig.resourcePath + "/travel_seven_particle" +  AppConfig.resourceSuffix));
        textureId = TextureLoader.loadTexture(bitmaps.get(0));
    }

    @Override
    public void onDraw() {
        // 2500 ms after onCreate gives 2.5. The same value is written as a new particle's start
        // time and sent as u_Time, so that particle's elapsed time in the shader starts at 0.
        float currentTime = (System.currentTimeMillis() - startTime) / 1000f;
        // Emitting first puts this frame's particle state in the buffer before it is bound and
        // drawn.
        emitter.emitParticles(currentTime);
        program.useProgram();
        program.setFrameUniforms(matrix, currentTime, textureId);
        emitter.bindAttributes(program);
        emitter.draw();
    }

    @Override
    public void onViewportChanged(int viewportX, int viewportY, int width, int height, int numberPixelX, int numberPixelY) {

    }

    @Override
    public void onFrameChanged(int frameIndex) {

    }

    @Override
    public void onDestroy() {
        if (program != null) {
            // The program is deleted only if onCreate ran; the texture id is deleted regardless.
            GLES20.glDeleteProgram(program.getProgramId());
        }
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        super.onDestroy();
    }

    @Override
    public void updateMatrix(float[] mvpMatrix) {
        // Needs onCreate to have run first, because program is dereferenced; the matrix is also
        // kept for the uniforms set in onDraw.
        this.matrix = mvpMatrix;
        program.setMatrix(mvpMatrix);
    }
}
