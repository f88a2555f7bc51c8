// Stand-in for the GPU image view of the GPU image filter library (com.prisario.photoeditor.view.
// GPUImageView), which no registry serves: an ImageView showing its image through the filter, drawn on
// the CPU at each render request; captureBitmap gives the filtered image.
package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import filter.FilterEffect;

public class GPUImageView extends AppCompatImageView {
    private final GPUImage gpuImage = new GPUImage();
    private Bitmap image;
    private FilterEffect filter;
    private float ratio;

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackgroundColorRgb(float red, float green, float blue) {
        setBackgroundColor(Color.rgb((int) (red * 255), (int) (green * 255), (int) (blue * 255)));
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    public void setImage(Bitmap image) {
        this.image = image;
        requestRender();
    }

    public void setFilter(FilterEffect filter) {
        this.filter = filter;
        requestRender();
    }

    public void requestRender() {
        setImageBitmap(gpuImage.captureBitmap());
    }

    public GPUImage getGPUImage() {
        return gpuImage;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height is always width over ratio, even past the parent's limit; GPUImageView instead
        // narrows the width when the height would not fit. Width 1000 at ratio 0.5 gives height
        // 2000 here.
        if (ratio > 0) {
            setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() / ratio));
        }
    }

    public class GPUImage {
        public Bitmap captureBitmap() {
            if (image == null || filter == null) {
                return image;
            }
            return filter.apply(image);
        }
    }
}
