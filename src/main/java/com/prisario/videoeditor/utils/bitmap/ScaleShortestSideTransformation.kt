/*
 * Resizes a bitmap with Glide so that its shorter side becomes shortestSidePx while keeping its
 * aspect ratio. While the result would exceed a 100 MB byte budget, both sides are halved.
 * transform works out the target box and hands it to fitCenter. equals, hashCode and
 * updateDiskCacheKey all depend only on shortestSidePx, so instances with the same size share
 * cache entries.
 */
package com.prisario.videoeditor.utils.bitmap

import android.graphics.Bitmap
import androidx.annotation.Keep
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import com.bumptech.glide.util.Util
import java.nio.ByteBuffer
import java.security.MessageDigest

@Keep
class ScaleShortestSideTransformation(
    private val shortestSidePx: Int
) : BitmapTransformation() {
    /**
     * The size is part of the ID, so each size gets its own cache key.
     */
    private val ID = "com.prisario.videoeditor.utils.bitmap.ScaleShortestSideTransformation.$shortestSidePx"
    private val ID_BYTES = ID.toByteArray(Charsets.UTF_8)
    private val maxBitmapSize = 100 * 1024 * 1024 // 100MB

    override fun equals(other: Any?) =
        other is ScaleShortestSideTransformation && other.shortestSidePx == shortestSidePx

    override fun hashCode(): Int {
        return Util.hashCode(ID.hashCode(), Util.hashCode(shortestSidePx))
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val sourceWidth = toTransform.width
        val sourceHeight = toTransform.height
        val aspectRatio = sourceWidth.toFloat() / sourceHeight

        var targetWidth: Int
        var targetHeight: Int

        if (sourceWidth < sourceHeight) {
            targetWidth = shortestSidePx
            // Portrait example: 1080x1920 with shortestSidePx 720 gives an aspect of 0.5625, so
            // the height is 720 / 0.5625 = 1280. Square images take the else branch.
            targetHeight = (targetWidth / aspectRatio).toInt()
        } else {
            targetHeight = shortestSidePx
            targetWidth = (targetHeight * aspectRatio).toInt()
        }
        val bytesPerPixel = Util.getBytesPerPixel(toTransform.config)
        // Each pass shrinks the pixel count about fourfold. The loop stops once either side
        // reaches 1.
        while (bytesPerPixel * targetWidth * targetHeight > maxBitmapSize && targetWidth > 1 && targetHeight > 1) {
            targetWidth /= 2
            targetHeight /= 2
        }
        return TransformationUtils.fitCenter(pool, toTransform, targetWidth, targetHeight)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
        // The size follows the ID as four big-endian bytes.
        messageDigest.update(ByteBuffer.allocate(4).putInt(shortestSidePx).array())
    }
}
