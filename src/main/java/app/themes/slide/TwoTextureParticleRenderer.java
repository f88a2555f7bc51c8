/*
 * Draws 40 point sprites from FallingParticleSystem using two bitmap textures. onCreate compiles
 * the shader pair, loads both textures and looks up their sampler uniforms. Each onDraw advances
 * the particle pool by the seconds elapsed since onCreate, activates the program, binds the
 * textures, sets matrix and time, binds the attributes and draws. The vertex shader shifts each
 * particle's y by its age squared over 18, and the fragment shader picks a texture by particle
 * type and multiplies it by alpha.
 */
package app.themes.slide;

import android.opengl.GLES20;

import com.prisario.mediasdk.common.utils.BitmapLoader;
import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.BaseParticleEffect;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;

import java.util.Arrays;

import app.filter.factory.TextureLoader;
import config.AppConfig;

public class TwoTextureParticleRenderer extends BaseParticleEffect {
    private ParticleProgram particleProgram;
    private FallingParticleSystem particleSystem;

    private float[] matrix = MatrixUtils.getOriginalMatrix();

    private long startTime;
    private int[] textureIds = new int[2];
    private int[] textureLocations = new int[2];

    @Override
    public void onCreate() {
        // Worked y shift: at an age of 3 s a particle has moved 9/18 = 0.5, and at 6 s 36/18 =
        // 2.0, so one that starts at -1.2 reaches 0.8.
        particleProgram = new ParticleProgram("uniform mat4 u_Matrix;\nuniform float u_Time;\n\nattribute vec3 a_Position;  \nattribute float a_Alpha;\nattribute float a_Paticle;\nattribute float a_ParticleStartTime;\nattribute float a_PointSize;\nvarying float v_Alpha;\nvarying float v_ElapsedTime;\nvarying float v_Paticle;\n\nvoid main()                    \n{                                 \n    v_ElapsedTime = u_Time - a_ParticleStartTime;\n    float gravityFactor = v_ElapsedTime * v_ElapsedTime / 18.0;\n    vec3 currentPosition = vec3(a_Position.x, a_Position.y+gravityFactor,0);    gl_Position = u_Matrix * vec4(currentPosition, 1.0);\n    gl_PointSize = a_PointSize;\n    v_Alpha = a_Alpha;\n    v_Paticle=a_Paticle;\n}\n",
                "precision mediump float; \nuniform sampler2D u_Texture2;\nuniform sampler2D u_Texture3;\nvarying float v_Paticle;\n varying float v_Alpha;  \nvoid main()                   \n{\n   if(v_Paticle==0.0){\n    gl_FragColor = texture2D(u_Texture2, gl_PointCoord)*v_Alpha;\n    }else if(v_Paticle==1.0){\n    gl_FragColor = texture2D(u_Texture3, gl_PointCoord)*v_Alpha;\n}\n}\n");
        particleSystem = new FallingParticleSystem(40);

        startTime = System.currentTimeMillis();
        // The particle2 file becomes textureIds[0] and so serves type 0 (80% of particles); the
        // particle1 file serves type 1.
        bitmaps = Arrays.asList(BitmapLoader.decodeFile(AppConfig.resourcePath + "/hd_two_particle2" + AppConfig.resourceSuffix),
                BitmapLoader.decodeFile(AppConfig.resourcePath + "/hd_two_particle1" + AppConfig.resourceSuffix));
        textureIds[0] = TextureLoader.loadTexture(bitmaps.get(0));
        textureIds[1] = TextureLoader.loadTexture(bitmaps.get(1));
        for (int i = 0; i < textureLocations.length; i++) {
            // Sampler names are numbered from 2, so slot 0 is u_Texture2 and slot 1 is u_Texture3.
            int index = i + 2;
            textureLocations[i] = GLES20.glGetUniformLocation(particleProgram.getProgramId(), "u_Texture" + index);
        }
    }

    protected void bindTextures() {
        for (int i = 0; i < textureIds.length; i++) {
            // Stops at the first texture that has been released
            if (textureIds[i] == -1) {
                return;
            }
            // Slot i uses texture unit 3 + i, so u_Texture2 reads unit 3 and u_Texture3 reads unit
            // 4. glUniform1i applies to the program in use, which is why onDraw calls useProgram
            // first.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);
            GLES20.glUniform1i(textureLocations[i], i + 3);
        }
    }

    @Override
    public void onDraw() {
        // Seconds since onCreate. Particle start times use the same clock, so the shader's age is
        // the difference between the two.
        float currentTime = (System.currentTimeMillis() - startTime) / 1000f;
        particleSystem.update(currentTime);
        particleProgram.useProgram();
        bindTextures();
        particleProgram.setMatrixAndTime(matrix, currentTime);
        particleSystem.bindAttributes(particleProgram);
        particleSystem.draw();
    }

    @Override
    public void onDestroy() {
        if (particleProgram != null) {
            GLES20.glDeleteProgram(particleProgram.getProgramId());
        }
        // The ids are set to -1 after deletion, so a later bindTextures binds nothing.
        GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
        for (int i = 0; i < textureIds.length; i++) {
            textureIds[i] = -1;
        }
        super.onDestroy();
    }

    /**
     * This effect ignores position and viewport.
     */
    @Override
    public void setPosition(int position) {

    }


    @Override
    public void updateMatrix(float[] matrix) {
        // Needs onCreate to have run first, since particleProgram is created there.
        this.matrix = matrix;
        particleProgram.setMatrix(matrix);
    }

    @Override
    public void setViewport(int vx, int vy, int sx, int sy, int w, int h) {

    }
}
