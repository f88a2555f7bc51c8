/*
 * Drives two animated filters over a media item's first two dynamic mipmap sets, choosing each
 * filter's orientation and last argument from the video's aspect. setupFilters builds the pair and
 * stores it in the inherited animatedFilters list. animateFilters then reads indices 0 and 1, so
 * it does nothing until setupFilters has seen a non-null item. onTimeChanged forwards each time
 * tick to updateFrame.
 */
package app.theme.filter;

import android.graphics.Bitmap;

import transition2.TransitionTheme;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.entity.TimeRange;
import com.prisario.mediasdk.module.opengl.filter.AnimatedFilter;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

import kotlin.collections.q_2;

/**
 * Dual animation
 */
public final class DualAnimateTheme extends TransitionTheme {

    @Override
    protected boolean isReady(List<Bitmap> list) {
        // Reports ready whatever bitmaps are passed in, since the filters draw from mipmaps taken
        // from the media item rather than from this list.
        return true;
    }

    @Override
    protected void setupFilters(MediaItem mediaItem, int themeID) {
        // A null item leaves animatedFilters untouched, and animateFilters checks for that before
        // indexing.
        if (mediaItem != null) {
            AnimatedFilter animatedFilter0 = new AnimatedFilter();
            AnimatedFilter animatedFilter1 = new AnimatedFilter();
            animatedFilters = q_2.l(
                    animatedFilter0, animatedFilter1);
            // The item must hold at least two dynamic mipmap entries: index 0 goes to the first
            // filter and index 1 to the second.
            animatedFilter0.setMipmaps(mediaItem.getDynamicMitmaps().get(0));
            animatedFilter1.setMipmaps(mediaItem.getDynamicMitmaps().get(1));
        }
    }

    @Override
    protected List<TimeRange> getTimeRanges() {
        return q_2.i();
    }

    @Override
    protected void animateFilters(int duration, int video_width, int video_height) {
        if (animatedFilters == null) return;
        // There are three cases by aspect: portrait (width < height), landscape, then square; for
        // example 1080x1920 takes the first branch, passing 1.5f and 1.0f.
        if (video_width < video_height) {

                animatedFilters.get(0).animate(video_width,video_height, AnimateInfo.ORIENTATION.LEFT_BOTTOM,0, 1.5f);
            animatedFilters.get(1).animate(video_width,video_height, AnimateInfo.ORIENTATION.TOP ,0,1.0f);

        } else if (video_width > video_height) {
            animatedFilters.get(0).animate(video_width,video_height, AnimateInfo.ORIENTATION.LEFT_BOTTOM,0, 3.0f);
            animatedFilters.get(1).animate(video_width,video_height, AnimateInfo.ORIENTATION.RIGHT_TOP ,0,0.75f);
        } else {
            animatedFilters.get(0).animate(video_width,video_height, AnimateInfo.ORIENTATION.LEFT_BOTTOM,0, 2);
            animatedFilters.get(1).animate(video_width,video_height, AnimateInfo.ORIENTATION.TOP ,0,1.0f);

        }
    }

    @Override
    public void onTimeChanged(int time) {
        updateFrame(time);
    }
}
