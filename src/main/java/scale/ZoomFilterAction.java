/*
 * Draws the base theme filter and, for the first media item only, an extra animated bitmap layer
 * on top of it. The base class is handed ZoomStayAction as its behaviour class. setMediaItem
 * creates and sizes the layer, onSizeChanged resizes it when the view changes, onDraw paints it
 * after the base content, and onDestroy frees it. Every one of these steps skips the layer while
 * it is null, which is the state for any media index other than 0.
 */
package scale;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.entity.RatioType;
import com.prisario.mediasdk.module.opengl.GlRenderer;
import com.prisario.mediasdk.module.opengl.filter.AnimatedFilter;

import ads2.AppConfig;
import theme.ThemeBaseFilter;

public class ZoomFilterAction extends ThemeBaseFilter {
    /**
     * Stays null unless setMediaItem is called with index 0.
     */
    AnimatedFilter filterLayer = null;

    public ZoomFilterAction() {
        super(ZoomStayAction.class);
    }

    @Override
    public void onDraw() {
        // The base content is drawn first and the layer afterwards, over the top of it.
        super.onDraw();
        if (filterLayer != null) {
            filterLayer.draw();
        }
    }

    @Override
    public void onSizeChanged(int x, int y, int width, int height, int imageWidth, int imageHeight) {
        super.onSizeChanged(x, y, width, height, imageWidth, imageHeight);
        if (filterLayer != null) {
            // Portrait, landscape and square outputs use different layer placement and scale
            if (width < height) {
                if (AppConfig.ratioType == RatioType._9_16) {
                    filterLayer.adjustScaling(width, height, 0f, 0.92f, 2.2f, 2.2f);
                } else {
                    filterLayer.adjustScaling(width, height, 0f, 1.08f, 2.2f, 2.2f);
                }
            } else if (height < width) {
                filterLayer.adjustScaling(width, height, 0f, 1.02f, 3.2f, 3.2f);
            } else {
                filterLayer.adjustScaling(width, height, 0f, 0.92f, 3.88f, 3.88f);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (filterLayer != null) {
            filterLayer.onDestroy();
            // Clearing the field means a later draw, resize or second destroy skips the layer that
            // has already been freed.
            filterLayer = null;
        }
    }

    @Override
    public void setMediaItem(GlRenderer beautyRender, MediaItem mediaItem, int indexOfMedia) {
        super.setMediaItem(beautyRender, mediaItem, indexOfMedia);
        if (indexOfMedia == 0) {
            filterLayer = new AnimatedFilter();
            filterLayer.onCreate();
            filterLayer.setBitmaps(mediaItem.getDynamicMitmaps().get(0));
            // Applies the same orientation table as onSizeChanged, but reads the ratio from
            // RatioType.getNotNoneRatioType() instead of AppConfig.ratioType.
            if (viewWidth < viewHeight) {
                if (RatioType.getNotNoneRatioType() == RatioType._9_16) {
                    filterLayer.adjustScaling(viewWidth, viewHeight, 0f, 0.92f, 2.2f, 2.2f);
                } else {
                    filterLayer.adjustScaling(viewWidth, viewHeight, 0f, 1.08f, 2.2f, 2.2f);
                }
            } else if (viewHeight < viewWidth) {
                filterLayer.adjustScaling(viewWidth, viewHeight, 0f, 1.02f, 3.2f, 3.2f);
            } else {
                filterLayer.adjustScaling(viewWidth, viewHeight, 0f, 0.92f, 3.88f, 3.88f);
            }
        }
    }
}
