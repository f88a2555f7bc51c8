// Stand-in for ijkplayer's player interface (tv.danmaku.ijk), which no registry here serves: only
// the seek-complete callback type the app's players implement.
package tv.danmaku.ijk.media.player;

/**
 * Unlike ijkplayer's, this interface declares no playback methods such as start or seekTo.
 */
public interface IMediaPlayer {

    interface OnSeekCompleteListener {
        void onSeekComplete(IMediaPlayer mp);
    }
}
