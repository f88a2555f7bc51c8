/*
 * Draws a textured point-sprite effect whose sprites move along y with the square of their age,
 * using a 20-slot FallingParticles emitter as the vertex source. create must run first: it
 * compiles the shader program, builds the emitter, records the start clock and uploads the single
 * texture, and both render and updateMatrix dereference the program it creates. Each render turns
 * wall-clock time since create into seconds, lets the emitter spawn or age particles, then sets
 * uniforms, binds attributes and draws. onDestroy releases the program and texture through GLES20,
 * so the GL context must be current when it runs.
 */
package particle.effect;

import android.opengl.GLES20;

import com.prisario.mediasdk.common.utils.BitmapLoader;
import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.BaseParticleEffect;

import java.util.Collections;

import config.AppConfig;
import app.filter.factory.TextureLoader;

public class GravityParticles extends BaseParticleEffect {

    private ParticleProgram shaderProgram;//着色器
    private FallingParticles emitter;
    private long startTime;
    private int textureId;
    private float[] mvpMatrix = MatrixUtils.getOriginalMatrix();

    @Override
    public void create() {
        String fragmentShaderSourceCode = "" +
                "precision mediump float; \n" +
                "uniform sampler2D u_TextureUnit;\n" +
                " varying float v_Alpha;  \n" +
                "void main()                   \n" +
                "{\n" +
                "    gl_FragColor = texture2D(u_TextureUnit, gl_PointCoord)*v_Alpha;\n" +
                "}\n";
        // The y offset is elapsed seconds squared divided by 18: a particle 3 s old is shifted by
        // 9 / 18 = 0.5, one 6 s old by 2.0, while x keeps its spawn value and z is forced to 0.
        String vertexShaderSourceCode = "" +
                "uniform mat4 u_Matrix;\n" +
                "uniform float u_Time;\n" +
                "\n" +
                "attribute vec3 a_Position;  \n" +
                "attribute float a_Alpha;\n" +
                "attribute float a_ParticleStartTime;\n" +
                "attribute float a_PointSize;\n" +
                "varying float v_Alpha;\n" +
                "varying float v_ElapsedTime;\n" +
                "\n" +
                "void main()                    \n" +
                "{                                 \n" +
                "    v_ElapsedTime = u_Time - a_ParticleStartTime;\n" +
                "    float gravityFactor = v_ElapsedTime * v_ElapsedTime / 18.0;\n" +
                "    vec3 currentPosition = vec3(a_Position.x, a_Position.y+gravityFactor,0);" +
                "    gl_Position = u_Matrix * vec4(currentPosition, 1.0);\n" +
                "    gl_PointSize = a_PointSize;\n" +
                "    v_Alpha = a_Alpha;\n" +
                "}\n";
        shaderProgram = new ParticleProgram(vertexShaderSourceCode, fragmentShaderSourceCode);
        // Twenty slots. The emitter adds one particle per update call until every slot is used,
        // then only ages and respawns them, so the full set exists after 20 rendered frames.
        emitter = new FallingParticles(20);
        startTime = System.currentTimeMillis();

        // Only one bitmap is loaded, wrapped in a single-element list and assigned to the
        // inherited bitmaps field; the texture id comes from that first element.
        bitmaps=Collections.singletonList(BitmapLoader.decodeFile(AppConfig.resourcePath+"/vt_five_particle4"+AppConfig.fileSuffix));
        textureId=TextureLoader.loadTexture(bitmaps.get(0));
    }

    @Override
    public void render() {
        // Milliseconds since create become float seconds, the same unit as the start times the
        // emitter stores, so u_Time minus a_ParticleStartTime in the shader is each particle's
        // age.
        float currentTime = (System.currentTimeMillis() - startTime) / 1000.0f;
        emitter.update(currentTime);
        shaderProgram.use();
        shaderProgram.setFrameUniforms(mvpMatrix, currentTime, textureId);
        emitter.bindAttributes(shaderProgram);
        emitter.draw();
    }

    @Override
    public void updateMatrix(float[] matrix) {
        // The matrix is kept for setFrameUniforms on the next render and also sent to the program
        // now.
        mvpMatrix = matrix;
        shaderProgram.setMatrix(matrix);
    }

    @Override
    public void setSize(int size) {

    }

    @Override
    public void configure(int type, int timeInFrame, int timeOutFrame, int slideDirection, int delayDuration, int movie) {

    }

    @Override
    public void onDestroy() {
        if (shaderProgram != null) {
            GLES20.glDeleteProgram(shaderProgram.getProgramId());
        }
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        // The base class teardown runs last, after this class has deleted its own program and
        // texture.
        super.onDestroy();
    }
}
