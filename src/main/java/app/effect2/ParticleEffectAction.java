/*
 * Draws a looping particle effect with OpenGL ES 2.0. onCreate compiles the shader pair, builds a
 * ten-particle ParticleEmitter, loads one sprite bitmap into a texture and records the start time.
 * Each drawFrame then advances the emitter and renders it with the current matrix. The vertex
 * shader moves each point along its direction by the time since that particle spawned, and the
 * fragment shader turns the sprite about its centre by that same time in radians, so particles
 * drift and spin. onCreate must run before drawFrame or setMatrix, because both use the program it
 * builds.
 */
package app.effect2;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.prisario.mediasdk.common.utils.BitmapLoader;
import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.BaseParticleEffect;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;

import java.util.Collections;

import app.filter.factory.TextureLoader;
import config.AppConfig;

public class ParticleEffectAction extends BaseParticleEffect {

    private ParticleEmitter particleEmitter;


    /**
     * Wall-clock milliseconds taken at onCreate; drawFrame measures elapsed seconds from this
     * value.
     */
    private long startTime;
    private int textureId;
    private ParticleProgram particleProgram;
    private final String vertexShaderSource = "uniform mat4 u_Matrix;\n" +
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


    private final String fragmentShaderSource = "precision mediump float; \n" +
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
    /**
     * Transform handed to the shader as u_Matrix on every frame; setMatrix replaces it.
     */
    private float[] matrix = MatrixUtils.getOriginalMatrix();


    @Override
    public void onCreate() {
        particleProgram = new ParticleProgram(vertexShaderSource, fragmentShaderSource);
        particleEmitter = new ParticleEmitter(10);
        startTime = System.currentTimeMillis();
        /**
         * 加载粒子图片
         */
        bitmaps = Collections.singletonList(loadParticleBitmap());
        textureId = TextureLoader.loadTexture(bitmaps.get(0));

    }

    public Bitmap loadParticleBitmap() {
        return BitmapLoader.loadBitmap(AppConfig.resourceDir + "/hd_one_particle" + AppConfig.fileSuffix);
    }


    @Override
    public void drawFrame() {
        // Seconds since onCreate as a float, for example 1500 ms gives 1.5. The same clock stamps
        // particle spawn times and u_Time, so each particle's elapsed time in the shader starts
        // from its spawn.
        float currentTime = (System.currentTimeMillis() - startTime) / 1000f;
        // Particles are updated before their attributes are bound, so the buffer already holds
        // this frame's sizes and new spawns.
        particleEmitter.updateParticles(currentTime);
        particleProgram.useProgram();
        particleProgram.setFrameUniforms(matrix, currentTime, textureId);
        particleEmitter.bindAttributes(particleProgram);
        particleEmitter.draw();
    }

    @Override
    public void setIndex(int index) {

    }

    @Override
    public void onSurfaceChanged(int originWidth, int originHeight, int newWidth, int newHeight, int outStartX, int outStartY) {

    }

    @Override
    public void onDestroy() {
        // Releases the GL program and texture created in onCreate before the base class cleans up.
        if (particleProgram != null) {
            GLES20.glDeleteProgram(particleProgram.getProgramId());
        }
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        super.onDestroy();
    }

    @Override
    public void setMatrix(float[] m) {
        // Keeps the reference for drawFrame and also hands it to the program directly;
        // particleProgram must already exist, so onCreate has to come first.
        this.matrix = m;
        particleProgram.setMatrix(m);
    }
}
