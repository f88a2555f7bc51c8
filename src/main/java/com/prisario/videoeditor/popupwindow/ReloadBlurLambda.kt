/*
 * Picks one source bitmap for a media item and has the popup render it into five blurred preview
 * views. The choice of bitmap, which may decode a video frame, runs on Dispatchers.Default, while
 * the view updates run back in the caller's coroutine context.
 */
package com.prisario.videoeditor.popupwindow

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.VideoMediaItem
import com.prisario.videoeditor.entity.BgBlurType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reloads the blur icons: off the main thread it takes the item's bitmap for an
 * image, or for a video the cached thumbnail (falling back to the frame at
 * [timeMs]), then applies it to the five blur views.
 */
class ReloadBlurLambda(
    private val item: MediaItem,
    private val timeMs: Long,
    private val popup: SetBackgroundPopup,
) {
    suspend operator fun invoke() {
        val bitmap: Bitmap? = withContext(Dispatchers.Default) {
            if (item.isImage) {
                item.bitmap
            } else {
                // Integer division, so timeMs 3000 with a duration of 10000 gives index 0.
                val frameIndex = (timeMs / item.duration).toInt()
                val video = item as VideoMediaItem
                if (video.thumbnails != null && video.thumbnails.size > frameIndex && video.thumbnails[frameIndex] != null) {
                    video.thumbnails[frameIndex]
                } else {
                    val mediaMetadataRetriever = MediaMetadataRetriever()
                    try {
                        mediaMetadataRetriever.setDataSource(video.path)
                        // getFrameAtTime takes microseconds, hence the milliseconds times 1000.
                        mediaMetadataRetriever.getFrameAtTime(timeMs * 1000)
                    } finally {
                        mediaMetadataRetriever.release()
                    }
                }
            }
        }
        // A null bitmap leaves the current blur icons as they are.
        if (bitmap != null) {
            val binding = popup.binding!!
            popup.loadBlurredBitmap(binding.ivBlur10, BgBlurType.BLUR_10.value, bitmap)
            popup.loadBlurredBitmap(binding.ivBlur30, BgBlurType.BLUR_30.value, bitmap)
            popup.loadBlurredBitmap(binding.ivBlur50, BgBlurType.BLUR_50.value, bitmap)
            popup.loadBlurredBitmap(binding.ivBlur70, BgBlurType.BLUR_70.value, bitmap)
            popup.loadBlurredBitmap(binding.ivBlur90, BgBlurType.BLUR_90.value, bitmap)
        }
    }
}
