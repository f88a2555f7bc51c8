/*
 * Turns a sticker selection into a scaled DrawableSticker, adds it to the editor on the main
 * thread, and only then saves the selection on the IO dispatcher. Animated selections become a
 * frame list from a PAG file or a GIF; still ones come from a drawable resource or from a bitmap
 * bounded by the AppConfig sizes.
 */
package com.prisario.videoeditor.fragment

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import com.prisario.mediasdk.common.utils.BitmapLoader
import com.prisario.mediasdk.common.utils.ListUtils
import com.prisario.mediasdk.module.playControl.GifDecoder
import com.prisario.mediasdk.module.playControl.PagFrameExtractor
import com.prisario.videoeditor.Event.StickerSelectEvent
import com.prisario.videoeditor.view.sticker.DrawableSticker
import config.AppConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.libpag.PAGFile

suspend fun addStickerGallery(event: StickerSelectEvent, that: EditStickerFragment) {
    val sticker: DrawableSticker
    val filePath = event.path
    if (event.isGif) {
        // gif 加载
        var list: List<Bitmap>? = null
        if (filePath!!.contains(".pag")) {
            val pagFile = PAGFile.Load(event.path)
            list = PagFrameExtractor.extractFrames(pagFile)
        } else {
            // A drawableId other than 0 or -1 selects a bundled GIF resource; otherwise the GIF
            // file at event.path is decoded.
            if (event.drawableId != 0 && event.drawableId != -1) {
                list = GifDecoder.FACTORY.decodeResource(that.requireContext(), event.drawableId).getBitmaps()
            } else {
                list = GifDecoder.FACTORY.decodeFile(that.requireContext(), event.path)!!
                    .getBitmaps()
            }
        }

        // With no frames, nothing is added or saved, and hiding the loading indicator here keeps
        // it from staying on screen.
        if (ListUtils.isEmpty(list)) {
            getEditActivity(that).hideLoading()
            return
        }
        sticker = DrawableSticker(list)
        sticker.isGif = true
    } else {
        if (ListUtils.isEmpty(filePath)) {
            if (event.drawableId == 0) {
                getEditActivity(that).hideLoading()
                return
            }
            sticker = DrawableSticker(that.resources.getDrawable(event.drawableId), true)
        } else {
            val bitmap = BitmapLoader.loadBitmap(
                filePath,
                0, AppConfig.maxWidth, AppConfig.maxHeight
            )
            sticker = DrawableSticker(BitmapDrawable(bitmap), true)
        }
    }

    // Every sticker starts at half size; PAG stickers are scaled again by 1.35, so their net scale
    // is 0.5 × 1.35 = 0.675.
    var scale = 0.5f
    sticker.matrix.postScale(scale, scale)
    if (filePath?.contains(".pag") == true) {
        scale = 1.35f
        sticker.matrix.postScale(scale, scale)
    }

    withContext(Dispatchers.Main) {
        addStickerToView(sticker, event, that)
    }

    withContext(Dispatchers.IO) {
        saveStickerGallery(event)
    }

}
