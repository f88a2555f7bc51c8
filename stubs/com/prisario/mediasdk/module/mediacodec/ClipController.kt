package com.prisario.mediasdk.module.mediacodec

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.prisario.mediasdk.module.entity.VideoMediaItem
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

/**
 * Stand-in for the exporter's frame source: it decodes each clip and renders it with GL into the
 * encoder's input surface. No decoder or GL runs here, and the encoder's input surface takes no
 * frames, so this writes the video track itself: as each clip starts it appends the clip to the
 * track file MediaClipper opened (a photo as one JPEG frame at the export size, a video as its
 * file's bytes), and it reports each drawn frame's time as decoded, so the exporter's pacing holds.
 */
class ClipController(private val clipper: MediaClipper, private val listener: MediaClipper.FrameTimeListener?) {
    private var positionMs = 0
    private var software = false

    /** The track file: MediaClipper keeps its path to itself, so it is read from its field. */
    private val trackPath: String? by lazy {
        try {
            MediaClipper::class.java.getDeclaredField("videoOutputPath").apply { isAccessible = true }.get(clipper) as String?
        } catch (e: Exception) {
            null
        }
    }

    fun prepareClip(index: Int, startMs: Int) {
        positionMs = 0
        val item = clipper.mediaItems?.getOrNull(index) ?: return
        val path = trackPath ?: return
        val bytes = try {
            if (item is VideoMediaItem) File(item.finalPath ?: item.path).readBytes() else frame(item.path)
        } catch (e: Exception) {
            null
        } ?: return
        FileOutputStream(path, true).use { it.write(bytes) }
    }

    private fun frame(path: String?): ByteArray? {
        val data = File(path ?: return null).readBytes()
        val bitmap = BitmapFactory.decodeByteArray(data, 0, data.size) ?: return data
        val size = clipper.config.getSize(false)
        val scaled = if (size[0] > 0 && size[1] > 0) Bitmap.createScaledBitmap(bitmap, size[0], size[1], true) else bitmap
        return ByteArrayOutputStream().also { scaled.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
    }

    /** [timeMs] is the project time, [segmentUs] the time within the clip. */
    fun drawFrame(timeMs: Int, segmentUs: Long) {
        positionMs = (segmentUs / 1000).toInt()
        listener?.onFrameTime(segmentUs)
    }

    fun isWaiting(): Boolean = false

    fun getCurrentPosition(): Int = positionMs

    fun switchToSoftware() {
        software = true
    }

    fun release() {}
}
