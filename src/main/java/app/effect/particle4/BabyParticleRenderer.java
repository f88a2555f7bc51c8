/*
 * Renders a small textured particle effect with OpenGL ES 2.0. onCreate compiles the two shader
 * sources into a ParticleProgram, creates a nine-particle SpawningParticleSystem, records the
 * start time and uploads one bitmap as the particle texture. Each draw passes the seconds elapsed
 * since onCreate to the system's update, then activates the program, sets the uniforms, binds the
 * vertex attributes and draws. onCreate must therefore run before draw or setMatrix.
 */
package app.effect.particle4;

import android.opengl.GLES20;

import app.filter.factory.TextureLoader;

import com.prisario.mediasdk.common.utils.BitmapLoader;
import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.BaseParticleEffect;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;

import java.util.Collections;

import config.AppConfig;

public class BabyParticleRenderer extends BaseParticleEffect {

    private ParticleProgram particleProgram;
    private SpawningParticleSystem particleSystem;
    private long startTime;
    public BabyParticleRenderer() {
    }

    /**
     * Projection matrix sent as u_Matrix on every draw; setMatrix replaces it.
     */
    private float[] matrix = MatrixUtils.getOriginalMatrix();


    /**
     * Moves each point in a straight line from its spawn position along its direction vector,
     * scaled by its age in seconds (u_Time minus its start time). It passes that age on to the
     * fragment shader.
     */
    private final String vertexShaderSource = "uniform mat4 u_Matrix;\n" +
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
     * Rotates the sprite's texture coordinates about the point centre by an angle equal to the
     * particle's age in radians, so each sprite spins about one radian per second; at age pi/2 the
     * centred offset (0.5, 0) becomes (0, 0.5).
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

    private int textureId;

    @Override
    public void onCreate() {
        particleProgram = new ParticleProgram(vertexShaderSource, fragmentShaderSource);
        particleSystem = new SpawningParticleSystem(9);
        // Time zero for u_Time and spawn times, so particle ages start near zero rather than at
        // wall-clock values that a float cannot hold precisely.
        startTime = System.currentTimeMillis();

        particleBitmaps = Collections.singletonList(BitmapLoader.load(AppConfig.directory + "/baby_four_particle" + AppConfig.suffix));
        textureId = TextureLoader.loadTexture(particleBitmaps.get(0));
    }


    @Override
    public void draw() {
        // Elapsed seconds since onCreate, e.g. 2500 ms gives 2.5. The same value is stored as
        // spawn time and sent as u_Time, so the ages computed in the shader match.
        float currentTime = (System.currentTimeMillis() - startTime) / 1000f;
        // Updating first means the buffer already holds this frame's newly spawned, grown and
        // shrunk particles when they are bound and drawn.
        particleSystem.update(currentTime);
        particleProgram.use();
        particleProgram.setFrameUniforms(matrix, currentTime, textureId);
        particleSystem.bindAttributes(particleProgram);
        particleSystem.draw();
    }


    @Override
    public void onSurfaceChanged(int i, int i1, int i2, int i3, int i4, int i5) {

    }

    @Override public void onTextureUnit(int i) {}

    @Override
    public void onDestroy() {
        // Skips the program when onCreate never ran; the texture delete still runs, and GL ignores
        // texture name 0.
        if (particleProgram != null) {
            GLES20.glDeleteProgram(particleProgram.getProgramId());
        }
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        super.onDestroy();
    }

    @Override
    public void setMatrix(float[] matrix) {
        // Stored so later draw calls pass it through setFrameUniforms; dereferencing
        // particleProgram requires onCreate to have run.
        this.matrix = matrix;
        particleProgram.setMatrix(matrix);
    }
}
