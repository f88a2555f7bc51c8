/*
 * Reads video properties with MediaMetadataRetriever or MediaExtractor and never throws: missing,
 * unparsable or unreadable values become 0. getWidthHeight and getRotation each open the file
 * again through getVideoMeta, so a caller needing several fields should call getVideoMeta once.
 * The two frame-rate methods read different sources and may disagree.
 */
package com.prisario.mediasdk.common.utils;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;

/** Reads a video file's size, rotation and frame rate from its metadata; 0 for what is unknown. */
public class MediaMetaUtils {

    /** {width, height, rotation in degrees} of the video as stored (before rotation). */
    public static int[] getVideoMeta(String path) {
        int[] meta = new int[3];
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // Width and height are as stored; a rotation of 90 or 270 means the displayed picture
            // has them swapped.
            meta[0] = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            meta[1] = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            meta[2] = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        } catch (RuntimeException e) {
            LogUtils.e("MediaMetaUtils", "getVideoMeta " + path + ": " + e);
        } finally {
            release(retriever);
        }
        return meta;
    }

    /** {width, height} of the video as stored. */
    public static int[] getWidthHeight(String path) {
        int[] meta = getVideoMeta(path);
        return new int[]{meta[0], meta[1]};
    }

    public static int getRotation(String path) {
        return getVideoMeta(path)[2];
    }

    /** Frames per second from the metadata (frame count over duration). */
    public static int getFrameRate(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // Example: 300 frames over 10 000 ms gives round(30.0) = 30; a missing frame count or
            // duration gives 0.
            int frames = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT));
            int duration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            return duration > 0 ? Math.round(frames * 1000f / duration) : 0;
        } catch (RuntimeException e) {
            // Any runtime failure gives 0, the same as an unknown rate.
            return 0;
        } finally {
            release(retriever);
        }
    }

    /** Frames per second from the video track's format. */
    public static int getFrameRateByExtractor(String path) {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                // Only the first video track that declares a rate counts; a file without one gives
                // 0.
                if (mime != null && mime.startsWith("video/") && format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                    return format.getInteger(MediaFormat.KEY_FRAME_RATE);
                }
            }
        } catch (Exception e) {
            LogUtils.e("MediaMetaUtils", "getFrameRateByExtractor " + path + ": " + e);
        } finally {
            extractor.release();
        }
        return 0;
    }

    private static int parse(String value) {
        try {
            // Null, blank or non-numeric metadata parses as 0; surrounding spaces are trimmed
            // first.
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void release(MediaMetadataRetriever retriever) {
        // Newer platform versions declare that release throws a checked exception, so every
        // exception is dropped to keep the finally blocks from failing.
        try {
            retriever.release();
        } catch (Exception ignored) {
        }
    }
}
