/*
 * Draws 30 textured point particles that start at or below y = -1 and climb ever faster. onCreate
 * compiles the shader pair, creates the emitter, records the start time, loads two bitmaps into
 * textures and looks up their sampler uniforms. Each drawFrame advances the emitter by the seconds
 * since onCreate, then binds program, textures, matrix and time, and attributes in that order, and
 * draws. The fragment shader picks a texture by particle type, 0 or 1, and scales it by alpha.
 * onDestroy deletes the program and textures and sets the ids to -1 so bindTextures skips them.
 */
package theme.effects;

import android.opengl.GLES20;

import com.prisario.mediasdk.common.utils.BitmapLoader;
import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.BaseParticleEffect;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;

import java.util.Arrays;

import app.filter.factory.TextureLoader;
import config.AppConfig;

public class TravelParticleEffect extends BaseParticleEffect {

    private ParticleProgram shaderProgram;
    private ParticleEmitter particleEmitter;
    private long startTime;
    private float[] modelMatrix = MatrixUtils.getOriginalMatrix();

    private int[] textureIds = new int[2];
    private int[] textureUniforms = new int[2];

    @Override
    public void onFrameChanged(int frameIndex) {
    }

    @Override
    public void onCreate() {
        // The vertex y grows by elapsed squared over 18: 0.5 after 3 s and 2 after 6 s, so a
        // particle spawned at y = -1.2 reaches y = 1 after about 6.3 s. Elapsed time is u_Time
        // minus the particle's own start time, both on the same seconds clock.
        shaderProgram = new ParticleProgram(
                "uniform mat4 u_Matrix;\n" +
                        "uniform float u_Time;\n" +
                        "\n" +
                        "attribute vec3 a_Position;  \n" +
                        "attribute float a_Alpha;\n" +
                        "attribute float a_Paticle;\n" +
                        "attribute float a_ParticleStartTime;\n" +
                        "attribute float a_PointSize;\n" +
                        "varying float v_Alpha;\n" +
                        "varying float v_ElapsedTime;\n" +
                        "varying float v_Paticle;\n" +
                        "\n" +
                        "void main()                    \n" +
                        "{                                 \n" +
                        "    v_ElapsedTime = u_Time - a_ParticleStartTime;\n" +
                        "    float gravityFactor = v_ElapsedTime * v_ElapsedTime / 18.0;\n" +
                        "    vec3 currentPosition = vec3(a_Position.x, a_Position.y+gravityFactor,0);" +
                        "    gl_Position = u_Matrix * vec4(currentPosition, 1.0);\n" +
                        "    gl_PointSize = a_PointSize;\n" +
                        "    v_Alpha = a_Alpha;\n" +
                        "    v_Paticle=a_Paticle;\n" +
                        "}\n",
                "precision mediump float; \n" +
                        "uniform sampler2D u_Texture2;\n" +
                        "uniform sampler2D u_Texture3;\n" +
                        "varying float v_Paticle;\n" +
                        " varying float v_Alpha;  \n" +
                        "void main()                   \n" +
                        "{\n" +
                        "   if(v_Paticle==0.0){\n" +
                        "    gl_FragColor = texture2D(u_Texture2, gl_PointCoord)*v_Alpha;\n" +
                        "    }else if(v_Paticle==1.0){\n" +
                        "    gl_FragColor = texture2D(u_Texture3, gl_PointCoord)*v_Alpha;\n" +
                        "}\n" +
                        "}\n");

        particleEmitter = new ParticleEmitter(30);
        startTime = System.currentTimeMillis();

        bitmapList = Arrays.asList(
                BitmapLoader.loadBitmap(
                        AppConfig.resourcePath + "/travel_eight_particle1" + AppConfig.resourceSuffix),
                BitmapLoader.loadBitmap(
                        AppConfig.resourcePath + "/travel_eight_particle2" + AppConfig.resourceSuffix));
        textureIds[0] = TextureLoader.loadTexture(bitmapList.get(0));
        textureIds[1] = TextureLoader.loadTexture(bitmapList.get(1));

        for (int i = 0; i < textureUniforms.length; ++i) {
            // i = 0 looks up u_Texture2 and i = 1 looks up u_Texture3, the two sampler names in
            // the fragment shader.
            textureUniforms[i] = GLES20.glGetUniformLocation(shaderProgram.getProgramId(), "u_Texture" + (i + 2));
        }
    }

    @Override
    public void onDestroy() {
        if (shaderProgram != null) {
            GLES20.glDeleteProgram(shaderProgram.getProgramId());
        }
        GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
        for (int i = 0; i < textureIds.length; ++i) {
            textureIds[i] = -1;
        }
        super.onDestroy();
    }

    @Override
    public void onSurfaceChanged(int i, int i2, int i3, int i4, int i5, int i6) {
    }

    protected void bindTextures() {
        for (int i = 0; i < textureIds.length; ++i) {
            // A -1 id, set by onDestroy, ends the loop, so later textures stay unbound as well.
            if (textureIds[i] != -1) {
                // Unit GL_TEXTURE3 + i must match the value i + 3 given to the sampler.
                // glUniform1i acts on the program in use, which is why drawFrame calls use()
                // first.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);
                GLES20.glUniform1i(textureUniforms[i], i + 3);
            } else {
                break;
            }
        }
    }

    @Override
    public void drawFrame() {

        // Milliseconds since onCreate become seconds, the unit shared by the shader's elapsed-time
        // formula and the emitter's spawn times.
        float currentTime = (System.currentTimeMillis() - startTime) / 1000.0f;
        particleEmitter.updateParticles(currentTime);

        shaderProgram.use();
        bindTextures();
        shaderProgram.setMatrixAndTime(modelMatrix, currentTime);
        particleEmitter.bindAttributes(shaderProgram);

        particleEmitter.draw();
    }

    @Override
    public void setMatrix(float[] matrix) {
        // Keeps the array reference for later drawFrame calls and also sets it on the program at
        // once, which needs onCreate to have run.
        modelMatrix = matrix;
        shaderProgram.setMatrix(matrix);
    }
}
