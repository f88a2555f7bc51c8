/*
 * Wraps a VideoView and a progress view, both found in a container, so one object plays a path or
 * URI with a MyController overlay. MediaPlayer callbacks feed the shared prepared flag: onPrepared
 * sets it and starts playback when autoPlay is on, and onCompletion clears it. saveState records
 * the position and stops playback on a worker dispatcher. restoreState later reloads the
 * remembered source and seeks back, but it acts only once a position has been saved.
 */
package media.player;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.VideoView;

import androidx.lifecycle.LifecycleOwner;
import androidx.media3.ui.R;

import com.prisario.videoeditor.model.mediaplayer.MyController;
import com.prisario.videoeditor.utils.ActivityUtils;

import scope.AppScope;

    public class VideoPlayerHelper implements MediaPlayer.OnErrorListener,
                                       MediaPlayer.OnCompletionListener,
                                       MediaPlayer.OnPreparedListener {

        private Uri videoUri;
        private final VideoView videoView;
        /**
         * Built with the no-argument constructor, so it binds to the Looper of the thread that
         * creates this helper. saveState and onError clear every callback and message posted to
         * it.
         */
        private Handler handler = new Handler();
        private final View progressIndicator;
        private MyController mediaController;
        private boolean autoPlay;
        /**
         * -1 means no position is stored. restoreState acts only on values of 0 or more.
         */
        private int savedPosition = -1;
        /**
         * Set by onPrepared and cleared by onCompletion or resetPrepared. The setters and
         * restoreState start playback at once only while it is true.
         */
        private boolean prepared = false;

        private String videoPath;

        /**
         * containerView must hold both the surface_view and progress_indicator views. findViewById
         * returns null for a missing one, and the calls that follow would then throw.
         */
        public VideoPlayerHelper(View containerView, Context context,  String videoPath, boolean autoPlay) {
        this.videoPath = videoPath;

        videoView = containerView.findViewById(R.id.surface_view
        );
        progressIndicator = containerView.findViewById(media.moviestudio.video.maker.R.id.progress_indicator
        );
        progressIndicator.setVisibility(View.GONE);

        videoView.setOnErrorListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnPreparedListener(this);
        videoView.setOnClickListener(null);

        if (videoPath == null)
            videoView.setVideoURI(videoUri);
        else
            videoView.setVideoPath(videoPath);

        videoView.setZOrderOnTop(true);
        videoView.setZOrderMediaOverlay(true);
        mediaController = new MyController(context);

        // addOnUnhandledKeyEventListener exists only from API 28, so older devices get no back-key
        // handling here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            mediaController.addOnUnhandledKeyEventListener((controllerView, keyEvent) -> {
                    if ((keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) && (keyEvent.getAction() == KeyEvent.ACTION_UP)) {
                    mediaController.hide();
                }
                    // Returning true consumes every unhandled key event that reaches the
                    // controller, not only the back-key release that hides it.
                    return true;
            });
        }

        videoView.setMediaController(mediaController);

        // Ask the music player to pause.
        Intent i = new Intent("com.android.music.musicservicecommand");
        i.putExtra("command", "pause");
        context.sendBroadcast(i);

        if (prepared && autoPlay) {
            videoView.start();
        }
        this.autoPlay = autoPlay;
    }

    /**
     * Sets no video source and sends no music-pause broadcast. A caller must follow with
     * setVideoUri or setVideoPath before anything can play.
     */
    public VideoPlayerHelper(View containerView, Context context, boolean autoPlay) {
        videoPath = this.videoPath;

        videoView = containerView.findViewById(R.id.surface_view
        );
        progressIndicator = containerView.findViewById(media.moviestudio.video.maker.R.id.progress_indicator
        );
        progressIndicator.setVisibility(View.GONE);

        videoView.setOnErrorListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnPreparedListener(this);
        videoView.setOnClickListener(null);

        mediaController = new MyController(context);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            mediaController.addOnUnhandledKeyEventListener((controllerView, keyEvent) -> {
                if ((keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) && (keyEvent.getAction() == KeyEvent.ACTION_UP)) {
                    mediaController.hide();
                }
                return true;
            });
        }

        videoView.setMediaController(mediaController);

        if (prepared && autoPlay) {
            videoView.start();
        }
        this.autoPlay = autoPlay;
    }
        /**
         * Clears the path so that restoreState reloads this URI rather than an older path.
         * Playback starts here only if prepared is still true and autoPlay is on. Otherwise a
         * later onPrepared starts it when autoPlay is on.
         */
        public void setVideoUri(Uri uri) {
        videoPath = null;
        videoUri = uri;
        videoView.setVideoURI(uri);
        if (prepared && autoPlay)
            videoView.start();
        }

        public void setVideoPath(String path) {
        videoPath = path;
        videoUri = null;
        videoView.setVideoPath(path);
        if (prepared && autoPlay)
            videoView.start();
        }

        public MyController getMediaController() {
        return mediaController;
        }

        public int getSavedPosition() {
        return savedPosition;
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
        resetPrepared();
        }

        /**
         * Drops pending posts and hides the progress view. Returning false tells MediaPlayer the
         * error was not handled, so onCompletion then runs and resets prepared.
         */
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
        handler.removeCallbacksAndMessages(null);
        progressIndicator.setVisibility(View.GONE);
        return false;
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (autoPlay)
            videoView.start();
        }

        public void resetPrepared() {
        prepared = false;
        }

        public void release() {
        videoView.stopPlayback();
        }

        /**
         * Reads the position synchronously before handing stopPlayback to a worker dispatcher, so
         * the position is captured before the player stops. If reading it throws, the previous
         * savedPosition is kept.
         */
        public void saveState() {
        handler.removeCallbacksAndMessages(null);

        try {
            savedPosition = videoView.getCurrentPosition();
        } catch (Exception e) {
            // ignore
            e.printStackTrace();
        }

        // A LifecycleOwner context goes to launchWithLifecycle. Any other context falls back to
        // launching in AppScope. Both run on the worker dispatcher.
        if (videoView.getContext() instanceof LifecycleOwner) {
            ActivityUtils.INSTANCE.launchWithLifecycle((LifecycleOwner) videoView.getContext(),
                    ActivityUtils.WorkDispatchers.INSTANCE.worker(), this::stopPlaybackDeferred);
        } else {
            ActivityUtils.INSTANCE.launch(AppScope.INSTANCE, ActivityUtils.WorkDispatchers.INSTANCE.worker(), this::stopPlaybackDelayed);
        }
        }

        private void stopPlaybackDeferred() {
        videoView.stopPlayback();
        }

        private void stopPlaybackDelayed() {
        videoView.stopPlayback();
        }

        /**
         * Prefers the path over the URI when reloading, then seeks. It starts playback right away
         * only if prepared is still true; otherwise onPrepared starts it when autoPlay is on.
         */
        public void restoreState() {
        if (savedPosition >= 0) {
            if (videoPath != null)
                videoView.setVideoPath(videoPath);
            else
                videoView.setVideoURI(videoUri);
            videoView.seekTo(savedPosition);
            if (prepared)
                videoView.start();
        }
        }

        public void pausePlayback() {
        if (videoView.isPlaying())
            videoView.pause();
        }

        public void stop() {
        videoView.stopPlayback();
        }

        public void seekToStart() {
        videoView.seekTo(0);
        }

        public void resumePlayback() {
        if (!videoView.isPlaying())
            videoView.start();
        }

        public void setSavedPosition(int savedPosition) {
        this.savedPosition = savedPosition;
        }

        /**
         * Reposts itself every 250 ms until the video is playing, then hides the progress view and
         * stops reposting.
         */
        private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (videoView.isPlaying()) {
                progressIndicator.setVisibility(View.GONE);
            } else {
                handler.postDelayed(progressRunnable, 250);
            }
        }
        };
    }
