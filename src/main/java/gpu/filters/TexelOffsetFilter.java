/*
 * Sets up a GL adjust filter from the shared pass-through vertex shader and a fragment shader
 * loaded by resource id. After the superclass builds the program, it looks up the locations of the
 * "texelWidthOffset" and "texelHeightOffset" uniforms and keeps them in fields.
 */
package gpu.filters;

import android.opengl.GLES20;

import app.filter.factory.TextureLoader;
import app.res.SecondaryResourceIds;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

public class TexelOffsetFilter extends AdjustFilter {
    private int texelWidthOffsetLocation;
    private int texelHeightOffsetLocation;

    public TexelOffsetFilter(MagicFilterType type) {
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
                TextureLoader.loadShader(SecondaryResourceIds.texelOffsetShaderId));
    }

    @Override
    protected void onInit() {
        super.onInit();
        // These lookups need the program handle, which exists only after super.onInit has run.
        texelWidthOffsetLocation = GLES20.glGetUniformLocation(getProgram(), "texelWidthOffset");
        texelHeightOffsetLocation = GLES20.glGetUniformLocation(getProgram(), "texelHeightOffset");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
