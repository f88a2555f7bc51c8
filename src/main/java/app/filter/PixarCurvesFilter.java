/*
 * Same AdjustFilter setup as the blowout filter but with a single curves lookup image. Its
 * fragment shader comes from a raw resource, and the image is preloaded in the constructor,
 * uploaded through runOnDraw, bound to sampler inputImageTexture2 on each draw and deleted on
 * release.
 */
package app.filter;

import android.opengl.GLES20;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import java.util.Arrays;

import ads2.AppContext;
import app.filter.factory.TextureLoader;
import filter.AdjustFilter;
import app.res.SecondaryResourceIds;

public class PixarCurvesFilter extends AdjustFilter {
    private int[] textureIds = new int[]{-1};
    private int[] textureLocations = new int[]{-1};

    public PixarCurvesFilter(MagicFilterType type) {
        super(type, "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nuniform mat4 vMatrix;\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = vMatrix*position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", TextureLoader.readRawResource(SecondaryResourceIds.pixarShader));
        AppContext.getInstance().preloadAsset("filter/pixar_curves.png");
    }

    @Override
    public void releaseTextures() {
        super.releaseTextures();
        // Deletes exactly one name, matching the one-slot arrays, and the slot then returns to -1
        // so no stale id is bound.
        GLES20.glDeleteTextures(1, this.textureIds, 0);
        Arrays.fill(this.textureIds, -1);
    }

    @Override
    protected void unbindTextures() {
        int i = 0;
        while (true) {
            int[] iArr = this.textureIds;
            // With one slot, this unbinds only once the texture has loaded.
            if (i < iArr.length && iArr[i] != -1) {
                GLES20.glActiveTexture(i + 33987);
                GLES20.glBindTexture(3553, 0);
                GLES20.glActiveTexture(33984);
                i++;
            } else {
                return;
            }
        }
    }

    @Override
    protected void bindTextures() {
        int i = 0;
        while (true) {
            int[] iArr = this.textureIds;
            if (i < iArr.length && iArr[i] != -1) {
                GLES20.glActiveTexture(i + 33987);
                GLES20.glBindTexture(3553, this.textureIds[i]);
                // The single image gets sampler value 3.
                GLES20.glUniform1i(this.textureLocations[i], i + 3);
                i++;
            } else {
                return;
            }
        }
    }

    @Override
    public void initUniformLocations() {
        super.initUniformLocations();
        int i = 0;
        while (true) {
            int[] iArr = this.textureLocations;
            if (i >= iArr.length) {
                return;
            }
            // Only inputImageTexture2 is looked up, since the array has one slot.
            iArr[i] = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture" + (i + 2));
            i++;
        }
    }

    @Override
    public void loadTextures() {
        // Deferred through runOnDraw. Until it runs, the id stays -1 and bindTextures does
        // nothing.
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                textureIds[0] = TextureLoader.loadTexture(AppContext.getInstance().loadBitmap("filter/pixar_curves.png"));
            }
        });
    }
}
