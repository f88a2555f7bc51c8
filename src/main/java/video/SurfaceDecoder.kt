/*
 * Decodes a file's video track straight onto the Surface taken from the play parameters.
 * createSource opens the file through FileTrackSource, and configure binds the codec to the
 * surface. The output buffer and format hooks stay empty because frames go to the surface.
 */
package video

import android.media.MediaCodec
import android.media.MediaFormat
import android.view.Surface
import java.io.IOException
import java.nio.ByteBuffer

/**
 * 支持直接输出到 Surface 的解码器实现
 */
class SurfaceDecoder(params: PlayParams, listener: DecoderListener?): BaseDecoder(params, listener, null) {
    private var surface: Surface? = params.surface

    /**
     * Returns false without configuring the codec when no surface was supplied. The surface is
     * read once, at construction.
     */
    override fun configure(codec: MediaCodec, format: MediaFormat): Boolean {
        // 有 Surface 时直接把解码结果渲染到 Surface 上
        val outputSurface = surface
        if (outputSurface != null) {
            codec.configure(format, outputSurface, null, 0)
            return true
        }
        return false
    }

    override fun onOutputBuffer(outputBuffers: ByteBuffer, bufferInfo: MediaCodec.BufferInfo) {
        // 空实现，保持Surface渲染
    }

    override fun onOutputFormatChanged(format: MediaFormat) {
        // 空实现
    }

    @Throws(IOException::class)
    override fun createSource(path: String): MediaSource {
        return FileTrackSource(path)
    }

    override fun reset() {
        super.reset()
    }

    override fun isSurfaceOutput(): Boolean = true // 直接输出到surface
}
