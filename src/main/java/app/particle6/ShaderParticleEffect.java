/*
 * Draws up to ten textured, tinted point sprites from a ColoredParticleEmitter with its own GLSL
 * program. init compiles the shaders, creates the emitter, records the start time and loads the
 * particle bitmap into a texture. draw converts the wall-clock time since init into seconds,
 * advances the emitter with that value and passes the same value as the time uniform. init must
 * run before draw or setMatrix, because both use the program it creates.
 */
package app.particle6;

import android.opengl.GLES20;

import ads2.AppConfig;

import app.filter.factory.TextureLoader;

import com.prisario.mediasdk.common.utils.BitmapLoader;
import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.BaseParticleEffect;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;

import java.util.Collections;

public class ShaderParticleEffect extends BaseParticleEffect {
    private ParticleProgram particleProgram;
    private ColoredParticleEmitter emitter;
    // record the current time - used for determining the amount of time that has elapsed so far
    private long startTimeMillis;
    private float[] matrix;

    /**
     * Each vertex moves in a straight line from its origin by its direction times its elapsed
     * time. The point size is taken straight from the attribute.
     */
    private final String vertexShaderSource =
            "uniform mat4 u_Matrix;\n" +
                    "uniform float u_Time;\n" +
                    "\n" +
                    "attribute vec3 a_Position;  \n" +
                    "attribute vec3 a_Color;\n" +
                    "attribute float a_Paticle;\n" +
                    "attribute vec3 a_DirectionVector;\n" +
                    "attribute float a_ParticleStartTime;\n" +
                    "attribute float a_PointSize;\n" +
                    "varying vec3 v_Color;\n" +
                    "varying float v_ElapsedTime;\n" +
                    "varying float v_Paticle;\n" +
                    "\n" +
                    "void main()                    \n" +
                    "{                                \t  \t  \n" +
                    "    v_Color = a_Color;\n" +
                    "    v_Paticle=a_Paticle;\n" +
                    "    v_ElapsedTime = u_Time - a_ParticleStartTime;\n" +
                    "    float gravityFactor = v_ElapsedTime;\n" +
                    "    vec3 currentPosition = a_Position + (a_DirectionVector * v_ElapsedTime);\n" +
                    "    gl_Position = u_Matrix * vec4(currentPosition, 1.0);\n" +
                    "    gl_PointSize = a_PointSize;\n" +
                    "}\n";

    /**
     * Each fragment rotates its point coordinate about the sprite centre, using the elapsed time
     * as an angle in radians. It then samples the texture at that spot and multiplies the sample
     * by the particle color.
     */
    private final String fragmentShaderSource =
            "precision mediump float; \n" +
                    "uniform sampler2D u_TextureUnit;\n" +
                    "varying float v_Paticle;\n" +
                    "varying vec3 v_Color;\n" +
                    "varying float v_ElapsedTime;     \n" +
                    "void main()                    \n" +
                    "{\n" +
                    "    float x=gl_PointCoord.x-0.5;\n" +
                    "    float y=gl_PointCoord.y-0.5;\n" +
                    "    float nx=(cos(v_ElapsedTime)*x - sin(v_ElapsedTime )* y);\n" +
                    "    float ny = (sin( v_ElapsedTime )*x + cos( v_ElapsedTime )*y);\n" +
                    "    gl_FragColor=vec4(v_Color, 1.0) * texture2D(u_TextureUnit, vec2( nx+0.5,ny+0.5));\n" +
                    "}\n";


    public ShaderParticleEffect() {
        // This matrix is used until setMatrix replaces it.
        matrix = MatrixUtils.getOriginalMatrix();
    }

    private int textureId;

    @Override
    public void init() {
        particleProgram = new ParticleProgram(vertexShaderSource, fragmentShaderSource);
        // initialize the emitter and record the start time
        emitter = new ColoredParticleEmitter(10);
        startTimeMillis = System.currentTimeMillis();
        // read texture
        bitmaps = Collections.singletonList(
                BitmapLoader.decodeFile(AppConfig.resourceDir + "/hd_fourteen_particle" + AppConfig.imageSuffix));
        textureId = TextureLoader.loadTexture(bitmaps.get(0));
    }

    @Override
    public void draw() {
        // This one seconds value is both the spawn time stored in new particles and u_Time, so
        // each particle's elapsed time counts from its own spawn.
        float currentTimeSeconds = (System.currentTimeMillis() - startTimeMillis) / 1000f;
        emitter.advance(currentTimeSeconds);
        particleProgram.use();
        particleProgram.setUniforms(matrix, currentTimeSeconds, textureId);
        emitter.bindAttributes(particleProgram);
        emitter.draw();
    }

    @Override
    public void setViewport(int width, int height, int sx, int sy, int x, int y) {

    }

    @Override
    public void setStep(int steps) {

    }

    @Override
    public void onDestroy() {
        // The program is deleted only if init created it. The texture id is deleted either way,
        // and base class cleanup runs last.
        if (particleProgram != null) {
            GLES20.glDeleteProgram(particleProgram.getProgramId());
        }
        int[] textures = new int[1];
        textures[0] = textureId;
        GLES20.glDeleteTextures(1, textures, 0);
        super.onDestroy();
    }

    @Override
    public void setMatrix(float[] matrix) {
        this.matrix = matrix;
        // The matrix is kept for later draws and also pushed to the program.
        particleProgram.setMatrix(matrix);
    }
}
