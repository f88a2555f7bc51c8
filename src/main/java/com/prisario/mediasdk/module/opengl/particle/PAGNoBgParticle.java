/*
 * Wraps a PAG animation file as a Particle and fits it to a target surface. The file is loaded
 * from a filesystem path or from app assets, or handed in directly. onSizeChanged records the
 * target width and height, and getFitMatrix uses them to build one uniform scale that covers the
 * target and centres the overflow. applyMatrix pushes that matrix onto the file, so it only gives
 * a correct fit after onSizeChanged; the other Particle callbacks do nothing here.
 */
package com.prisario.mediasdk.module.opengl.particle;

import android.graphics.Matrix;

import androidx.annotation.Keep;

import org.libpag.PAGFile;

public class PAGNoBgParticle implements Particle {
    protected PAGFile pagFile;
    protected int width;
    protected int height;

    public PAGNoBgParticle() {
    }

    @Keep
    public PAGNoBgParticle(boolean file, String path) {
        if (file) {
            // When file is true the path is read from the filesystem; otherwise it is read from
            // the app's assets through the shared application context.
            pagFile = PAGFile.Load(path);
        } else {
            pagFile = PAGFile.Load(ads2.AppContext.getInstance().getContext().getAssets(), path);
        }
    }

    public PAGNoBgParticle(PAGFile pagFile) {
        this.pagFile = pagFile;
    }

    @Override
    public void onSizeChanged(int textureUnit, int targetTexture, int width, int height, int effectWidth, int effectHeight) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void init() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void setMatrix(float[] mZoomMatrix) {

    }

    @Override
    public void setEffectTimestamp(int effectTimestamp) {

    }

    // 等比缩放铺满目标尺寸并居中
    public Matrix getFitMatrix() {
        Matrix matrix = new Matrix();
        if (pagFile == null)
            return matrix;
        // Example: target 1080x1920 and file 720x720 give scaleX 1.5 and scaleY 2.667; scaleY is
        // larger, so extraW = 720*2.667-1080 = 840 and the image shifts 420 px left. Before
        // onSizeChanged, width and height are 0, so the scale is 0.
        float scaleX = width / (float) pagFile.width();
        float scaleY = height / (float) pagFile.height();
        int extraW = 0;
        int extraH = 0;
        if (scaleY > scaleX) {
            extraW = (int) ((pagFile.width() * scaleY) - width);
        } else {
            extraH = (int) ((pagFile.height() * scaleX) - height);
        }
        float scale = Math.max(scaleX, scaleY);
        matrix.postScale(scale, scale);
        // The translation comes after the scale, so it is in target pixels; only one of extraW and
        // extraH is ever non-zero.
        matrix.postTranslate(-extraW / 2f, -extraH / 2f);
        return matrix;
    }

    public PAGFile getPagFile() {
        return pagFile;
    }

    public void applyMatrix() {
        Matrix matrix = getFitMatrix();
        pagFile.setMatrix(matrix);
    }
}
