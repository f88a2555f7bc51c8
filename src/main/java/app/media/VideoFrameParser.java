/*
 * Reads basic video metadata through one cached MediaMetadataRetriever guarded by a single lock.
 * getRetriever reuses the retriever while the requested path matches the last one; otherwise it
 * releases the retriever and opens the new path. getVideoInfo extracts width, height, duration and
 * rotation under the same lock and parses them to ints. release frees the retriever, and the next
 * lookup opens a new one.
 */
package app.media;

import android.media.MediaMetadataRetriever;

import com.prisario.videoconvert.entity.MediaItem;

import util.Logger;
import util.NumberParser;

public class VideoFrameParser {
    private String currentPath;
    /**
     * Intrinsic locks are reentrant, so getVideoInfo can hold this lock while getRetriever and
     * release take it again.
     */
    private final Object lock = new Object();
    private MediaMetadataRetriever metadataRetriever;

    // Reuses the retriever while the item's path is unchanged.
    private MediaMetadataRetriever getRetriever(MediaItem mediaItem) {
        MediaMetadataRetriever mediaMetadataRetriever;
        synchronized (this.lock) {
            // A new path, or no retriever yet, forces a fresh retriever.
            if (this.metadataRetriever == null || !NumberParser.isSame(mediaItem.getPath(), this.currentPath)) {
                // The old retriever is released before it is replaced.
                release();
                try {
                    this.currentPath = mediaItem.getPath();
                    this.metadataRetriever = new MediaMetadataRetriever();
                    this.metadataRetriever.setDataSource(this.currentPath);
                } catch (Exception e) {
                    Logger.error("VideoFrameParser", e);
                } catch (OutOfMemoryError e2) {
                    Logger.error("VideoFrameParser", e2);
                }
            }
            mediaMetadataRetriever = this.metadataRetriever;
        }
        return mediaMetadataRetriever;
    }

    // Returns width, height, duration and rotation; values that could not be read are 0.
    public int[] getVideoInfo(MediaItem mediaItem) {
        String width = null;
        String height = null;
        String duration = null;
        String rotation = null;
        synchronized (this.lock) {
            MediaMetadataRetriever retriever = getRetriever(mediaItem);
            if (retriever != null) {
                try {
                    width = retriever.extractMetadata(18);
                    height = retriever.extractMetadata(19);
                    duration = retriever.extractMetadata(9);
                    rotation = retriever.extractMetadata(24);
                } catch (Exception e) {
                    Logger.error("VideoFrameParser", e);
                }
            }
        }
        // Parsing happens outside the lock because it only uses local strings.
        return new int[]{NumberParser.parseInt(width, 0), NumberParser.parseInt(height, 0), NumberParser.parseInt(duration, 0), NumberParser.parseInt(rotation, 0)};
    }

    public void release() {
        synchronized (this.lock) {
            try {
                MediaMetadataRetriever retriever = this.metadataRetriever;
                if (retriever != null) {
                    retriever.release();
                }
            } catch (Exception e) {
                Logger.error("VideoFrameParser", e);
            } finally {
                // Cleared in finally, so even a failing release leaves the field null and the next
                // lookup creates a fresh retriever.
                this.metadataRetriever = null;
            }
        }
    }
}
