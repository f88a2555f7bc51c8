/*
 * Renders a textured particle effect in which each point sprite drifts along its own direction
 * while its texture spins with the particle's age. It owns a pool of seven gravity particles.
 * loadBitmap uploads the texture and starts the clock. Each draw advances the pool with the
 * elapsed seconds, sets the matrix, time and texture on the program, and lets the pool bind its
 * attributes and draw. draw relies on loadBitmap having run first for its texture and start time.
 */
package app.particle.effect;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.filter.factory.TextureLoader;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.Particle;

/**
 * 基于GLES20实现的粒子特效
 * 粒子特效是使用一种PointSprites的技术来实现的，使用的本质是绘制点
 * 利用固定渲染管线中的点精灵（模式），它指定了一个面向屏幕的点图形，它拥有一个相应的纹理坐标，以方便渲染点时使用。
 * 在绘制点时，开启点精灵，绘制点的图形便默认会成为一个面向屏幕的四边形。
 * attribute vec3 a_Position;
 * attribute vec3 a_DirectionVector;
 * attribute         float a_ParticleStartTime; // 粒子出生时的时间
 * 需要GPU传入的变量：
 */
public class SwirlParticleEffect implements Particle {
    /**
     * The rendered position is the spawn position plus direction times age in seconds: direction
     * (0.1, -0.05) moves a particle by (0.4, -0.2) after 4 seconds. Age is u_Time minus the birth
     * time the emitter stored.
     */
    private final String vertexShader = "uniform mat4 u_Matrix;\n" +
            "uniform float u_Time;\n" +
            "\n" +
            "attribute vec3 a_Position;  \n" +
            "attribute vec3 a_DirectionVector;\n" +
            "attribute float a_ParticleStartTime;\n" +
            "attribute float a_PointSize;\n" +
            "varying float v_ElapsedTime;\n" +
            "\n" +
            "void main()                    \n" +
            "{                                \t  \t  \n" +
            "    v_ElapsedTime = u_Time - a_ParticleStartTime;\n" +
            "    float gravityFactor = v_ElapsedTime;\n" +
            "    vec3 currentPosition = a_Position + (a_DirectionVector * v_ElapsedTime);\n" +
            "    gl_Position = u_Matrix * vec4(currentPosition, 1.0);\n" +
            "    gl_PointSize = a_PointSize;\n" +
            "}\n";
    /**
     * Rotates each sprite's coordinates about its centre by an angle equal to the particle's age
     * in radians, so a sprite turns once about every 6.28 seconds.
     */
    private final String fragmentShader = "precision mediump float; \n" +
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
    /* 使用的Vertex Fragment */
    private ParticleProgram program;
    private GravityParticleEmitter emitter;
    private int textureId;
    private long startTime;
    private float[] matrix = MatrixUtils.getOriginalMatrix();

    public SwirlParticleEffect() {
        // A pool of seven particles, which advance fills one per frame.
        emitter = new GravityParticleEmitter(3 + 4);
        program = new ParticleProgram(vertexShader, fragmentShader);
    }

    @Override
    public void init() {

    }

    public void loadBitmap(Bitmap bitmap) {
        // u_Time counts from this moment, and the emitter's birth times use the same clock.
        startTime = System.currentTimeMillis();
        textureId = TextureLoader.loadTexture(bitmap,
                -1);
    }

    @Override
    public void setMatrix(float[] matrix) {
        this.matrix = matrix;
        program.setMatrix(matrix);
    }

    @Override
    public void draw() {
        // Seconds since loadBitmap, passed both to advance as the birth time of new particles and
        // to the shader as u_Time, so each particle's age starts at zero.
        float currentTime = (System.currentTimeMillis() - startTime) / 1000f;
        // Advancing first means the buffer holds this frame's records before they are bound and
        // drawn.
        emitter.advance(currentTime);
        program.use();
        // 资源绑定
        program.setFrameUniforms(matrix, currentTime, textureId);
        emitter.bindAttributes(program);
        emitter.draw();
    }

    @Override
    public void onDestroy() {
        if (null != program) {
            GLES20.glDeleteProgram(program.getProgramId());
        }
        // Deletes the texture from loadBitmap; GL ignores a texture name of 0.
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
