// Stand-in for the crop view of the maker's crop library (com.welmerix.crop), which no registry serves:
// an ImageView whose crop window is the whole image, with the sizes the crop-size dialog reads.
package com.welmerix.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class CropView extends AppCompatImageView {
    private int imageWidth;
    private int imageHeight;

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        imageWidth = bitmap == null ? 0 : bitmap.getWidth();
        imageHeight = bitmap == null ? 0 : bitmap.getHeight();
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public int getCropWidth() {
        return imageWidth;
    }

    public int getCropHeight() {
        return imageHeight;
    }

    /** The smallest crop, width and height: one pixel each. */
    public int[] getMinCropSize() {
        return new int[]{1, 1};
    }

    /** 0: the crop window keeps no fixed ratio. */
    public float getCropRatio() {
        return 0f;
    }
}
