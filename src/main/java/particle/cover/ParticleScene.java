/*
 * Renders one particle effect. create compiles the shaders, builds a TrailEmitter of 10 particles,
 * loads one bitmap and uploads it as the point texture. Each drawFrame turns wall-clock time since
 * create into seconds and advances the emitter. It then binds program, uniforms and attributes
 * before drawing. create must run first, since drawFrame and setMatrix use the program and emitter
 * it builds.
 */
package particle.cover;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import config.AppConfig;
import app.filter.factory.TextureLoader;
import com.prisario.mediasdk.common.utils.BitmapLoader;
import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.BaseParticleEffect;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;

import java.util.Collections;

public class ParticleScene extends BaseParticleEffect {
    private TrailEmitter emitter;
    private ParticleProgram shaderProgram;
    private long startTime;
    private int textureId;
    /**
     * Default projection until setMatrix replaces it.
     */
    private float[] projectionMatrix = MatrixUtils.getOriginalMatrix();
    /**
     * Each point's position is its spawn position plus direction times the seconds since its start
     * time, so particles drift in straight lines; size comes from the per-particle attribute.
     * Example: a particle spawned at 1.0 s with direction (0.1, -0.05) has moved (0.15, -0.075) by
     * 2.5 s.
     */
    private final String vertexShader =
            "uniform mat4 u_Matrix;\n"
                    + "uniform float u_Time;\n"
                    + "\n"
                    + "attribute vec3 a_Position;  \n"
                    + "attribute vec3 a_Color;\n"
                    + "attribute vec3 a_DirectionVector;\n"
                    + "attribute float a_ParticleStartTime;\n"
                    + "attribute float a_PointSize;\n"
                    + "varying vec3 v_Color;\n"
                    + "varying float v_ElapsedTime;\n"
                    + "\n"
                    + "void main()                    \n"
                    + "{                                \t  \t  \n"
                    + "    v_Color = a_Color;\n"
                    + "    v_ElapsedTime = u_Time - a_ParticleStartTime;\n"
                    + "    float gravityFactor = v_ElapsedTime;\n"
                    + "    vec3 currentPosition = a_Position + (a_DirectionVector * v_ElapsedTime);\n"
                    + "    gl_Position = u_Matrix * vec4(currentPosition, 1.0);\n"
                    + "    gl_PointSize = a_PointSize;\n"
                    + "}\n";
    /**
     * Tints the texture, sampled at the point's own coordinates, by the particle color with alpha
     * 1, so the texture's alpha shapes each point.
     */
    private final String fragmentShader =
            "precision mediump float; \n"
                    + "uniform sampler2D u_TextureUnit;\n"
                    + "varying vec3 v_Color;\n"
                    + "void main()                    \n"
                    + "{\n"
                    + "      gl_FragColor=vec4(v_Color, 1.0) * texture2D(u_TextureUnit,gl_PointCoord);\n"
                    + "}\n";

    public ParticleScene() {
    }

    @Override
    public void create() {
        shaderProgram = new ParticleProgram(vertexShader, fragmentShader);
        emitter = new TrailEmitter(10);
        startTime = System.currentTimeMillis();
        bitmaps = Collections.singletonList(loadBitmap());
        // The texture id is kept for drawFrame and deleted in onDestroy.
        textureId = TextureLoader.uploadBitmap(bitmaps.get(0));
    }

    public Bitmap loadBitmap() {
        // The path is built from AppConfig's resource folder and file suffix.
        return BitmapLoader.decodeFile(AppConfig.resourcePath + "/cd_two_particle" + AppConfig.fileSuffix);
    }

    @Override
    public void setViewport(int i, int i1, int i2, int i3, int i4, int i5) {

    }

    @Override
    public void drawFrame() {
        // Seconds as a float; for example, 1500 ms after create gives 1.5, which the emitter
        // stores as start time and the shader compares with u_Time.
        float currentTime = (System.currentTimeMillis() - startTime) / 1000f;
        // The emitter is updated before drawing, so this frame shows its new sizes and respawns.
        emitter.update(currentTime);
        shaderProgram.use();
        //set matrix, time and texture
        shaderProgram.setFrameUniforms(projectionMatrix, currentTime, textureId);
        //bindAttributes
        emitter.bindAttributes(shaderProgram);
        emitter.draw();
    }

    @Override
    public void setMatrix(float[] matrix) {
        projectionMatrix = matrix;
        // Also kept in projectionMatrix, so drawFrame passes it again every frame.
        shaderProgram.setMatrix(matrix);
    }

    @Override
    public void setTextureId(int textureId) {
    }

    @Override
    public void onDestroy() {
        if (shaderProgram != null) {
            GLES20.glDeleteProgram(shaderProgram.getProgram());
        }
        // If create never ran, textureId is 0, which glDeleteTextures ignores.
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        super.onDestroy();
    }
}
