/*
 * Sets up a GL adjust filter whose fragment shader gets an integer intensity as the uniform
 * "params" and a "singleStepOffset" vec2 of 2/width and 2/height. Uniform locations are found in
 * onInit once the superclass has built the program. The intensity given at construction is applied
 * there, and setIntensity can change it later.
 */
package gpu.filters;

import android.opengl.GLES20;

import app.filter.factory.TextureLoader;
import app.res.SecondaryResourceIds;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

public class SingleStepOffsetFilter extends AdjustFilter {
    private int singleStepOffsetLocation;

    private int paramsLocation;
    private final int intensity;
    public SingleStepOffsetFilter(MagicFilterType type, int intensity) {
        super(
                type,
                "attribute vec4 position;\n" +
                        "attribute vec4 inputTextureCoordinate;\n" +
                        "uniform mat4 vMatrix;\n" +
                        "varying vec2 textureCoordinate;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "    gl_Position = vMatrix*position;\n" +
                        "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                        "}",
                TextureLoader.loadShader(SecondaryResourceIds.singleStepOffsetShaderId));
        this.intensity = intensity;
    }

    @Override
    protected void onInit() {
        super.onInit();
        // Both lookups rely on the program that super.onInit has just created.
        singleStepOffsetLocation = GLES20.glGetUniformLocation(getProgram(), "singleStepOffset");

        paramsLocation = GLES20.glGetUniformLocation(getProgram(), "params");
        setIntensity(intensity);
    }

    @Override
    public void onOutputSizeChanged(final int width, final int height) {
        super.onOutputSizeChanged(width, height);
        // Two pixels expressed in texture units. A 720-pixel height gives 2/720, about 0.00278.
        setVec2(singleStepOffsetLocation, new float[]{2.0f / width, 2.0f / height});
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Writes to the location found in onInit. Before init the field still holds Java's default of
     * 0, so calls should come after the filter is initialized.
     */
    public void setIntensity(int intensity) {
        setInteger(paramsLocation, intensity);
    }

}
