/*
 * GPU image filter that adds three lookup images to the AdjustFilter program, using an inline
 * vertex shader that passes position through vMatrix and a fragment shader read from a raw
 * resource. The images are preloaded by path in the constructor, uploaded through runOnDraw, bound
 * to their sampler uniforms on each draw and deleted on release. textureIds and textureLocations
 * are parallel arrays indexed by image, where -1 means not loaded or not found.
 */
package app.filter;

import android.opengl.GLES20;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import java.util.Arrays;

import ads2.AppContext;
import app.filter.factory.TextureLoader;
import filter.AdjustFilter;
import app.res.SecondaryResourceIds;

public class BrannanBlowoutFilter extends AdjustFilter {
    private int[] textureIds = new int[]{-1, -1, -1};
    private int[] textureLocations = new int[]{-1, -1, -1};

    public BrannanBlowoutFilter(MagicFilterType type) {
        super(type, "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nuniform mat4 vMatrix;\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = vMatrix*position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", TextureLoader.readRawResource(SecondaryResourceIds.brannanShader));
        AppContext.getInstance().preloadAsset("filter/brannan_blowout.png");
        AppContext.getInstance().preloadAsset("filter/n1977blowout.webp");
        AppContext.getInstance().preloadAsset("filter/amaromap.png");
    }

    @Override
    protected void releaseTextures() {
        super.releaseTextures();
        GLES20.glDeleteTextures(this.textureIds.length, this.textureIds, 0);
        // Resetting to -1 makes bindTextures and unbindTextures skip every slot until loadTextures
        // runs again.
        Arrays.fill(this.textureIds, -1);
    }

    @Override
    protected void unbindTextures() {
        int i = 0;
        while (true) {
            int[] iArr = this.textureIds;
            // Stops at the first -1 id, so only a leading run of loaded textures is handled, and
            // the active unit is switched back after each unbind.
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
                // Image i gets sampler value i + 3, giving 3, 4 and 5 for the three images.
                GLES20.glUniform1i(this.textureLocations[i], i + 3);
                i++;
            } else {
                return;
            }
        }
    }

    @Override
    protected void initUniformLocations() {
        super.initUniformLocations();
        int i = 0;
        while (true) {
            int[] iArr = this.textureLocations;
            if (i >= iArr.length) {
                return;
            }
            // Looks up inputImageTexture2 through inputImageTexture4 for i = 0..2, and a name
            // missing from the shader gives -1.
            iArr[i] = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture" + (i + 2));
            i++;
        }
    }

    @Override
    protected void loadTextures() {
        // Deferred through runOnDraw rather than uploaded here. Until it runs, the ids stay -1 and
        // nothing is bound.
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                textureIds[0] = TextureLoader.loadTexture(AppContext.getInstance().loadBitmap("filter/brannan_blowout.png"));
                textureIds[1] = TextureLoader.loadTexture(AppContext.getInstance().loadBitmap("filter/n1977blowout.webp"));
                textureIds[2] = TextureLoader.loadTexture(AppContext.getInstance().loadBitmap("filter/amaromap.png"));
            }
        });
    }
}
