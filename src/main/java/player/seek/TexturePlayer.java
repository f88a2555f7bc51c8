/*
 * Media player that confines playback by a range from rangeStart to rangeEnd. Modes 1 and 3 keep
 * playback inside the range, returning to the start and pausing when the end is passed, while mode
 * 2 skips over the range. onStop() checks the position, jumps when needed and reposts itself
 * through the handler. Each position read while playing also applies a volume fade whose in and
 * out lengths are the inherited videoWidth and videoHeight.
 */
package player.seek;

import android.os.Handler;

import app.media.SizeStepCalculator;
import player.MediaPlayerBase;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class TexturePlayer extends MediaPlayerBase {
    private boolean armed = true;
    /**
     * Mode 2: set after a jump past the range and cleared by the next seekTo, so positions still
     * reported inside the range count as rangeEnd.
     */
    private boolean seeking = false;
    private int mode = 1;
    private int rangeEnd;
    private int rangeStart;
    /**
     * Modes 1 and 3: after a jump back, the next check that finds the position past rangeEnd only
     * re-arms this flag instead of jumping.
     */
    private boolean spread = true;

    private int stepFor(int size) {
        return SizeStepCalculator.getStep(size);
    }

    // Scales the volume at the head and tail of the played part of the media
    private void applyFade(int position) {
        int mode = this.mode;
        if (mode == 1 || mode == 3) {
            int range = this.rangeEnd - this.rangeStart;
            if (this.videoWidth > 0 || this.videoHeight > 0) {
                int head = this.videoWidth;
                int tail = this.videoHeight;
                // If fade-in plus fade-out exceed the range, both are scaled to fit; e.g. head
                // 3000, tail 1000 and range 2000 give 1500 and 500.
                if (head + tail >= range) {
                    head = (int) ((head * 1.0d) / (head + tail) * range);
                    tail = range - head;
                }
                int start = this.rangeStart;
                int relative = position - start;
                int tailStart = range - tail;
                // Volume falls linearly over the last tail ms and rises over the first head ms,
                // and is 1 elsewhere; e.g. tail 500, range 2000 and relative 1750 give 0.5.
                setVolume(tail > 0 && relative >= tailStart ? 1.0f - (float) ((relative - tailStart) * 1.0d / tail) : head > 0 && relative >= 0 && relative < head ? (float) ((relative * 1.0d) / head) : 1.0f);
            }
        } else if (mode == 2 && (this.videoWidth > 0 || this.videoHeight > 0)) {
            // Mode 2 fades over the played timeline, which is the duration minus the skipped
            // width; positions after rangeStart are shifted back by that width.
            int range = getDuration() - (this.rangeEnd - this.rangeStart);
            int head = this.videoWidth;
            int tail = this.videoHeight;
            if (head + tail >= range) {
                head = (int) ((head * 1.0d) / (head + tail) * range);
                tail = range - head;
            }
            int end = this.rangeEnd;
            int start = this.rangeStart;
            if (position >= start) {
                position -= end - start;
            }
            int tailStart = range - tail;
            setVolume(tail > 0 && position >= tailStart ? 1.0f - (float) ((position - tailStart) * 1.0d / tail) : head > 0 && position >= 0 && position < head ? (float) ((position * 1.0d) / head) : 1.0f);
        }
    }

    @Override
    public void onSeekComplete(IMediaPlayer iMediaPlayer) {
    }

    @Override
    public void seekTo(int position) {
        this.seeking = false;
        super.seekTo(position);
    }

    @Override
    public void setPlaybackSpeed(float speed) {
        // Negative speeds fall back to 1.0.
        super.setPlaybackSpeed(speed < 0.0f ? 1.0f : speed);
    }

    @Override
    public void setVolume(float volume) {
        this.volume = volume;
        super.setVolume(volume);
    }

    @Override
    public void start() {
        super.start();
    }

    public int getMode() {
        return this.mode;
    }

    public void toggle() {
        if (isPlaying()) {
            super.pause();
        } else {
            start();
        }
    }

    public void setRangeStart(int rangeStart) {
        this.rangeStart = rangeStart;
    }

    public void setRangeEnd(int rangeEnd) {
        this.rangeEnd = rangeEnd;
    }

    // Keeps playback inside (modes 1 and 3) or outside (mode 2) the range and schedules the next check
    @Override
    protected void onStop() {
        if (isPrepared() && this.handler != null) {
            int playbackPosition = getPlaybackPosition();
            // A range from 0 to the inherited position field means the whole media, so modes 1 and
            // 3 do no jumping and the plain delay is used; otherwise the delay is a step derived
            // from the range width.
            boolean fullRange = this.rangeStart == 0 && this.rangeEnd == this.position;
            int delay = fullRange ? this.delayMs : stepFor(this.rangeEnd - this.rangeStart);
            int mode = this.mode;
            if (mode != 1 && mode != 3) {
                if (mode == 2) {
                    if (playbackPosition > this.rangeStart && playbackPosition < this.rangeEnd) {
                        if (this.armed) {
                            seekTo(this.rangeEnd);
                            this.seeking = true;
                            this.armed = false;
                        }
                        playbackPosition = this.rangeEnd;
                    } else if (this.seeking && playbackPosition < this.rangeEnd) {
                        playbackPosition = this.rangeEnd;
                    }
                    if (playbackPosition > this.rangeEnd) {
                        this.armed = true;
                    }
                }
            } else if (!fullRange && playbackPosition > this.rangeEnd) {
                if (this.spread) {
                    seekTo(this.rangeStart);
                    if (playbackPosition >= this.rangeEnd) {
                        pause();
                    }
                    this.spread = false;
                    playbackPosition = this.rangeStart;
                } else {
                    this.spread = true;
                }
            }
            Handler handler = this.handler;
            // Dividing by playback speed keeps the checks evenly spaced in media time; e.g. 200 ms
            // at speed 2 waits 100 ms.
            handler.sendMessageDelayed(handler.obtainMessage(2, getDuration(), playbackPosition), (long) (delay / this.playbackSpeed));
        }
    }

    @Override
    public int getPlaybackPosition() {
        int playbackPosition = super.getPlaybackPosition();
        if (isPlaying()) {
            // A rangeEnd of 0 counts as unset and defaults to the inherited position field.
            if (this.rangeEnd == 0) {
                this.rangeEnd = (int) this.position;
            }
            applyFade(playbackPosition);
        }
        return playbackPosition;
    }
}
