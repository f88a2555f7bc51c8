/*
 * Converts dp to whole pixels from the system display metrics, and places a media item at a
 * repository slot by staging it at the end of dataOperate and swapping it in.
 */
package com.prisario.videoeditor.model

import android.content.res.Resources
import android.util.TypedValue
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.MediaEntity
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Both results are truncated: with density 2.75, 10 dp gives 27.5 and becomes 27. A float input is
 * cut to an integer first, so 2.9f counts as 2 dp.
 */
fun dpToPx(value: Float) = dpToPxInt(value.toInt())

fun dpToPxInt(value: Int) = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP,
    value.toFloat(),
    Resources.getSystem().displayMetrics
).toInt()

suspend fun replacePhoto(
    mediaDataRepository: MediaDataRepository,
    position: Int,
    item: MediaEntity
) {
    val index = mediaDataRepository.indexOfMediaEntity(item)
    if (index > -1) {
        mediaDataRepository.copyMediaItemToPosition(
            index,
            mediaDataRepository.dataOperate!!.size
        )
    } else {
        // Waits until addMediaItemWhole calls back, so the swap below sees the added item.
        suspendCoroutine<Unit> { continuation ->
            mediaDataRepository.addMediaItemWhole(
                item,
                false
            ) {
                continuation.resume(Unit)
            }
        }
    }
    // The last index is taken to be the staged item. After the swap with position, that last entry
    // is removed.
    mediaDataRepository.swapPhoto(
        position,
        mediaDataRepository.dataOperate!!.size - 1,
        item.isImage()
    )
    mediaDataRepository.remove(mediaDataRepository.dataOperate!!.size - 1)
}
