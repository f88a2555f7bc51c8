/*
 * Decodes GIF data into a GlideGif using Glide's StandardGifDecoder, with one ActionItem holding a
 * delay and a bitmap for each frame. Raw resources and files are read fully into memory and then
 * passed to decodeBytes. A missing file gives an empty 0x0 result; other read errors propagate to
 * the caller.
 */
package com.prisario.mediasdk.module.playControl

import com.bumptech.glide.gifdecoder.StandardGifDecoder
import android.content.Context
import androidx.annotation.RawRes
import com.bumptech.glide.Glide
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.nio.ByteBuffer
import com.bumptech.glide.load.resource.gif.GifBitmapProvider
import action.ActionItem

class GifDecoder {
    companion object {

        fun decodeResource(context: Context, @RawRes resId: Int): GlideGif {
            val inputStream = context.resources.openRawResource(resId)
            val bytes = inputStream.readBytes()
            return decodeBytes(context, bytes)
        }

        fun decodeFile(context: Context, path: String): GlideGif {
            try {
                FileInputStream(path).use {
                    val byte = it.readBytes()
                    return decodeBytes(context, byte)
                }
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }
            // Reached only when the file was not found.
            return GlideGif(emptyList(), 0, 0)
        }

        fun decodeBytes(context: Context, bytes: ByteArray): GlideGif {
            ByteBuffer.wrap(bytes)
            val glide = Glide.get(context)
            // Frame bitmaps are taken from Glide's shared bitmap and array pools.
            val provider = GifBitmapProvider(glide.bitmapPool, glide.arrayPool)

            val decoder = StandardGifDecoder(provider)
            decoder.read(bytes)

            val itemList = mutableListOf<ActionItem>()
            val frameCount = decoder.frameCount

            // A GIF with no frames still returns the width and height the decoder read from the
            // header.
            if (frameCount == 0) {
                return GlideGif(itemList, decoder.width, decoder.height)
            }

            // The decoder starts before frame 0, so it must be advanced once before nextDelay and
            // nextFrame refer to the first frame.
            decoder.advance()

            for (i in 0 until frameCount) {
                // This is the delay of the current frame, in milliseconds.
                val duration = decoder.nextDelay
                val bitmap = decoder.nextFrame
                itemList.add(
                    ActionItem(duration, bitmap)
                )
                // Advancing past the last frame wraps to the first, so the loop bound, not the
                // decoder, ends the iteration.
                decoder.advance() // 推进到下一帧
            }
            return GlideGif(itemList, decoder.width, decoder.height)
        }

    }
}
