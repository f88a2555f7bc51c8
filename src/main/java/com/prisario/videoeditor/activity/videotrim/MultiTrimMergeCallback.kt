/*
 * Chains two clipper runs. When the run it listens to finishes, it re-reads the durations of
 * multi-trimmed videos from their files and sums the durations of all items. It then builds a
 * MediaConfig from that total and starts a second MediaClipper on the activity, which writes
 * outputPath and reports through progressCallback. While the first run is going, its progress is
 * scaled by the progress factor before it reaches the listener.
 */
package com.prisario.videoeditor.activity.videotrim

import android.media.MediaMetadataRetriever

import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.VideoMediaItem
import com.prisario.mediasdk.module.ffmpeg.SingleCmdListener
import com.prisario.mediasdk.module.mediacodec.MediaClipper
import com.prisario.mediasdk.module.playControl.MediaConfig
import com.prisario.videoeditor.entity.MediaDataRepository

import java.io.IOException

class MultiTrimMergeCallback(
    private val mediaItems: MutableList<MediaItem>,
    private val activity: VideoTrimDetailsActivity,
    private val progressCallback: MediaClipper.ProgressCallback,
    private val outputPath: String,
    private val listener: SingleCmdListener?,
    private val progress: Float
) :
    MediaClipper.ProgressCallback {
    override fun onStageDone() {}
    override fun onFinish() {
        var duration = 0
        for (i in mediaItems.indices) {
            if (mediaItems[i]!!.isVideo()) {
                val item = mediaItems[i] as VideoMediaItem
                // Only video items flagged as multi-trimmed are re-read from their files; every
                // other item keeps its stored duration.
                if (item.isMultiTrimFlag()) {
                    val retriever = MediaMetadataRetriever()
                    try {
                        retriever.setDataSource(item.path)
                        // The duration metadata is a millisecond count held as text. When it is
                        // absent, the item keeps its previous duration.
                        val string: String? = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                        if (string != null) {
                            item.duration = string.toLong()
                        }
                        retriever.release()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    } finally {
                        try {
                            retriever.release()
                        } catch (e: IOException) {
                            throw RuntimeException(e)
                        }
                    }
                }
            }
            // Every item, video or not, adds to the total, and each duration is cut down to an Int
            // first.
            duration += mediaItems.get(i)!!.getDuration().toInt()
        }
        val builder: MediaConfig.Builder = MediaConfig.Builder()
            .setDuration(duration)
            .setRatioType(MediaDataRepository.calcPreviewRatio(mediaItems[0]))
        // Stored on the activity before starting, so activity.clipper is this new instance.
        activity.clipper = MediaClipper(builder.build())
        activity.clipper!!.setCallback(progressCallback)
        activity.clipper!!.cutMultiVideo(activity, ArrayList(), mediaItems, outputPath)
    }

    override fun progress(percent: Int) {
        if (listener != null) {
            // The stage percent is scaled by the progress factor. For example, a factor of 0.6 and
            // 50 percent give 30.
            listener.onProgress((progress * percent).toInt())
        }
    }

    override fun onCancel() {
        listener!!.error("merge failed")
    }
}
