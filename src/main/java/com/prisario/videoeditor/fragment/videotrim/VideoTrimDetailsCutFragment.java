/*
 * Connects a VideoTrimView in mode 1 to an outside VideoGLTextureView player and the app event
 * bus, for cutting a section out of a video. The host supplies the player with setPlayer and the
 * time window with setRange or setRangeValues. onViewReady installs the touch listener and feeds
 * the thumbnail strip, then applies the window through onUserVisible. minRange and maxRange hold
 * the handle values shared by the listener, the getters and the handle restore in onUserVisible.
 */
package com.prisario.videoeditor.fragment.videotrim;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.prisario.mediasdk.common.utils.LogUtils;
import com.prisario.mediasdk.view.VideoGLTextureView;
import com.prisario.videoeditor.Event.AppBus;
import com.prisario.videoeditor.Event.TrimRangeEvent;
import com.prisario.videoeditor.Event.SeekLockEvent;
import com.prisario.videoeditor.base.ViewBindingFragment;
import com.prisario.videoeditor.databinding.VideotrimOneFragmentLayoutBinding;
import com.prisario.videoeditor.utils.AppLog;
import com.prisario.videoeditor.view.VideoTrimView;
import com.prisario.videoeditor.viewmodel.VideoTrimDetailsViewModel;

import java.util.ArrayList;
import java.util.List;

public class VideoTrimDetailsCutFragment extends ViewBindingFragment<VideotrimOneFragmentLayoutBinding> {
    List<Bitmap> frameBitmaps = new ArrayList<>();


    private VideoGLTextureView player;

    private long minRange;
    private long maxRange;
    private long rangeStart, rangeEnd;
    private boolean viewCreated = false;
    private boolean prePlaying;

    @Override
    protected void handleArguments(Bundle bundle) {

    }

    /**
     * Returns the cached right value and reads it from the view only while the cache is 0, which
     * needs a live binding.
     */
    public long getMaxRange() {
        if (maxRange == 0) {
            maxRange = getBinding().videoTrimView.getMaxRange();
        }
        return maxRange;
    }

    public long getMinRange() {
        if (minRange == 0) {
            minRange = getBinding().videoTrimView.getMinRange();
        }
        return minRange;
    }

    public void setPlayer(VideoGLTextureView player) {
        this.player = player;
    }

    /**
     * Mirrors the outside play state into the view's play flag and passes false to setByUser; does
     * nothing before the binding exists.
     */
    public void setPlaying(boolean playing) {
        if (hasBinding()) {
            getBinding().videoTrimView.setPlay(playing);
            getBinding().videoTrimView.setByUser(false);
        }
    }

    /**
     * Unlike setRangeValues, this pushes the window to the view at once through onUserVisible,
     * which returns early if there is no binding.
     */
    public void setRange(long rangeStart, long rangeEnd) {
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
        onUserVisible();
    }

    public void seekTo(int progress) {
        if (hasBinding()) {
            getBinding().videoTrimView.setProgress(progress);
        }
    }

    /**
     * Only stores the values; onUserVisible later passes them to setCutLeftX and setCutRightX once
     * the view reports its size.
     */
    public void setCutPositions(int left, int right) {
        this.minRange = left;
        this.maxRange = right;
    }

    public void setRangeValues(long rangeStart, long rangeEnd) {
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
    }

    @Override
    protected void onUserVisible() {
        if (!hasBinding()) {
            return;
        }
        getBinding().videoTrimView.setTimeRange(rangeStart, rangeEnd);
        getBinding().videoTrimView.setMode(1);

        // The values are copied into locals before the fields are overwritten below, so the
        // size-ready callback still restores the old handles. For example, stored 120 and 480 are
        // captured, the fields then take the view's current values, and the callback later applies
        // 120 and 480.
        int left = (int) minRange;
        int right = (int) maxRange;
        // With both values at 0 nothing is restored and the view keeps its default handles.
        if (left != 0 || right != 0) {
            // restore the previous cut handles once the view has been measured
            getBinding().videoTrimView.setOnSizeReadyListener(new VideoTrimView.OnSizeReadyListener() {
                @Override
                public void onSizeReady() {
                    getBinding().videoTrimView.setCutLeftX(left);
                    getBinding().videoTrimView.setCutRightX(right);
                }
            });
        }

        minRange = getBinding().videoTrimView.getMinRange();
        maxRange = getBinding().videoTrimView.getMaxRange();

    }


    @Override
    protected void onViewReady(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        viewCreated = true;
        // Every callback uses player, so setPlayer must run before the user touches the view.
        getBinding().videoTrimView.setOnSeekToProgressListener(new VideoTrimView.OnSeekToProgressListener() {
            @Override
            public void onSeekProgress(long progress) {
                AppLog.logDebug("cut_seek","progress==="+progress);
                player.seekTo((int) progress);
                LogUtils.log("VideoTrimDetailsCutFragment","onSeekProgress--progress:"+progress);
            }

            @Override
            public void onLeftTimeChanged(long time) {
                minRange = time;
                player.pause();
                getBinding().videoTrimView.setPlay(false);
                AppBus.getInstance().post(new SeekLockEvent(true));
                // The left handle rewinds the player to 0 rather than to the handle time, and the
                // event flags the left side as changed.
                player.seekTo(0);
                AppBus.getInstance().post(new TrimRangeEvent(false, true, false));
                LogUtils.log("VideoTrimDetailsCutFragment","onLeftProgress--progress:"+time);
            }

            @Override
            public void onRightTimeChanged(long time) {
                maxRange = time;
                player.pause();
                getBinding().videoTrimView.setPlay(false);
                AppBus.getInstance().post(new SeekLockEvent(true));
                // The right handle seeks the player to its own time, and the event flags the right
                // side.
                player.seekTo((int) maxRange);
                AppBus.getInstance().post(new TrimRangeEvent(false, false, true));
                LogUtils.log("VideoTrimDetailsCutFragment","onRightProgress--progress:"+time);
            }

            @Override
            public void onDragStart() {
                player.pause();
                AppBus.getInstance().post(new SeekLockEvent(true));
            }

            @Override
            public void onTouchDown(long progress) {
                prePlaying = player.isPlaying();
            }

            @Override
            public void onTouchUp(long progress, boolean isDragging) {
                // Only a touch that began during playback resumes it and releases the seek lock;
                // otherwise the lock posted during the drag stays set.
                if (prePlaying) {
                    player.start();
                    getBinding().videoTrimView.setPlay(true);
                    AppBus.getInstance().post(new SeekLockEvent(false));
                }
                LogUtils.log("VideoTrimDetailsCutFragment","onProgressStopTouch:"+"prePlaying"+prePlaying);
                // Posted on every release with no side flagged, after any resume.
                AppBus.getInstance().post(new TrimRangeEvent(false, false, false));
            }

        });


        // The ViewModel is scoped to the activity, so the sibling trim fragments share one bitmap
        // flow, and collection follows the view lifecycle.
        VideoTrimDetailsViewModel videoTrimDetailsViewModel = new ViewModelProvider(mActivity).get(VideoTrimDetailsViewModel.class);
        getBinding().videoTrimView.thumbnailStrip.collectFrom(getViewLifecycleOwner(), videoTrimDetailsViewModel.getBitmapsFlow());
        onUserVisible();
    }

    @NonNull
    @Override
    public VideotrimOneFragmentLayoutBinding createBinding(LayoutInflater inflater) {
        return VideotrimOneFragmentLayoutBinding.inflate(inflater);
    }
}
