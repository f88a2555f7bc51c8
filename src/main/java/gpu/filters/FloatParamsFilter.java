/*
 * Sets up a GL adjust filter whose fragment shader gets four fixed floats from construction as the
 * vec4 uniform "params", plus a "singleStepOffset" vec2 based on the output size. The vertex
 * shader applies vMatrix to the position and passes the texture coordinate through. Uniform
 * locations are looked up in onInit, after the superclass has built the program, and the offset is
 * refreshed whenever the output size changes.
 */
package gpu.filters;

import android.opengl.GLES20;

import app.filter.factory.TextureLoader;
import app.res.SecondaryResourceIds;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

public class FloatParamsFilter extends AdjustFilter {
    private int singleStepOffsetLocation;
    protected int paramsLocation;
    private final float paramValue1;
    private final float paramValue2;
    private final float paramValue3;
    private final float paramValue4;
    public FloatParamsFilter(MagicFilterType type, float paramValue1,  float paramValue2, float paramValue3, float paramValue4) {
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
                TextureLoader.loadShader(SecondaryResourceIds.floatParamsShaderId));
        this.paramValue1 = paramValue1;
        this.paramValue2 = paramValue2;
        this.paramValue3 = paramValue3;
        this.paramValue4 = paramValue4;
    }

    @Override
    protected void onInit() {
        super.onInit();
        // The lookups must run after super.onInit, because getProgram only returns the program
        // handle once the superclass has built it.
        singleStepOffsetLocation = GLES20.glGetUniformLocation(getProgram(), "singleStepOffset");

        paramsLocation = GLES20.glGetUniformLocation(getProgram(), "params");
        // The four params are final and written only here, so changing them means building a new
        // filter.
        setVec4(paramsLocation, new float[]{paramValue1, paramValue2, paramValue3, paramValue4});
    }

    @Override
    public void onOutputSizeChanged(final int width, final int height) {
        super.onOutputSizeChanged(width, height);
        updateSingleStepOffset(width, height);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Gives the step in texture coordinates for two pixels on each axis. For a width of 1000, x is
     * 2/1000 = 0.002.
     */
    private void updateSingleStepOffset(float width, float height) {
        setVec2(singleStepOffsetLocation, new float[]{2.0f / width, 2.0f / height});
    }
}
