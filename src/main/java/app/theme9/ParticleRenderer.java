/*
 * Draws a small set of textured point sprites over a scene with OpenGL ES 2.0. The constructor
 * compiles the two shaders into a ParticleProgram and creates a SparkEmitter with four slots.
 * loadTextures then uploads two bitmaps and looks up their sampler uniforms. Each draw call lets
 * the emitter spawn or age particles, binds the textures to units 3 and 4, sends the matrix and
 * elapsed time, draws, and then unbinds. onDestroy deletes the program and both textures and
 * resets the texture ids to -1.
 */
package app.theme9;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.filter.factory.TextureLoader;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.Particle;

import java.util.List;

public class ParticleRenderer  implements Particle {
    /**
     * Each point moves in a straight line from a_Position along a_DirectionVector, scaled by the
     * seconds since its own start time. v_ElapsedTime and the type flag are passed on to the
     * fragment stage.
     */
    private final String vertexShaderSource = "" +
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
     * Rotates the point coordinate about the sprite centre by the elapsed time in radians, so each
     * sprite turns one radian per second. It then samples u_Texture1 for type 0.0 and u_Texture2
     * for type 1.0; the emitter only writes 0 or 1.
     */
    private final String fragmentShaderSource = "" +
            "precision mediump float; \n" +
            "uniform sampler2D u_Texture1;\n" +
            "uniform sampler2D u_Texture2;\n" +
            "varying float v_Paticle;\n" +
            "varying float v_ElapsedTime;     \n" +
            "void main()                    \n" +
            "{\n" +
            "    float x=gl_PointCoord.x-0.5;\n" +
            "    float y=gl_PointCoord.y-0.5;\n" +
            "    float nx=(cos(v_ElapsedTime)*x - sin(v_ElapsedTime )* y);\n" +
            "    float ny = (sin( v_ElapsedTime )*x + cos( v_ElapsedTime )*y);\n" +
            "   if(v_Paticle==0.0){\n" +
            "       gl_FragColor= texture2D(u_Texture1, vec2( nx+0.5,ny+0.5));\n" +
            "    }else if(v_Paticle==1.0){\n" +
            "       gl_FragColor= texture2D(u_Texture2, vec2( nx+0.5,ny+0.5));\n" +
            "    }\n" +
            "}\n";

    private ParticleProgram program;
    private SparkEmitter emitter;
    private long startTime;
    private float[] matrix = MatrixUtils.getOriginalMatrix();

    /**
     * -1 marks a slot with no uploaded texture. The bind and unbind loops stop at the first -1, so
     * nothing is bound before loadTextures or after onDestroy.
     */
    private int[] textureIds = {-1, -1};
    private int[] textureLocations = new int[]{-1, -1};

    public ParticleRenderer() {
        program = new ParticleProgram(vertexShaderSource, fragmentShaderSource);
        emitter = new SparkEmitter(4);
        startTime = System.currentTimeMillis();

    }

    @Override
    public void onCreate() {

    }


    /**
     * Needs a current GL context and at least two bitmaps, of which only the first two are used.
     * The uniform names built here, u_Texture1 and u_Texture2, must match the fragment shader.
     */
    public void loadTextures(List<Bitmap> bitmaps) {
        textureIds[0] = TextureLoader.uploadBitmap(bitmaps.get(0), -1);
        textureIds[1] = TextureLoader.uploadBitmap(bitmaps.get(1), -1);
        for (int i = 0; i < textureLocations.length; i++) {
            textureLocations[i] = GLES20.glGetUniformLocation(program.getProgram(), "u_Texture" + (i + 1));
        }
    }


    protected void unbindTextures() {
        for (int i = 0; i < textureIds.length; i++) {
            if (textureIds[i] == -1) {
                break;
            }

            // Unit 3+i matches bindTextures. Switching back to GL_TEXTURE0 keeps binds made
            // elsewhere from landing on units 3 or 4.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }

    @Override
    public void draw() {
        // Seconds since construction; for example, 2500 ms later gives 2.5f. The same clock feeds
        // particle start times and u_Time, so their difference is each particle's age.
        float currentTime = (System.currentTimeMillis() - startTime) / 1000f;
        // 生成粒子
        emitter.emit(currentTime);
        // The program must be in use before bindTextures, because glUniform1i sets the sampler on
        // the current program.
        program.useProgram();
        bindTextures();
        // 设置着色器的Uniform变量
        program.setMatrixAndTime(matrix, currentTime);
        // 绑定Attribute属性
        emitter.bindAttributes(program);
        // 绘制粒子
        emitter.draw();
        unbindTextures();
    }

    @Override
    public void onViewportChanged(int x, int y, int width, int height, int videoWidth, int videoHeight) {

    }

    protected void bindTextures() {
        for (int i = 0; i < textureIds.length; i++) {
            if (textureIds[i] == -1) {
                break;
            }
            // 绑定纹理到3+i号纹理单元
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);
            // The sampler takes the unit index, not the texture id: u_Texture1 reads unit 3 and
            // u_Texture2 reads unit 4.
            GLES20.glUniform1i(textureLocations[i], i + 3);
        }
    }

    @Override
    public void onTick(int millisPassed) {

    }

    @Override
    public void onDestroy() {
        if (program != null) {
            GLES20.glDeleteProgram(program.getProgram());
        }
        // Resetting the ids to -1 afterwards makes later bind and unbind calls skip both slots.
        GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
        for (int i = 0; i < textureIds.length; i++) {
            textureIds[i] = -1;
        }
    }

    @Override
    public void setProjection(float[] matrix) {
        // Stored so that each draw passes it again together with the time.
        this.matrix = matrix;
        program.setMatrix(matrix);
    }

}
