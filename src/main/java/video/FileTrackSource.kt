/*
 * Adapts a MediaExtractorSource opened on the given path to the MediaSource interface by
 * forwarding each call to the extractor. The constructor may throw IOException.
 */
package video

import android.media.MediaFormat
import java.io.IOException
import java.nio.ByteBuffer

/**
 * 基于文件的轨道数据源
 */
class FileTrackSource @Throws(IOException::class) constructor(path: String) : MediaSource {
    private val extractor = MediaExtractorSource(path)

    /**
     * Only the video track's format is exposed.
     */
    override fun getFormat(): MediaFormat? = extractor.getVideoFormat()

    override fun readSampleData(byteBuffer: ByteBuffer): Int {
        val count = extractor.readSample(byteBuffer)
        return count
    }

    override fun getDuration(): Long {
        return extractor.getSampleTime()
    }

    override fun stop() {
        extractor.stop()
    }

    override fun release() {
        extractor.advance()
    }
}
