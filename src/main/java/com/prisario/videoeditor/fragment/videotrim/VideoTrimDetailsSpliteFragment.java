/*
 * Drives a VideoTrimView in mode 2 for splitting a video at one point, using only the left handle.
 * setHost supplies both the player and the VideoTrimDetailsActivity. This fragment shows and hides
 * that activity's play button directly instead of posting bus events. setRangeValues supplies the
 * window, and onUserVisible pushes it to the view; onViewReady calls it after wiring the listener
 * and the shared thumbnail flow.
 */
package com.prisario.videoeditor.fragment.videotrim;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.prisario.mediasdk.view.VideoGLTextureView;
import com.prisario.videoeditor.activity.videotrim.VideoTrimDetailsActivity;
import com.prisario.videoeditor.base.ViewBindingFragment;
import com.prisario.videoeditor.databinding.VideotrimOneFragmentLayoutBinding;
import com.prisario.videoeditor.utils.AppLog;
import com.prisario.videoeditor.view.VideoTrimView;
import com.prisario.videoeditor.viewmodel.VideoTrimDetailsViewModel;

import java.util.ArrayList;
import java.util.List;

public class VideoTrimDetailsSpliteFragment extends ViewBindingFragment<VideotrimOneFragmentLayoutBinding> {
    List<Bitmap> frameBitmaps = new ArrayList<>();


    private VideoGLTextureView player;
    private VideoTrimDetailsActivity activity2;

    private long minRange;
    private long rangeStart, rangeEnd;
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

    /**
     * Reads from the view only while the cached split time is 0, so a split at time 0 is read
     * again on every call.
     */
    public long getMinRange() {
        if (minRange == 0) {
            minRange = getBinding().videoTrimView.getMinRange();
        }
        return minRange;
    }




    /**
     * Must run before any touch, since the callbacks use both player and activity2.
     */
    public void setHost(VideoTrimDetailsActivity videoTrimDetailsActivity, VideoGLTextureView player2) {
        this.player = player2;
        this.activity2 = videoTrimDetailsActivity;
    }

    public void setPlaying(boolean playing) {
        if (hasBinding()) {
            getBinding().videoTrimView.setPlay(playing);
            getBinding().videoTrimView.setByUser(false);
        }
    }

    public void seekTo(int progress) {
        if (hasBinding()) {
            getBinding().videoTrimView.setProgress(progress);
        }
    }

    /**
     * Only stores the window; it reaches the view on the next onUserVisible.
     */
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
        getBinding().videoTrimView.setMode(2);
        // Syncs the split time with the view again after the new window and mode are applied.
        minRange = getBinding().videoTrimView.getMinRange();
    }






    @Override
    protected void onViewReady(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        viewCreated = true;
        getBinding().videoTrimView.setOnSeekToProgressListener(new VideoTrimView.OnSeekToProgressListener() {
            @Override
            public void onSeekProgress(long progress) {
                player.seekTo((int) progress);
            }

            @Override
            public void onLeftTimeChanged(long time) {
                // The left handle is the split point: playback stops, the host shows its play
                // button and the player jumps to the split time.
                minRange = time;

                player.pause();
                activity2.setPlayButtonVisible(true);
                player.seekTo((int) time);
                getBinding().videoTrimView.setPlay(false);
                AppLog.logDebug("onLeftProgress---", "progress===" + time);
            }

            // Mode 2 shows no right handle here, so changes to it are ignored.
            @Override
            public void onRightTimeChanged(long time) {

            }

            @Override
            public void onDragStart() {
                player.pause();
                activity2.setPlayButtonVisible(true);
            }

            @Override
            public void onTouchDown(long progress) {
                // Saved so that releasing the touch resumes only playback that was running when
                // the touch began.
                prePlaying = player.isPlaying();
            }

            @Override
            public void onTouchUp(long progress, boolean isDragging) {
                // On resume the host's play button is hidden again, matching the view's play flag.
                if (prePlaying) {
                    player.start();
                    getBinding().videoTrimView.setPlay(true);
                    activity2.setPlayButtonVisible(false);
                }
            }
        });



        // Shares the activity-scoped thumbnail flow with the other trim fragments.
        VideoTrimDetailsViewModel videoTrimDetailsViewModel = new ViewModelProvider(mActivity).get(VideoTrimDetailsViewModel.class);
        getBinding().videoTrimView.thumbnailStrip.collectFrom(getViewLifecycleOwner(), videoTrimDetailsViewModel.getBitmapsFlow());
        onUserVisible();
    }
}
