/*
 * Draws a ParticleSweep effect with eight textures, decoded from drawable resources, available to
 * the shader from ShaderSources as samplers u_Texture1 to u_Texture8. The constructor sets up the
 * matrix, arrays and effect, so setTotal works before init. init builds the program, uploads the
 * eight bitmaps and looks up the sampler locations, and it must run before onDraw. Each onDraw
 * binds the textures to units 3–10, sets the matrix and the seconds since init, and lets the
 * effect bind attributes and draw. setTotal picks the sweep direction and duration from the total
 * modulo 6.
 */
package app.effect.texture;

import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.BaseParticleEffect;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;

import java.util.Arrays;

import media.moviestudio.video.maker.R;
import app.res.ShaderSources;
import s5.AppContext;
import v8.ParticleSweep;

public class SingleTextureParticleLayer extends BaseParticleEffect {

    private float[] matrix;

    private long startTime;

    /**
     * Both arrays hold 8 entries; index i pairs a texture with sampler u_Texture(i+1).
     */
    private int textureIds[];
    private int uniformLocations[];
    private ParticleProgram program;

    /**
     * 扫光特效层
     */
    private ParticleSweep effect;

    public SingleTextureParticleLayer() {
        matrix = MatrixUtils.getOriginalMatrix();
        textureIds = new int[8];
        uniformLocations = new int[8];
        effect = new ParticleSweep();
    }

    @Override
    public void init() {
        // 创建粒子特效着色器程序，完成8个纹理的加载
        startTime = System.currentTimeMillis();
        program = new ParticleProgram(ShaderSources.MULTI_TEXTURE_VERTEX, ShaderSources.MULTI_TEXTURE_FRAGMENT);
        // bitmaps is inherited from BaseParticleEffect; list position i becomes textureIds[i].
        bitmaps = Arrays.asList(BitmapFactory.decodeResource(AppContext.getInstance().getContext().getResources(), R.drawable.particle_texture1),
                BitmapFactory.decodeResource(AppContext.getInstance().getContext().getResources(), R.drawable.particle_texture2),
                BitmapFactory.decodeResource(AppContext.getInstance().getContext().getResources(), R.drawable.particle_texture3),
                BitmapFactory.decodeResource(AppContext.getInstance().getContext().getResources(), R.drawable.particle_texture4),
                BitmapFactory.decodeResource(AppContext.getInstance().getContext().getResources(), R.drawable.particle_texture5),
                BitmapFactory.decodeResource(AppContext.getInstance().getContext().getResources(), R.drawable.particle_texture6),
                BitmapFactory.decodeResource(AppContext.getInstance().getContext().getResources(), R.drawable.particle_texture7),
                BitmapFactory.decodeResource(AppContext.getInstance().getContext().getResources(), R.drawable.particle_texture8)
        );
        textureIds[0] = app.filter.factory.TextureLoader.createTexture(bitmaps.get(0));
        textureIds[1] = app.filter.factory.TextureLoader.createTexture(bitmaps.get(1));
        textureIds[2] = app.filter.factory.TextureLoader.createTexture(bitmaps.get(2));
        textureIds[3] = app.filter.factory.TextureLoader.createTexture(bitmaps.get(3));
        textureIds[4] = app.filter.factory.TextureLoader.createTexture(bitmaps.get(4));
        textureIds[5] = app.filter.factory.TextureLoader.createTexture(bitmaps.get(5));
        textureIds[6] = app.filter.factory.TextureLoader.createTexture(bitmaps.get(6));
        textureIds[7] = app.filter.factory.TextureLoader.createTexture(bitmaps.get(7));
        // Builds the names u_Texture1 to u_Texture8.
        for (int i = 0; i < uniformLocations.length; i++) {
            uniformLocations[i] = GLES20.glGetUniformLocation(program.getProgramId(), "u_Texture" + (i + 1));
        }
    }

    /**
     * Texture i goes to unit GL_TEXTURE3 + i, so i = 7 uses GL_TEXTURE10 and sets u_Texture8 to
     * 10. The loop stops at the first id of -1, which after onDestroy is the first entry.
     */
    protected void bindTextures() {
        for (int i = 0; i < textureIds.length; i++) {
            if (textureIds[i] == -1) {
                break;
            }
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);
            GLES20.glUniform1i(uniformLocations[i], 3 + i);
        }
    }

    @Override
    public void onDraw() {
        // Milliseconds since init converted to seconds, for example 1200 ms becomes 1.2.
        float currentTime = (System.currentTimeMillis() - startTime) / 1000f;
        program.useProgram();
        bindTextures();
        program.setMatrixAndTime(matrix, currentTime);
        effect.bindAttributes(program);
        effect.draw();
    }

    @Override
    public void setViewport(int x, int y, int width, int height, int imageWidth, int imageHeight) {

    }

    @Override
    public void setTotal(int total) {
        if (effect == null) {
            return;
        }
        // Only odd remainders change the effect: 1 and 5 sweep in direction 1.0, 3 in direction
        // -1.0, each over 800 ms. 0, 2 and 4 keep the previous settings. For example, total 9
        // gives 3 and a reversed sweep. A negative total such as -3 gives remainder -3 in Java and
        // falls to the default.
        switch (total % 6) {
            case 1:
                effect.setDirection(1.0f);
                effect.setDuration(800L);
                break;
            case 3:
                effect.setDirection(-1.0f);
                effect.setDuration(800L);
                break;
            case 5:
                effect.setDirection(1.0f);
                effect.setDuration(800L);
                break;
            default:
                break;
        }
    }

    @Override
    public void updateMatrix(float[] matrix) {
        this.matrix = matrix;
        program.setMatrix(matrix);
    }

    @Override
    public void onDestroy() {
        if (program != null) {
            GLES20.glDeleteProgram(program.getProgramId());
        }
        // All eight ids are deleted, then set to -1 so a later bindTextures binds nothing.
        GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
        for (int i = 0; i < textureIds.length; i++) {
            textureIds[i] = -1;
        }
        super.onDestroy();
    }
}
