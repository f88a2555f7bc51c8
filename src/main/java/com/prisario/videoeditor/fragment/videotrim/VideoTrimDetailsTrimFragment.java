/*
 * Drives a VideoTrimView in mode 0 for keeping one span of a video between two handles.
 * setTrimBounds stores handle positions and the duration before the view exists. onViewReady wires
 * the listener and feeds the thumbnail strip, then setupTrimView sets the window from 0 to the
 * duration and applies the stored handles once the view is measured. Handle moves pause the player
 * and post SeekLockEvent; the right handle also posts TrimFinishEvent, and scrubbing seeks the
 * player only inside the kept span. Hiding the page resets the view, and showing it calls onFinish
 * on the host activity as a MediaPreviewView.PlaybackEngine.
 */
package com.prisario.videoeditor.fragment.videotrim;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.prisario.mediasdk.view.MediaPreviewView;
import com.prisario.mediasdk.view.VideoGLTextureView;
import com.prisario.videoeditor.Event.AppBus;
import com.prisario.videoeditor.Event.TrimFinishEvent;
import com.prisario.videoeditor.Event.SeekLockEvent;
import com.prisario.videoeditor.base.ViewBindingFragment;
import com.prisario.videoeditor.databinding.VideotrimOneFragmentLayoutBinding;
import com.prisario.videoeditor.utils.AppLog;
import com.prisario.videoeditor.view.VideoTrimView;
import com.prisario.videoeditor.viewmodel.VideoTrimDetailsViewModel;

import java.util.ArrayList;
import java.util.List;

public class VideoTrimDetailsTrimFragment extends ViewBindingFragment<VideotrimOneFragmentLayoutBinding> {
    List<Bitmap> frameBitmaps = new ArrayList<>();


    private VideoGLTextureView player;

    private long minRange;
    private long maxRange;
    /**
     * Handle positions and duration set by setTrimBounds or setTrimPositions, which applyRange
     * applies again after the view is measured.
     */
    private int curLeftX,curRightX,duration;
    private boolean viewCreated = false;
    private boolean prePlaying;

    @Override
    protected void handleArguments(Bundle bundle) {

    }

    @NonNull
    @Override
    public VideotrimOneFragmentLayoutBinding createBinding(@NonNull LayoutInflater inflater) {
        return VideotrimOneFragmentLayoutBinding.inflate(inflater);
    }

    @Override
    protected void onUserVisible() {
        if (!hasBinding()) {
            return;
        }
        maxRange = getBinding().videoTrimView.getMaxRange();
    }


    public long getMaxRange() {
        // Refreshes the cached right time from the view whenever the view exists and falls back to
        // the cache otherwise; getBinding() itself must still be live.
        return getBinding().videoTrimView ==null ? maxRange : (maxRange = getBinding().videoTrimView.getMaxRange());
    }

    public long getMinRange() {
        return getBinding().videoTrimView ==null ? minRange : (minRange = getBinding().videoTrimView.getMinRange());
    }


    /**
     * Before setTrimBounds is called the duration is 0, which gives a window from 0 to 0. The
     * handles are applied in the size-ready callback rather than here, so they are placed after
     * the view has been measured.
     */
    private void setupTrimView() {
        getBinding().videoTrimView.setTimeRange(0L, duration);
        getBinding().videoTrimView.setMode(0);

        getBinding().videoTrimView.setOnSizeReadyListener(this::applyRange);
    }
    public void setTrimBounds(int curLeftX, int curRightX, int videoDurationMs) {
        this.curLeftX = curLeftX;
        this.curRightX = curRightX;
        this.duration = videoDurationMs;

    }

    /**
     * Resets only the view; the player is left as it is.
     */
    public void pausePreview() {
        if(hasBinding()) {
            getBinding().videoTrimView.reset();
        }
    }


    private void applyRange() {
        setTrimPositions(curLeftX,curRightX);
    }

    public void setPlayer(VideoGLTextureView player) {
        this.player = player;
    }

    /**
     * Mirrors the outside play state into the view's play flag and passes false to setByUser.
     */
    public void setPlaying(boolean playing) {
        if (hasBinding()) {
            getBinding().videoTrimView.setPlay(playing);
            getBinding().videoTrimView.setByUser(false);
        }
    }

    /**
     * This needs a live getBinding().reset comes first so it cannot clear the handles set afterwards;
     * progress then moves to the left handle.
     */
    public void setTrimPositions(int left, int right) {
        this.curLeftX = left;
        this.curRightX = right;
        getBinding().videoTrimView.reset();
        getBinding().videoTrimView.setCurLeftX(left);
        getBinding().videoTrimView.setCurRightX(right);
        getBinding().videoTrimView.setProgress(left);
        getBinding().videoTrimView.setPlay(false);
    }

    public void seekTo(int progress) {
        if (hasBinding()) {
            getBinding().videoTrimView.setProgress(progress);
        }
    }


    @Override
    protected void onViewReady(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        viewCreated = true;
        getBinding().videoTrimView.setOnSeekToProgressListener(new VideoTrimView.OnSeekToProgressListener() {
            @Override
            public void onSeekProgress(long progress) {
                // Scrubbing outside the kept span leaves the player alone. For example, with
                // handles at 2000 and 8000, progress 9000 is dropped while 5000 seeks; each check
                // also reads the bounds from the view again.
                if (progress >= getMinRange() && progress <= getMaxRange()) {
                    player.seekTo((int) progress);
                }
                AppLog.logInfo("test","onSeekProgress:"+progress);
            }

            @Override
            public void onLeftTimeChanged(long time) {
                // The view's play flag and the player are each stopped only if running, before the
                // player jumps to the new start.
                if(getBinding().videoTrimView.getPlay()){
                    getBinding().videoTrimView.setPlay(false);
                }
                minRange = time;
                if(player.isPlaying()){
                    player.pause();
                }
                player.seekTo((int) minRange);
                AppLog.logInfo("test","onLeftProgress:"+time);
                AppBus.getInstance().post(new SeekLockEvent(true));
            }

            @Override
            public void onRightTimeChanged(long time) {
                maxRange = time;
                if(getBinding().videoTrimView.getPlay()){
                    getBinding().videoTrimView.setPlay(false);
                }
                if(player.isPlaying()){
                    player.pause();
                }
                player.seekTo((int) maxRange);
                AppBus.getInstance().post(new SeekLockEvent(true));
                // Only the right handle posts TrimFinishEvent; the left handle posts just the seek
                // lock.
                AppBus.getInstance().post(new TrimFinishEvent(true));
                AppLog.logInfo("test","onRightProgress:"+time);
            }

            @Override
            public void onDragStart() {
                if(player.isPlaying()){
                    player.pause();
                }
                AppBus.getInstance().post(new SeekLockEvent(true));
                AppLog.logInfo("test","onProgressTouch:");
            }

            @Override
            public void onTouchDown(long progress) {
                // Read when the touch begins, before a drag pauses the player, so the release can
                // tell whether to resume.
                prePlaying = player.isPlaying();
            }

            @Override
            public void onTouchUp(long progress, boolean isDragging) {
                // Without earlier playback, the seek lock posted during the drag is left in place.
                if (prePlaying) {
                    player.start();
                    getBinding().videoTrimView.setPlay(true);
                    AppBus.getInstance().post(new SeekLockEvent(false));
                }
            }
        });



        VideoTrimDetailsViewModel videoTrimDetailsViewModel = new ViewModelProvider(mActivity).get(VideoTrimDetailsViewModel.class);
        getBinding().videoTrimView.thumbnailStrip.collectFrom(getViewLifecycleOwner(), videoTrimDetailsViewModel.getBitmapsFlow());
        // onUserVisible reads maxRange from the view before setupTrimView sets the window and
        // registers the handle restore.
        onUserVisible();
        setupTrimView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        //切换页面时，停止播放
        if (!isVisibleToUser&&viewCreated) {
            // Hiding resets the view only after onViewReady has run, so a hint that arrives before
            // the view exists is ignored.
            pausePreview();
        }else if(isVisibleToUser){
            // The cast throws ClassCastException if the host activity does not implement
            // PlaybackEngine; a null activity skips the call.
            MediaPreviewView.PlaybackEngine playbackRequestListener = (MediaPreviewView.PlaybackEngine) getActivity();
            if (null != playbackRequestListener) {
                playbackRequestListener.onFinish();
            }
        }
    }



}
