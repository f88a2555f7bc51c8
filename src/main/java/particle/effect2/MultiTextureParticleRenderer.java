/*
 * Wraps one ParticleDrawer and renders it with a ParticleProgram and a set of bitmap textures.
 * loadTextures() builds the program, uploads each bitmap, looks up one sampler uniform per
 * texture, records the start time and asks the drawer to fill its vertex data. Each draw() then
 * uses the program, binds the textures, passes the matrix and elapsed seconds, lets the drawer
 * bind attributes and draw, and unbinds. onDestroy() deletes the program and textures and sets
 * every id to -1, which makes the bind and unbind loops stop at once.
 */
package particle.effect2;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.prisario.mediasdk.common.utils.ListUtils;
import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.Particle;
import com.prisario.mediasdk.module.opengl.particle.ParticleDrawer;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;

import java.util.List;

import app.filter.factory.TextureLoader;

public class MultiTextureParticleRenderer implements Particle {
    private ParticleDrawer particleSystem;
    private ParticleProgram program;
    private int[] textureIds;
    private int[] textureLocations;
    private float[] matrix = MatrixUtils.getOriginalMatrix();
    private List<Bitmap> bitmaps;
    private long startTime;

    public MultiTextureParticleRenderer(ParticleDrawer particle) {
        particleSystem = particle;
    }

    @Override
    public void onPrepare() {
    }

    public void loadTextures(List<Bitmap> textures, int width, int height) {
        this.bitmaps = textures;
        textureIds = new int[bitmaps.size()];
        textureLocations = new int[bitmaps.size()];
        program = new ParticleProgram(width, height);
        startTime = System.currentTimeMillis();

        for (int i = 0; i < bitmaps.size(); i++) {
            textureIds[i] = TextureLoader.loadTexture(bitmaps.get(i), -1);
        }
        for (int i = 0; i < textureLocations.length; i++) {
            // Uniform names are 1-based while slots are 0-based: textureLocations[0] holds
            // u_Texture1.
            textureLocations[i] = GLES20.glGetUniformLocation(program.getProgramId(), "u_Texture" + (i + 1));
        }
        // The drawer's vertex data is filled here, after the program exists, so loading textures
        // again resets each drawer's sizes and restarts its growth.
        particleSystem.update();
    }


    // stops at the first texture slot that has been released (-1)
    protected void unbindTextures() {
        for (int i = 0; i < textureIds.length && textureIds[i] != -1; i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }


    @Override
    public void draw() {
        // Milliseconds since loadTextures() converted to seconds, e.g. 2500 ms gives 2.5.
        float currentTime = (System.currentTimeMillis() - startTime) / 1000.0f;

        if (ListUtils.isEmpty(program)) {
            return;
        }
        program.use();
        bindTextures();
        program.setMatrixAndTime(matrix, currentTime);
        particleSystem.bindAttributes(program);
        particleSystem.draw();
        unbindTextures();
    }

    @Override
    public void onLayoutChanged(int x, int y, int width, int height, int surfaceWidth, int surfaceHeight) {

    }

    // textures are bound from unit 3 on; stops at the first released slot (-1)
    protected void bindTextures() {
        for (int i = 0; i < textureIds.length && textureIds[i] != -1; i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);
            // The sampler gets the unit number, not the GL_TEXTURE3 constant: with two bitmaps,
            // u_Texture1 reads unit 3 and u_Texture2 reads unit 4.
            GLES20.glUniform1i(textureLocations[i], 3 + i);
        }
    }

    @Override
    public void onSelect(int layer) {

    }

    @Override
    public void onDestroy() {
        if (program != null) {
            GLES20.glDeleteProgram(program.getProgramId());
        }
        if (!ListUtils.isEmpty(textureIds)) {
            GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
            for (int i = 0; i < textureIds.length; i++) {
                textureIds[i] = -1;
            }
        }
    }

    @Override
    public void setMatrix(float[] matrix32) {
        // The matrix is stored even when there is no program yet, because every draw() passes the
        // stored matrix again.
        this.matrix = matrix32;
        if (program != null) {
            program.setMatrix(matrix32);
        }
    }

}
