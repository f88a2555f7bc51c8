/*
 * Process-wide holder for one TexturePlayer that UI code drives without keeping the player itself.
 * Listeners are stored in a list so they can be attached to whichever player setPlayer installs,
 * and bindListener removes them on ON_DESTROY. play, pause, seekTo, seekAndPlay and setVolume
 * queue work on the ExecutorHolder executor and read the player when it runs, while setProgress,
 * setZoom and setSpeed act at once on the caller's thread. setMediaItem prepares an item, and once
 * it is ready notifyListeners reports it on the main thread.
 */
package app.player.control;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.prisario.videoconvert.entity.MediaItem;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import player.seek.TexturePlayer;
import player.MediaProgressCallback;
import ro.Scheduler;
import executor.ExecutorHolder;

public class PlayerManager {
  private volatile TexturePlayer player;
  private MediaItem mediaItem;
  private static volatile PlayerManager instance;
  private PlayerEventListener dimensionListener;

  public static PlayerManager getInstance() {
    if (instance == null) {
      synchronized (PlayerManager.class) {
        if (instance == null) {
          instance = new PlayerManager();
        }
      }
    }
    return instance;
  }

  /**
   * Plain ArrayList without locking; a listener added twice is stored twice, and each
   * removeListener call drops one copy.
   */
  List<MediaProgressCallback> listeners = new ArrayList<>();

  private PlayerManager() {}

  public void bindListener(Lifecycle lifecycle, MediaProgressCallback listener) {
    listeners.add(listener);
    if (player != null) {
      player.addCallback(listener);
    }
    lifecycle.addObserver(
        (LifecycleEventObserver) (source, event) -> onLifecycleEvent(listener, source, event));
  }

  private void onLifecycleEvent(
      MediaProgressCallback listener, LifecycleOwner source, Lifecycle.Event event) {
    if (event == Lifecycle.Event.ON_DESTROY) {
      removeListener(listener);
    }
  }

  public void addListener(MediaProgressCallback listener) {
    listeners.add(listener);
    if (player != null) {
      player.addCallback(listener);
    }
  }

  public TexturePlayer getPlayer() {
    return player;
  }

  public boolean isPlaying() {
    return player != null && player.isPlaying();
  }

  /**
   * Off the main thread it reposts itself through Scheduler and checks again when it runs;
   * listeners receive the current mediaItem, which is null after detachView.
   */
  public void notifyListeners() {
    if (ExecutorHolder.isMainThread()) {
      for (MediaProgressCallback listener : listeners) {
        listener.onItemSelected(mediaItem);
      }
    } else {
      Scheduler.getInstance().post(this::notifyListeners);
    }
  }

  public void play() {
    ExecutorHolder.getInstance()
        .execute(
            new Runnable() {
              @Override
              public void run() {
                if (player != null) player.play();
              }
            });
  }

  public void pause() {
    ExecutorHolder.getInstance()
        .execute(
            new Runnable() {
              @Override
              public void run() {
                // toggle is only called while playing, so pause never starts playback.
                if (player != null && player.isPlaying()) player.toggle();
              }
            });
  }

  public void release() {
    // The player is captured now; after releaseAll the field is cleared only if it still points at
    // that player, so a player installed meanwhile by setPlayer survives.
    final TexturePlayer toRelease = player;
    ExecutorHolder.getInstance()
        .execute(
            new Runnable() {
              @Override
              public void run() {
                if (toRelease != null) {
                  toRelease.releaseAll();
                  synchronized (PlayerManager.this) {
                    if (player == toRelease) player = null;
                  }
                }
              }
            });
  }

  public void removeListener(MediaProgressCallback listener) {
    listeners.remove(listener);
    if (player != null) {
      player.removeCallback(listener);
    }
  }

  /** The screen's view goes: its media item is forgotten, so no late callback carries it. */
  public void detachView() {
    this.mediaItem = null;
  }

  public void reset() {
    this.dimensionListener = null;
    // The next getInstance builds a fresh manager; holders of this one keep its player and
    // listeners.
    instance = null;
  }

  public void seekTo(final int position) {
    ExecutorHolder.getInstance()
        .execute(
            new Runnable() {
              @Override
              public void run() {
                if (player != null) player.seekTo(position);
              }
            });
  }

  public void seekAndPlay(final int position) {
    ExecutorHolder.getInstance()
        .execute(
            new Runnable() {
              @Override
              public void run() {
                // Queues seekTo and play as two further executor tasks rather than calling the
                // player directly.
                seekTo(position);
                play();
              }
            });
  }

  public void setMediaItem(final MediaItem item, boolean play, final boolean playNow) {
    this.mediaItem = item;
    // Without a player the item is only stored, and nothing is prepared or notified.
    if (player != null) {
      player.prepareMediaItem(
          item,
          play,
          new Runnable() {
            @Override
            public void run() {
              // Runs once the player has prepared the item: a positive duration that differs from
              // the item's overwrites it, e.g. item 11000 with player 12000 gives 12000, while 0
              // or a negative value leaves it unchanged.
              int duration = player.getDuration();
              if (duration > 0 && duration != item.getDuration()) {
                item.setDuration(duration);
              }
              notifyListeners();
            }
          },
          playNow);
    }
  }

  public void setProgress(int progress) {
    if (player != null) {
      // setProgress moves the player's range start and setZoom moves its range end, and each then
      // reports the player's mode and the new value to dimensionListener.
      player.setRangeStart(progress);
      if (dimensionListener != null) {
        dimensionListener.onPositionChanged(player.getMode(), progress);
      }
    }
  }

  public void setDimensionListener(PlayerEventListener listener) {
    this.dimensionListener = listener;
  }

  public void setPlayer(TexturePlayer player) {
    synchronized (this) {
      this.player = player;
    }
    // Each stored listener is attached to the new player, so listeners added before any player
    // existed still get callbacks.
    if (player != null && listeners != null) {
      listeners.forEach(
          new Consumer<MediaProgressCallback>() {
            @Override
            public void accept(MediaProgressCallback listener) {
              addToPlayer(listener);
            }
          });
    }
  }

  private void addToPlayer(MediaProgressCallback listener) {
    player.addCallback(listener);
  }

  public void setZoom(int zoom) {
    if (player != null) {
      player.setRangeEnd(zoom);
      if (dimensionListener != null) {
        dimensionListener.onSizeChanged(player.getMode(), zoom);
      }
    }
  }

  public void setSpeed(float speed) {
    if (player != null) player.setPlaybackSpeed(speed);
  }

  public void setVolume(final float volume) {
    ExecutorHolder.getInstance()
        .execute(
            new Runnable() {
              @Override
              public void run() {
                if (player != null) {
                  player.setVolume(volume);
                }
              }
            });
  }

  public interface PlayerEventListener {

    void onPositionChanged(int mode, int position);

    void onSizeChanged(int mode, int size);
  }
}
