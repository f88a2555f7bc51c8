/*
 * Overlays one still image, taken from the first media item, on the particle theme's frames.
 * onLoadItem builds a BackgroundFilter when item 0 loads, onSizeChanged rescales it from the image
 * size stored at load time, onDraw draws it after the inherited frame, and onDestroy releases it.
 */
package app.filter2;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.GlRenderer;
import com.prisario.mediasdk.module.opengl.filter.BackgroundFilter;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

import particle.theme.ParticleTheme;

public class ImageOverlayFilter extends ParticleTheme {
    /**
     * Null until item 0 loads and again after onDestroy; the other methods skip their overlay work
     * while it is null.
     */
    BackgroundFilter filter = null;
    /**
     * Pixel size of the overlay bitmap, kept so onSizeChanged can recompute scaling without the
     * bitmap.
     */
    int imageWidth;
    int imageHeight;
    @Override
    protected boolean checkBitmaps(List<Bitmap> bitmaps) {
        return false;
    }
    @Override
    public void onSizeChanged(int x, int y, int width, int height, int fillMode, int durationOffset) {
        super.onSizeChanged(x, y, width, height, fillMode, durationOffset);
        this.width = width;
        this.height = height;
        if (filter != null) {
            filter.onSizeChanged(width, height);
            float[] scale;
            // Scale factor follows the viewport shape, with the image anchored at the bottom: 1.2
            // when taller than wide (e.g. 720x1280), 2.4 when wider than tall, 1.4 when square.
            // The same branch appears in onLoadItem, so both must change together.
            if (width < height) {
                scale = BackgroundFilter.adjustScaling(filter, width, height,
                        imageWidth, imageHeight, AnimateInfo.ORIENTATION.BOTTOM, 0, 1.2f);
            } else if (height < width) {
                scale = BackgroundFilter.adjustScaling(filter, width, height,
                        imageWidth, imageHeight, AnimateInfo.ORIENTATION.BOTTOM, 0, 2.4f);
            } else {
                scale = BackgroundFilter.adjustScaling(filter, width, height,
                        imageWidth, imageHeight, AnimateInfo.ORIENTATION.BOTTOM, 0, 1.4f);
            }
            // Moves the scaled quad down by 0.1 in OpenGL coordinates before applying it.
            filter.setVertex(BackgroundFilter.transitionOpenglPosArray(scale, 0, -0.1f));
        }
    }

    @Override
    public void onDraw(int position) {
        // Base theme draws first so the overlay ends up over it.
        super.onDraw(position);
        if (filter != null) {
            filter.draw();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (filter != null) {
            filter.onDestroy();
            // Cleared so a later load of item 0 builds a fresh filter.
            filter = null;
        }
    }

    @Override
    @SuppressLint("ResourceType")
    public void onLoadItem(GlRenderer glRenderer, MediaItem item, int position) {
        super.onLoadItem(glRenderer, item, position);
        // Only the first item's load creates the overlay; later items and repeat loads keep the
        // existing one.
        if (filter == null) {
            if (position == 0) {
                filter = new BackgroundFilter();
                filter.create();
                Bitmap bitmap = (Bitmap) item.getMimapBitmaps().get(0);
                BackgroundFilter.init(filter, bitmap, width, height);
                imageWidth = bitmap.getWidth();
                imageHeight = bitmap.getHeight();
                float[] scale;
                if (width < height) {
                    scale = BackgroundFilter.adjustScaling(filter, width, height,
                            imageWidth, imageHeight, AnimateInfo.ORIENTATION.BOTTOM, 0, 1.2f);
                } else if (height < width) {
                    scale = BackgroundFilter.adjustScaling(filter, width, height,
                            imageWidth, imageHeight, AnimateInfo.ORIENTATION.BOTTOM, 0, 2.4f);
                } else {
                    scale = BackgroundFilter.adjustScaling(filter, width, height,
                            imageWidth, imageHeight, AnimateInfo.ORIENTATION.BOTTOM, 0, 1.4f);
                }
                filter.setVertex(BackgroundFilter.transitionOpenglPosArray(scale, 0, -0.1f));
            }
        }
    }

}
