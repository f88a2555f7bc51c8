/*
 * Reads encoded samples from a media file through a MediaExtractor opened at construction. The
 * format getters scan the tracks for the first video or audio MIME type and record its index.
 * selectTrack picks the video track if one was found, otherwise the audio track, and readSample
 * reselects before every read. After stop, reads return 0 and format lookups that aren't already
 * cached return null.
 */
package video

import android.media.MediaExtractor
import android.media.MediaFormat
import java.io.IOException
import java.nio.Buffer
import java.nio.ByteBuffer

/**
 * Throws IOException when setDataSource in the init block cannot open the path.
 */
class MediaExtractorSource @Throws(IOException::class)
constructor(path: String) : MediaSource {

    /**
     * Nullable so stop can drop it, and every use is a safe call, so calls after stop do nothing.
     */
    private var extractor: MediaExtractor? = null
    /**
     * Presentation time in microseconds of the sample last returned by readSample, not the
     * extractor's current position.
     */
    private var sampleTime: Long = 0
    /**
     * Stays -1 until a format getter finds a matching track; selectTrack and getFormat branch on
     * these indexes.
     */
    private var videoTrackIndex = -1
    private var audioTrackIndex = -1
    /**
     * Cache for getVideoFormat; it stays null when there is no video track, so the scan repeats on
     * each call.
     */
    private var videoFormat: MediaFormat? = null

    init {
        extractor = MediaExtractor().apply {
            setDataSource(path)
        }
    }

    override fun getSampleTime(): Long {
        return sampleTime
    }

    /**
     * readSample already advances after each successful read.
     */
    override fun advance() {
        extractor?.advance()
    }

    /**
     * Returns the number of bytes written from offset 0, -1 at end of stream, or 0 after stop.
     */
    override fun readSample(byteBuffer: ByteBuffer): Int {
        (byteBuffer as Buffer).clear()
        selectTrack()
        extractor?.apply {
            val amount = readSampleData(byteBuffer, 0)
            // A negative count means no sample is left.
            if (amount < 0) {
                return -1
            }
            // Read before advance so the time belongs to the sample just copied.
            this@MediaExtractorSource.sampleTime = if (extractor != null) {
                extractor?.sampleTime ?: 0L
            } else {
                0L
            }
            advance()
            return amount
        }
        return 0
    }

    /**
     * Returns the first audio track's format and remembers its index, or null when there is none
     * or a lookup throws.
     */
    fun getAudioFormat(): MediaFormat? {
        extractor?.apply {
            try {
                val numTracks = trackCount
                // find the first audio track present in the file.
                for (i in 0 until numTracks) {
                    val format = getTrackFormat(i)
                    if (format.getString(MediaFormat.KEY_MIME)!!.startsWith("audio/")) {
                        audioTrackIndex = i
                        break
                    }
                }
                // Returns without selecting the track; readSample selects it later if no video
                // index is set.
                if (audioTrackIndex >= 0) {
                    return extractor?.getTrackFormat(audioTrackIndex)
                }
                // Only reached with no audio track, so this can select only a video track found
                // earlier.
                selectTrack()
                return null
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    fun getVideoFormat(): MediaFormat? {
        return videoFormat ?: extractor?.run {
            try {
                val numTracks = trackCount
                // find and select the first video track present in the file.
                for (i in 0 until numTracks) {
                    val format = getTrackFormat(i)
                    if (format.getString(MediaFormat.KEY_MIME)!!.startsWith("video/")) {
                        videoTrackIndex = i
                        break
                    }
                }
                videoFormat = if (videoTrackIndex >= 0) {
                    extractor?.getTrackFormat(videoTrackIndex)
                } else {
                    null
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Runs even after an exception, using whatever index was recorded.
            selectTrack()
            videoFormat
        }
    }

    /**
     * Prefers video: with video at 0 and audio at 1, track 0 is selected. Does nothing if neither
     * index is set.
     */
    fun selectTrack() {
        if (videoTrackIndex >= 0) extractor?.selectTrack(videoTrackIndex)
        else if (audioTrackIndex >= 0) extractor?.selectTrack(audioTrackIndex)
    }

    override fun getFormat(): MediaFormat? {
        // videoTrackIndex is set only by getVideoFormat, so before that call this takes the audio
        // path even for a file with video.
        return if (videoTrackIndex >= 0) getVideoFormat() else getAudioFormat()
    }

    override fun stop() {
        extractor?.release()
        extractor = null
    }
}
