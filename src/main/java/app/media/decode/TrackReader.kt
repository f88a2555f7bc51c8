/*
 * Reads encoded samples from a media file through `MediaExtractor`, preferring the video track and
 * falling back to audio. The extractor opens in the constructor, so `setDataSource` failures
 * propagate as `IOException`. Track indices stay -1 until `getVideoFormat` or `getAudioFormat`
 * discovers them, and `readSample` reselects the track on every call. `stop()` releases and nulls
 * the extractor; afterwards reads return 0 and lookups return null.
 */
package app.media.decode

import android.media.MediaExtractor
import android.media.MediaFormat
import java.io.IOException
import java.nio.ByteBuffer

class TrackReader @Throws(IOException::class) constructor(path: String) : MediaSource {
    private var extractor: MediaExtractor? = null
    private var videoFormat: MediaFormat? = null
    /**
     * -1 means not found yet; only the two format lookups assign these.
     */
    private var videoTrack = -1
    private var audioTrack = -1
    /**
     * Timestamp of the last sample read, in microseconds as `MediaExtractor` reports it.
     */
    private var sampleTime: Long = 0

    init {
        extractor = MediaExtractor().apply {
            this.setDataSource(path)
        }
    }

    override fun getFormat(): MediaFormat? {
        // Video is returned only if an earlier `getVideoFormat` call found it; otherwise audio is
        // looked up.
        if (videoTrack >= 0) {
            return getVideoFormat()
        }
        return getAudioFormat()
    }

    override fun getSampleTime(): Long {
        return sampleTime
    }

    /**
     * Returns the byte count written at offset 0, or -1 at end of stream. It also advances the
     * extractor, so a separate `advance()` call skips one more sample.
     */
    override fun readSample(byteBuffer: ByteBuffer): Int {
        var read = 0
        byteBuffer.clear()
        selectTrack()
        extractor?.let {
            read = it.readSampleData(byteBuffer, 0)
            if (read < 0) {
                // At end of stream `sampleTime` keeps its previous value.
                return -1
            }
            sampleTime = it.sampleTime
            it.advance()
        }
        return read
    }

    override fun advance() {
        extractor?.advance()
    }

    override fun stop() {
        extractor?.release()
        extractor = null
    }

    fun getAudioFormat(): MediaFormat? {
        extractor?.let {
            try {
                for (i in 0 until it.trackCount) {
                    val mediaFormat = it.getTrackFormat(i)
                    val string = mediaFormat.getString("mime")
                    // A track with no mime string throws here; the catch below leaves `audioTrack`
                    // unchanged.
                    if (string!!.startsWith("audio/")) {
                        audioTrack = i
                        break
                    }
                }
                if (audioTrack >= 0) {
                    return it.getTrackFormat(audioTrack)
                }
                // Reached only when no audio track exists; then it selects video if one was found
                // earlier.
                selectTrack()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    fun getVideoFormat(): MediaFormat? {
        // Cached after the first success, so the track scan runs only once.
        videoFormat?.let { return it }
        extractor?.let {
            try {
                for (i in 0 until it.trackCount) {
                    val mediaFormat = it.getTrackFormat(i)
                    val string = mediaFormat.getString("mime")
                    if (string!!.startsWith("video/")) {
                        videoTrack = i
                        break
                    }
                }
                if (videoTrack >= 0) {
                    videoFormat = it.getTrackFormat(videoTrack)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Runs even on a null format, selecting whichever track index is known.
        selectTrack()
        return videoFormat
    }

    fun selectTrack() {
        when {
            videoTrack >= 0 -> extractor?.selectTrack(videoTrack)
            audioTrack >= 0 -> extractor?.selectTrack(audioTrack)
        }
    }
}
