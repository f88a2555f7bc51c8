/*
 * Draws the emitter's eight point sprites with eight bitmap textures through one shader program.
 * onCreate builds the program, decodes and uploads the textures, and looks up one sampler uniform
 * per texture. setIndex restarts the emitter with a direction and a delay chosen from the item
 * index. drawFrame binds the program, textures, matrix, elapsed time and attributes before the
 * emitter draws. onDestroy deletes the program and textures and marks each texture id as −1.
 */
package app.effect;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import app.AppContext;
import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.BaseParticleEffect;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import app.resources.ResourceIds;
import app.res.SecondaryResourceIds;
import app.filter.factory.TextureLoader;

import java.util.Arrays;
import java.util.List;

public class ParticleTextureEffect extends BaseParticleEffect
{

    private ParticleProgram program;
    /**
     * Wall-clock time of onCreate; drawFrame measures elapsed time from it.
     */
    private long startTime;
    private float[] matrix = MatrixUtils.getOriginalMatrix();
    private ParticleEmitter emitter;
    /**
     * One slot per decoded particle texture, matched by position with textureLocations.
     */
    private int[] textureIds = new int[8];
    private int[] textureLocations = new int[8];

    public ParticleTextureEffect()
    {
        this.emitter = new ParticleEmitter();
    }

    @Override
    public void onCreate()
    {
        // Taken first, so the time passed to the shader counts from creation.
        this.startTime = System.currentTimeMillis();
        this.program = new ParticleProgram(SecondaryResourceIds.particleVertexShader, SecondaryResourceIds.particleFragmentShader);
        List<Bitmap> bitmaps = Arrays.asList(BitmapFactory.decodeResource(AppContext.getInstance().getContext().getResources(), ResourceIds.particleTexture1),
                BitmapFactory.decodeResource(AppContext.getInstance().getContext().getResources(), ResourceIds.particleTexture2),
                BitmapFactory.decodeResource(AppContext.getInstance().getContext().getResources(), ResourceIds.particleTexture3),
                BitmapFactory.decodeResource(AppContext.getInstance().getContext().getResources(), ResourceIds.particleTexture4),
                BitmapFactory.decodeResource(AppContext.getInstance().getContext().getResources(), ResourceIds.particleTexture5),
                BitmapFactory.decodeResource(AppContext.getInstance().getContext().getResources(), ResourceIds.particleTexture6),
                BitmapFactory.decodeResource(AppContext.getInstance().getContext().getResources(), ResourceIds.particleTexture7),
                BitmapFactory.decodeResource(AppContext.getInstance().getContext().getResources(), ResourceIds.particleTexture8));
        // Kept in the inherited bitmaps field; the uploads below read from it.
        this.bitmaps = bitmaps;
        this.textureIds[0] = TextureLoader.loadTexture(bitmaps.get(0));
        this.textureIds[1] = TextureLoader.loadTexture(this.bitmaps.get(1));
        this.textureIds[2] = TextureLoader.loadTexture(this.bitmaps.get(2));
        this.textureIds[3] = TextureLoader.loadTexture(this.bitmaps.get(3));
        this.textureIds[4] = TextureLoader.loadTexture(this.bitmaps.get(4));
        this.textureIds[5] = TextureLoader.loadTexture(this.bitmaps.get(5));
        this.textureIds[6] = TextureLoader.loadTexture(this.bitmaps.get(6));
        this.textureIds[7] = TextureLoader.loadTexture(this.bitmaps.get(7));
        // Uniform names run from u_Texture1 to u_Texture8, so slot i maps to u_Texture(i+1).
        for (int i = 0; i < this.textureLocations.length; ++i)
        {
            int programId = this.program.getProgramId();
            this.textureLocations[i] = GLES20.glGetUniformLocation(programId, "u_Texture" + (i + 1));
        }
    }

    @Override
    public void onSurfaceChanged(int viewX, int viewY, int width, int height, int outputWidth, int outputHeight)
    {
    }

    @Override
    public void setIndex(int i)
    {
        if (emitter == null)
            return;
        // Indexes cycle in groups of five. Remainders 0, 2 and 3 use direction 1, and remainders 1
        // and 4 use −1, so index 6 gives remainder 1 and mirrored motion. Every branch restarts
        // the particles with a 1000 ms delay.
        switch (i % 5)
        {
            case 0:
            case 2:
            case 3:
                emitter.initParticles(1.0F);
                emitter.setDuration(1000L);
                break;
            case 1:
            case 4:
                emitter.initParticles(-1.0F);
                emitter.setDuration(1000L);
                break;
        }

    }

    protected void bindTextures()
    {
        // Texture units start at GL_TEXTURE3
        for (int i = 0; i < this.textureIds.length && this.textureIds[i] != -1; ++i)
        {
            GLES20.glActiveTexture(33987 + i);
            GLES20.glBindTexture(3553, this.textureIds[i]);
            // The sampler value i + 3 matches the active unit 33987 + i, keeping unit and uniform
            // in step.
            GLES20.glUniform1i(this.textureLocations[i], i + 3);
        }
    }


    @Override
    public void drawFrame()
    {
        // Elapsed milliseconds are divided by 1000 below: 2500 ms becomes 2.5 seconds.
        float time = (float) (System.currentTimeMillis() - this.startTime);
        // The program must be in use before textures, matrix and time uniforms, and attributes are
        // set; attributes are bound before emitter.draw issues the draw call.
        this.program.useProgram();
        this.bindTextures();
        this.program.setMatrixAndTime(this.matrix, time / 1000);
        this.emitter.bindAttributes(this.program);
        this.emitter.draw();
    }

    @Override
    public void setMatrix(float[] matrix)
    {
        this.matrix = matrix;
        this.program.setMatrix(matrix);
    }

    @Override
    public void onDestroy()
    {
        if (this.program != null)
        {
            GLES20.glDeleteProgram(this.program.getProgramId());
        }

        // All eight ids are deleted in one call, then reset to −1 below.
        GLES20.glDeleteTextures(this.textureIds.length, this.textureIds, 0);

        for (int i = 0; i < this.textureIds.length; ++i)
        {
            this.textureIds[i] = -1;
        }

        super.onDestroy();
    }
}
