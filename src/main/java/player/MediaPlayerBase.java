/*
 * Plays one media item on a Surface through one platform MediaPlayer at a time. Its listener
 * callbacks are turned into handler messages, which ProgressDispatcher passes to the registered
 * MediaProgressCallbacks. prepareMediaItem replaces any earlier player. Once preparation finishes
 * asynchronously, prepared is set, the duration is recorded and the stored volume and speed are
 * applied; until then start, pause and seekTo do nothing and position reads return 0. Surface,
 * volume and speed can be set at any time and reach each new player. releaseAll ends the object's
 * use.
 */
package player;

import android.media.MediaPlayer;
import android.os.Build;
import android.view.Surface;

import com.prisario.videoconvert.entity.MediaItem;
import com.prisario.videoeditor.Event.AppBus;

import events.VideoSizeEvent;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The convert screens' player (FragmentPlay through PlayerManager): one media item on a surface,
 * over the platform MediaPlayer. Its callbacks get the dispatcher's messages: 1 playing state (true
 * starts the position checks of {@link #onStop()}), 2 a position check, 3 completion, 4 an error
 * (the item can't be played).
 */
public abstract class MediaPlayerBase extends ProgressDispatcher<MediaProgressCallback>
        implements IMediaPlayer.OnSeekCompleteListener {
    /** Length in ms of the volume ramp at the head (videoWidth) and at the tail (videoHeight) of the
     * played part; 0 plays at full volume. */
    protected int videoWidth;
    protected int videoHeight;
    /**
     * Left and right volume given to every player made here; 1 is full volume.
     */
    protected float volume = 1f;
    /** Duration of the prepared item, in ms. */
    protected long position;
    /** Base interval of the position checks, in ms. */
    protected int delayMs = 200;
    /**
     * Last requested speed. It is kept because setPlaybackSpeed only reaches a prepared player, so
     * the prepared listener applies it later.
     */
    protected float playbackSpeed = 1f;

    /**
     * Null before the first prepareMediaItem and after releasePlayer.
     */
    private MediaPlayer player;
    private Surface surface;
    /**
     * True only from the prepared callback until the next stop or release; every call that needs a
     * prepared player checks it first.
     */
    private boolean prepared;
    /**
     * Chosen for each item; on API 26 and later it picks SEEK_CLOSEST over SEEK_PREVIOUS_SYNC.
     */
    private boolean accurateSeek;

    /**
     * The surface is kept for the next player, and a live player switches to it at once.
     */
    public void setSurface(Surface surface) {
        this.surface = surface;
        if (player != null) {
            player.setSurface(surface);
        }
    }

    /**
     * Loads the item; once prepared, onPrepared runs and playback starts if play is set. A file
     * that can't be played reports message 4.
     */
    public void prepareMediaItem(MediaItem item, boolean play, Runnable onPrepared, boolean accurateSeek) {
        this.accurateSeek = accurateSeek;
        // Releasing first keeps at most one platform player alive, and it leaves prepared false
        // until the new player calls back.
        releasePlayer();
        player = new MediaPlayer();
        player.setSurface(surface);
        player.setOnPreparedListener(mp -> {
            prepared = true;
            // The duration is stored in position, which both getDuration and getTotalCount report.
            position = mp.getDuration();
            mp.setVolume(volume, volume);
            // A speed chosen while the item was still unprepared could not reach the player then,
            // so it is applied here.
            if (playbackSpeed != 1f) {
                setPlaybackSpeed(playbackSpeed);
            }
            // onPrepared runs before start, so the caller can seek or set up state before playback
            // begins.
            if (onPrepared != null) {
                onPrepared.run();
            }
            if (play) {
                start();
            }
        });
        // Size changes go out on the app bus rather than through the dispatcher.
        player.setOnVideoSizeChangedListener((mp, width, height) ->
                AppBus.getInstance().post(new VideoSizeEvent(width, height)));
        player.setOnSeekCompleteListener(mp -> onSeekComplete(null));
        player.setOnCompletionListener(mp -> send(3, 0, null));
        player.setOnErrorListener((mp, what, extra) -> {
            // Returning true marks the error as handled, so MediaPlayer does not call the
            // completion listener afterwards.
            send(4, what, null);
            return true;
        });
        try {
            player.setDataSource(item.getPath());
            player.prepareAsync();
        } catch (Exception e) {
            // An arg of -1 marks a failure raised here, by setDataSource or prepareAsync, rather
            // than one reported by the player.
            send(4, -1, null);
        }
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isPlaying() {
        // Checking prepared first means an unprepared or released player is never queried.
        return prepared && player.isPlaying();
    }

    /**
     * Returns the duration read at preparation: 0 before any item is prepared, and the last item's
     * value after stop or release, because position is never reset.
     */
    public int getDuration() {
        return (int) position;
    }

    public int getPlaybackPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public void play() {
        start();
    }

    public void start() {
        // Message 1 with true starts the position checks; a call before preparation does nothing.
        if (prepared) {
            player.start();
            send(1, 0, true);
        }
    }

    public void pause() {
        if (prepared) {
            player.pause();
            // Pending checks are dropped before message 1 with false is sent, so no check runs
            // after the pause.
            if (handler != null) {
                handler.removeMessages(2);
            }
            send(1, 0, false);
        }
    }

    /**
     * A stopped MediaPlayer must be prepared again, so prepared goes false and start and seekTo do
     * nothing until the next prepareMediaItem; no message 1 is sent.
     */
    public void stop() {
        if (prepared) {
            player.stop();
            prepared = false;
        }
        if (handler != null) {
            handler.removeMessages(2);
        }
    }

    public void seekTo(int position) {
        if (prepared) {
            // The seek call that takes a mode exists only from API 26; older versions use the
            // platform's default seek.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                player.seekTo(position, accurateSeek ? MediaPlayer.SEEK_CLOSEST : MediaPlayer.SEEK_PREVIOUS_SYNC);
            } else {
                player.seekTo(position);
            }
        }
    }

    public void setPlaybackSpeed(float speed) {
        playbackSpeed = speed;
        // Below API 23 the speed is only stored.
        if (prepared && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // setPlaybackParams can start a paused player, so the state is read first and a player
            // that was not playing is paused again.
            boolean playing = player.isPlaying();
            player.setPlaybackParams(player.getPlaybackParams().setSpeed(speed));
            if (!playing) {
                player.pause();
            }
        }
    }

    public void setVolume(float volume) {
        this.volume = volume;
        // Applied to the current player even before preparation, and the prepared listener applies
        // it again.
        if (player != null) {
            player.setVolume(volume, volume);
        }
    }

    /** Stops the checks, releases the platform player and drops the callbacks. */
    public void releaseAll() {
        releaseHandler();
        releasePlayer();
        callbacks.clear();
    }

    @Override
    public int getTotalCount() {
        return (int) position;
    }

    /** The checks found the position past the end: playback stops there. */
    @Override
    public void onComplete() {
        pause();
    }

    private void releasePlayer() {
        // prepared is cleared even when there is no player, so the queries report the unprepared
        // state.
        prepared = false;
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private void send(int what, int arg, Object obj) {
        // With no handler the message is dropped, and nothing is queued for later.
        if (handler != null) {
            handler.obtainMessage(what, arg, 0, obj).sendToTarget();
        }
    }
}
