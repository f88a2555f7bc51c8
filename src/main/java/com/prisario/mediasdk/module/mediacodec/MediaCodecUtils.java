/*
 * Probes a video file with MediaExtractor and asks the device's regular codec list for a decoder
 * that accepts its video track format.
 */
package com.prisario.mediasdk.module.mediacodec;

import android.media.MediaCodecList;
import android.media.MediaExtractor;
import android.media.MediaFormat;

/** Codec checks for the media lists. */
public class MediaCodecUtils {

    /**
     * Whether the video can't be decoded here: no path, or a video track in a format that no
     * decoder of the device takes. A file the extractor can't read is left to the player.
     */
    public static boolean isUnsupported(String path) {
        if (path == null) return true;
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            MediaCodecList codecs = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                // Only the first video track decides. A file with no video track, such as audio
                // only, falls through to false.
                if (mime != null && mime.startsWith("video/")) {
                    return codecs.findDecoderForFormat(format) == null;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        } finally {
            // Runs after every return above too, so the extractor is released on each path.
            extractor.release();
        }
    }
}
