/*
 * Adds a second, bitmap-backed texture to an adjust filter. The default vertex shader passes two
 * coordinate sets through. onInit looks up the second attribute and sampler and re-queues any
 * bitmap already given. setBitmap uploads on the draw thread to texture unit 3, and
 * bindExtraTextures binds that texture and its coordinate buffer before each draw. bitmapTextureId
 * of -1 means nothing is uploaded; onDestroy resets it so a later init can upload again.
 */
package app.filter.overlay;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;
import com.prisario.mediasdk.module.opengl.gpufilter.utils.Rotation;

import app.filter.factory.RotationCoords;
import app.filter.factory.TextureLoader;

import filter.AdjustFilter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class TwoInputFilter extends AdjustFilter {
    /**
     * Filled in onInit from the linked program, so it is only meaningful after init.
     */
    public int texCoord2Handle;
    public int imageHandle2;
    /**
     * Direct native-order buffer of 8 floats, an (s,t) pair for each of four corners, rebuilt by
     * setRotation.
     */
    private ByteBuffer textureBuffer;
    private Bitmap bitmap;
    /**
     * -1 means no texture yet. The queued upload only runs while it is -1, so a bitmap set after a
     * texture exists is stored but not uploaded by that path.
     */
    public int bitmapTextureId=-1;

    public TwoInputFilter(MagicFilterType type, String filter) {
        this(type, "attribute vec4 position;\n" +
                "uniform mat4 vMatrix;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                "attribute vec4 inputTextureCoordinate2;\n" +
                " \n" +
                "varying vec2 textureCoordinate;\n" +
                "varying vec2 textureCoordinate2;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position =vMatrix* position;\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "    textureCoordinate2 = inputTextureCoordinate2.xy;\n" +
                "}", filter);
    }

    public TwoInputFilter(MagicFilterType type, String vertex, String filter) {
        super(type, vertex, filter);
        setRotation(Rotation.NORMAL, false, false);

    }

    /**
     * A recycled bitmap is ignored and the earlier one kept. Null clears the stored bitmap but
     * leaves any uploaded texture. Otherwise the upload is deferred with runOnDraw so the GL calls
     * run on the render thread.
     */
    public void setBitmap(final Bitmap bitmap) {
        if (bitmap != null && bitmap.isRecycled()) {
            return;
        }
        this.bitmap = bitmap;
        if (bitmap == null) {
            return;
        }
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                if (bitmapTextureId == -1) {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        // Selects unit 3, the same unit bindExtraTextures binds and tells the
                        // sampler to read.
                        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                        bitmapTextureId = TextureLoader.uploadBitmapTexture(bitmap, -1,false);
                    }
                }
            }
        });
    }

    public void setRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        float[] buffer = RotationCoords.getTextureCoords(rotation, flipHorizontal, flipVertical);
        // 32 bytes holds 8 floats of 4 bytes each. flip sets the limit to those 8 values and the
        // position back to 0.
        ByteBuffer bBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder());
        FloatBuffer fBuffer = bBuffer.asFloatBuffer();
        fBuffer.put(buffer);
        fBuffer.flip();
        textureBuffer = bBuffer;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GLES20.glDeleteTextures(1, new int[]{bitmapTextureId}, 0);
        bitmapTextureId = -1;
    }

    @Override
    protected void bindExtraTextures() {
        GLES20.glEnableVertexAttribArray(texCoord2Handle);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, bitmapTextureId);
        // Sampler value 3 points inputImageTexture2 at GL_TEXTURE3.
        GLES20.glUniform1i(imageHandle2, 3);
        // Rewound before each draw so the attribute pointer always starts at the first coordinate.
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(texCoord2Handle, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
    }

    @Override
    public void onInit() {
        super.onInit();
        texCoord2Handle = GLES20.glGetAttribLocation(getProgram(),
                "inputTextureCoordinate2");
        imageHandle2 = GLES20.glGetUniformLocation(getProgram(),
                "inputImageTexture2");
        GLES20.glEnableVertexAttribArray(texCoord2Handle);
        // Re-runs setBitmap so a bitmap given before the program existed is queued for upload now.
        if (bitmap != null && !bitmap.isRecycled()) {
            setBitmap(bitmap);
        }
    }

    @Override
    protected void uploadBitmapTexture() {
        super.uploadBitmapTexture();
        if (bitmap != null && !bitmap.isRecycled()) {
            // Uploads directly with no -1 check and no unit switch, replacing the stored id.
            bitmapTextureId = TextureLoader.uploadBitmapTexture(bitmap, -1,false);
        }
    }
}
