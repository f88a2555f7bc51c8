/*
 * Drives ParticleSpreadEmitter with a shader program and eight particle textures. onCreate builds
 * the program, decodes and uploads the eight particle bitmaps, and looks up their sampler
 * uniforms. draw binds all of these, passes the time elapsed since onCreate, and lets the emitter
 * draw. onFrameChanged restarts the particles on chosen frames. onCreate must run before draw or
 * setMatrix, since both use the program it creates.
 */
package app.theme.particle7;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.util.Log;

import app.filter.factory.TextureLoader;
import app.res.PrimaryResourceIds;
import app.res.SecondaryResourceIds;
import ads2.AppContext;
import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.BaseParticleEffect;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;

import java.util.Arrays;

public class ParticleThemeEffect extends BaseParticleEffect {
    private float[] matrix = MatrixUtils.getOriginalMatrix();

    /**
     * Texture names for the eight particle images; -1 marks an empty slot, and bindTextures stops
     * at the first one.
     */
    private int[] textures = new int[8];
    private int[] uniformLocations = new int[8];
    private ParticleSpreadEmitter particleEffect;
    private ParticleProgram program;
    //起始时间，用于计算经过的时间
    private long startTime;
    /**
     * Texture i goes to unit 3+i, so the eight textures take units 3 to 10, and sampler
     * u_Texture(i+1) is pointed at that unit. Depth testing is turned off, and blending uses ONE
     * with ONE_MINUS_SRC_ALPHA, the mode for premultiplied-alpha colors.
     */
    protected void bindTextures() {
        for(int i = 0; i < textures.length && textures[i] != -1; ++i){
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
            GLES20.glUniform1i(uniformLocations[i], 3 + i);
        }
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
    }

    @Override
    public void draw() {
        long currentMills = System.currentTimeMillis();
        // Elapsed seconds since onCreate; 2500 ms gives 2.5.
        float tt = ((float)(currentMills - startTime))/1000;

        // The program is made current first because the glUniform1i calls in bindTextures apply to
        // the current program.
        program.useProgram();

        bindTextures();

        program.setMatrixAndTime(matrix, tt);

        particleEffect.bindAttributes(program);

        particleEffect.draw();
    }

    @Override
    public void onCreate() {
        startTime = System.currentTimeMillis();
        program = new ParticleProgram(SecondaryResourceIds.particleVertexShader, SecondaryResourceIds.particleFragmentShader);
        Resources res = AppContext.getInstance().getContext().getResources();
        bitmaps = Arrays.asList(
                BitmapFactory.decodeResource(res, PrimaryResourceIds.particle1),
                BitmapFactory.decodeResource(res, PrimaryResourceIds.particle2),
                BitmapFactory.decodeResource(res, PrimaryResourceIds.particle3),
                BitmapFactory.decodeResource(res, PrimaryResourceIds.particle4),
                BitmapFactory.decodeResource(res, PrimaryResourceIds.particle5),
                BitmapFactory.decodeResource(res, PrimaryResourceIds.particle6),
                BitmapFactory.decodeResource(res, PrimaryResourceIds.particle7),
                BitmapFactory.decodeResource(res, PrimaryResourceIds.particle8)
        );
        textures[0] = TextureLoader.uploadBitmap(bitmaps.get(0));
        textures[1] = TextureLoader.uploadBitmap(bitmaps.get(1));
        textures[2] = TextureLoader.uploadBitmap(bitmaps.get(2));
        textures[3] = TextureLoader.uploadBitmap(bitmaps.get(3));
        textures[4] = TextureLoader.uploadBitmap(bitmaps.get(4));
        textures[5] = TextureLoader.uploadBitmap(bitmaps.get(5));
        textures[6] = TextureLoader.uploadBitmap(bitmaps.get(6));
        textures[7] = TextureLoader.uploadBitmap(bitmaps.get(7));
        long endTime = System.currentTimeMillis();
        // Logs how many milliseconds the program build, decoding and uploads took.
        Log.i("test2:" , "" + (endTime - startTime));
        for(int i = 0 ; i < uniformLocations.length ; ++i){
            // Uniform names run from u_Texture1 to u_Texture8, matching textures[0] to
            // textures[7].
            uniformLocations[i] = GLES20.glGetUniformLocation(program.getProgramId(), "u_Texture" + (i + 1));
        }

    }

    @Override
    public void onFrameChanged(int frameCount) {
        if(particleEffect == null){
            return ;
        }
        // Remainder 1 restarts the particles with direction -1, remainders 3 and 0 restart them
        // with direction 1, and remainder 2 leaves them running. For example, frames 5, 6, 7 and 8
        // give -1, no change, 1 and 1. Each restart also sets a 1000 ms delay.
        switch (frameCount % 4){
            case 1:
                particleEffect.initParticles(-1);
                particleEffect.setDuration(1000);
                break;
            case 3:
                particleEffect.initParticles(1);
                particleEffect.setDuration(1000);
                break;
            case 0:
                particleEffect.initParticles(1);
                particleEffect.setDuration(1000);
                break;
        }
    }

    @Override
    public void onDestroy() {
        if(program != null){
            GLES20.glDeleteProgram(program.getProgramId());
        }
        GLES20.glDeleteTextures(textures.length, textures,0);
        for(int i = 0 ; i < textures.length ; ++i){
            // Setting every slot to -1 makes a later bindTextures skip all units instead of
            // binding deleted names.
            textures[i] = -1;
        }
        super.onDestroy();
    }

    @Override
    public void onSizeChanged(int x, int y, int screenWidth, int screenHeight, int width, int height) {

    }

    @Override
    public void setMatrix(float[] matrix) {
        this.matrix = matrix;
        program.setMatrix(this.matrix);
    }

    public ParticleThemeEffect(){
        super();
        particleEffect = new ParticleSpreadEmitter();
    }
}
