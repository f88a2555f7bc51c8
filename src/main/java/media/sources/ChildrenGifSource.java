/*
 * Supplies one fixed GIF path for every aspect ratio and an empty list of preview bitmaps.
 */
package media.sources;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.entity.RatioType;

import java.util.List;

import kotlin.collections.CollectionsKt;

import template.BaseBitmapProvider;

public final class ChildrenGifSource extends BaseBitmapProvider {
    
    @Override
    public List<Bitmap> getPreviewBitmaps() {
        return CollectionsKt.emptyList();
    }
    
    @Override
    public String[][] getGifPaths(RatioType ratioType) {
        // The ratioType argument is ignored, so every ratio gets the same single-entry group.
        return new String[][]{
                {"/children1.gif"}
        };
    }

}
