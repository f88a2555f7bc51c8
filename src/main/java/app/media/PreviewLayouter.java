/*
 * Sizes and rotates a TextureView so a media item is shown in a chosen fit mode. layoutPreview
 * reads the size of the parent FrameLayout and swaps the media dimensions for a 90 or 270 degree
 * rotation. It then picks a size from getPreviewSize, which maps the mode number to a DisplayUtils
 * helper, or fits the video ratio inside the parent. It writes that size to the view's layout
 * params, and applyRotation sets a matching transform matrix. The view's layout params must be
 * FrameLayout.LayoutParams.
 */
package app.media;

import android.graphics.Matrix;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.prisario.videoconvert.entity.MediaItem;
import com.prisario.videoeditor.base.BaseActivity;

import util.DeviceUtils;

public class PreviewLayouter {
    public static float[] getPreviewSize(BaseActivity baseActivity, MediaItem mediaItem, int mode) {
        // Uses the item's stored width and height, with no rotation swap.
        return PreviewLayouter.getPreviewSize(baseActivity, mediaItem.getWidth(), mediaItem.getHeight(), mode);
    }

    private static float[] getPreviewSize(BaseActivity baseActivity, int width, int height, int mode) {
        // A zero dimension would make the ratio infinite or NaN, so 0x0 is returned and callers
        // substitute the screen size.
        if (height == 0 || width == 0) {
            return new float[]{0.0f, 0.0f};
        }
        float ratio = ((float) width) / ((float) height);
        // Mode 1 is full screen, 2 is native size or fit, 3 is 2:1, 4 is 16:9, 5 is 4:3, 6 fills
        // the width and 7 fills the height; any other value keeps the media's own ratio.
        switch (mode) {
            case 1:
                return DisplayUtils.getFullScreenSize(baseActivity);
            case 2:
                return DisplayUtils.fitVideoSize(baseActivity, width, height);
            case 3:
                return DisplayUtils.fitRatio2x1(baseActivity, ratio);
            case 4:
                return DisplayUtils.fitRatio16x9(baseActivity, ratio);
            case 5:
                return DisplayUtils.fitRatio4x3(baseActivity, ratio);
            case 6:
                return DisplayUtils.fitScreenWidth(baseActivity, ratio);
            case 7:
                return DisplayUtils.fitScreenHeight(baseActivity, ratio);
            default:
                return DisplayUtils.fitOriginalRatio(baseActivity, ratio);
        }
    }

    public static void layoutPreview(BaseActivity baseActivity, MediaItem mediaItem, TextureView textureView, int mode) {
        if (textureView != null) {
            // The cast throws ClassCastException if the view's layout params are of another type.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) textureView.getLayoutParams();
            int height;
            int width;
            if (textureView.getParent() instanceof FrameLayout) {
                FrameLayout frameLayout = (FrameLayout) textureView.getParent();
                width = frameLayout.getWidth();
                height = frameLayout.getHeight();
            } else {
                // Without a FrameLayout parent the size is 0x0, so the screen-based branch below
                // is taken.
                height = 0;
                width = 0;
            }
            int videoWidth = mediaItem.getWidth();
            int videoHeight = mediaItem.getHeight();
            // Rotated media is measured upright; for example, a 1920x1080 item at rotation 90 is
            // laid out as 1080x1920.
            if (mediaItem.getRotation() == 90 || mediaItem.getRotation() == 270) {
                videoWidth = mediaItem.getHeight();
                videoHeight = mediaItem.getWidth();
            }
            // Taken when the parent has not been laid out yet or is missing: the size comes from
            // the mode helpers, with the height capped at the screen width.
            if (width <= 0 || height <= 0) {
                int limit = DeviceUtils.getScreenWidth(textureView.getContext());
                float[] size = PreviewLayouter.getPreviewSize(baseActivity, videoWidth, videoHeight, mode);
                int previewWidth = size[0] == 0.0f ? DisplayUtils.getScreenSize(baseActivity)[0] : (int) size[0];
                int previewHeight = size[1] == 0.0f ? DisplayUtils.getScreenSize(baseActivity)[1] : (int) size[1];
                // A preview taller than the cap is scaled down to it while keeping its ratio; for
                // example, 1080x1920 with a 1080 cap gives width 1080/(1920/1080) = 607.
                if (previewHeight > limit) {
                    previewWidth = (int) (((float) previewWidth) / (((float) previewHeight) / (((float) limit) * 1.0f)));
                } else {
                    // Otherwise the height stays as computed, and limit is reused to hold it.
                    limit = previewHeight;
                }
                layoutParams.width = previewWidth;
                layoutParams.height = limit;
                textureView.setLayoutParams(layoutParams);
                // limit now holds the final height.
                PreviewLayouter.applyRotation(textureView, mediaItem.getRotation(), previewWidth, limit);
                return;
            }
            // Unknown video size: the mode helpers decide, and their 0x0 result for a zero
            // dimension becomes the full screen size.
            if (videoWidth <= 0 || videoHeight <= 0) {
                float[] size = PreviewLayouter.getPreviewSize(baseActivity, mediaItem, mode);
                width = size[0] == 0.0f ? DisplayUtils.getScreenSize(baseActivity)[0] : (int) size[0];
                if (size[1] != 0.0f) {
                    height = (int) size[1];
                } else {
                    height = DisplayUtils.getScreenSize(baseActivity)[1];
                }
            } else {
                // Fit the video's aspect ratio inside the parent.
                float ratio = ((float) videoWidth) / ((float) videoHeight);
                float parentWidth = (float) width;
                float parentHeight = (float) height;
                // Media wider than the parent fills the width and shrinks the height; for example,
                // 16:9 in a 1080x1920 parent gives 1080x607. Otherwise the height fills and the
                // width shrinks.
                if (ratio > parentWidth / parentHeight) {
                    height = (int) (parentWidth / ratio);
                } else {
                    width = (int) (parentHeight * ratio);
                }
            }
            layoutParams.width = width;
            layoutParams.height = height;
            textureView.setLayoutParams(layoutParams);
            // Runs after sizing because the matrix is built from the final width and height.
            PreviewLayouter.applyRotation(textureView, mediaItem.getRotation(), width, height);
        }
    }

    private static void applyRotation(TextureView textureView, int rotation, int width, int height) {
        if (rotation == 0) {
            // Passing null resets the transform to identity, clearing any rotation set earlier.
            textureView.setTransform(null);
            return;
        }
        Matrix matrix = new Matrix();
        float centerX = ((float) width) / 2.0f;
        float centerY = ((float) height) / 2.0f;
        // Rotation happens about the view centre: move the centre to the origin, scale, rotate,
        // then move it back.
        matrix.postTranslate(-centerX, -centerY);
        if (rotation == 90 || rotation == 270) {
            // For quarter turns the content is first scaled by h/w and w/h so that after rotating
            // it fills the w x h view; for example, 600x1000 scales x by 1000/600 and y by
            // 600/1000.
            matrix.postScale(((float) height) / ((float) width), ((float) width) / ((float) height));
        }
        matrix.postRotate((float) rotation);
        matrix.postTranslate(centerX, centerY);
        textureView.setTransform(matrix);
    }
}
