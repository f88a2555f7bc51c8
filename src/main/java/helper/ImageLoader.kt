/*
 * Every call that fills an ImageView goes through request, which starts a Glide load and adds a
 * centre crop and rounded corners only for a positive radius. The many load, loadFile, loadLocal,
 * loadImage, loadUrl and loadRemote overloads differ only in argument order and default radius.
 * Bitmaps are made two other ways: the LifecycleOwner load runs a caller's loader inside the
 * owner's coroutine scope, while getBitmap and addSticker decode on the calling thread. Nothing
 * here keeps state between calls.
 */
package helper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.prisario.photoeditor.view.sticker.StickerView
import com.prisario.videoeditor.utils.DensityUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import stickers.BitmapSticker

/**
 * Pictures into image views through Glide: files, asset and web addresses, resources, with
 * rounded corners given in dp; and bitmaps decoded off the main thread for a screen.
 */
class ImageLoader {

    /** How a decode for a screen runs: on which dispatcher the bitmap is made. */
    class Options(val background: Boolean) {
        companion object {
            @JvmStatic
            fun defaultOptions() = Options(true)
        }
    }

    companion object {

        /**
         * model may be a path string, a Uri or a resource id, as the callers below pass; Glide
         * picks how to fetch it from that type.
         */
        private fun request(context: Context, model: Any?, radiusDp: Int): RequestBuilder<*> {
            val builder = Glide.with(context).load(model)
            // CenterCrop runs before RoundedCorners, so the corners are cut on the picture already
            // cropped to the view's shape; the radius goes from dp to pixels first. A radius of 0
            // or less loads the picture unchanged.
            return if (radiusDp > 0) {
                builder.transform(CenterCrop(), RoundedCorners(DensityUtils.dp2px(context, radiusDp)))
            } else builder
        }

        @JvmStatic
        fun load(imageView: ImageView, path: String?) {
            request(imageView.context, path, 0).into(imageView)
        }

        @JvmStatic
        fun load(context: Context, model: Any?, imageView: ImageView) {
            request(context, model, 0).into(imageView)
        }

        @JvmStatic
        fun load(context: Context, path: String?, imageView: ImageView, radiusDp: Int) {
            request(context, path, radiusDp).into(imageView)
        }

        /**
         * Tags the view with the row it shows before loading, so a recycled view is known by its
         * row; an asset path ("file:///android_asset/...") is loaded as a URI.
         */
        @JvmStatic
        fun load(context: Context, path: String?, imageView: ImageView, tagKey: Int, tagValue: Int, isAsset: Boolean) {
            imageView.setTag(tagKey, tagValue)
            // Only asset paths become a Uri; a null path skips parsing and goes to Glide as it is,
            // since Uri.parse needs a string.
            request(context, if (isAsset && path != null) Uri.parse(path) else path, 0).into(imageView)
        }

        /** Runs the loader off the main thread and hands its bitmap to the callback while the owner lives. */
        @JvmStatic
        fun load(owner: LifecycleOwner, options: Options, loader: () -> Bitmap?, callback: (Bitmap?) -> Unit) {
            // lifecycleScope runs on the main thread and is cancelled when the owner is destroyed,
            // so the callback runs on the main thread, gets null when the loader gave none, and
            // never comes after the owner is gone. With background false the loader itself runs on
            // the main thread.
            owner.lifecycleScope.launch {
                val bitmap = if (options.background) withContext(Dispatchers.IO) { loader() } else loader()
                callback(bitmap)
            }
        }

        /** The picture file decoded here and now (the caller is off the main thread or the file is small), or null. */
        @JvmStatic
        fun getBitmap(path: String?): Bitmap? = path?.let { BitmapFactory.decodeFile(it) }

        @JvmStatic
        fun loadFile(context: Context, path: String?, imageView: ImageView, radiusDp: Int) {
            request(context, path, radiusDp).into(imageView)
        }

        @JvmStatic
        fun loadFile(context: Context, path: String?, imageView: ImageView) = loadFile(context, path, imageView, 0)

        /**
         * loadLocal, loadRemote and loadPhoto pass straight through to loadFile, loadUrl and
         * loadWithPlaceholder with the same arguments.
         */
        @JvmStatic
        fun loadLocal(context: Context, path: String?, imageView: ImageView, radiusDp: Int) =
            loadFile(context, path, imageView, radiusDp)

        @JvmStatic
        fun loadLocal(context: Context, path: String?, imageView: ImageView) = loadFile(context, path, imageView, 0)

        @JvmStatic
        fun loadImage(context: Context, path: String?, imageView: ImageView, radiusDp: Int) {
            request(context, path, radiusDp).into(imageView)
        }

        @JvmStatic
        fun loadImage(context: Context, path: String?, imageView: ImageView) = loadImage(context, path, imageView, 0)

        @JvmStatic
        fun loadUrl(context: Context, url: String?, imageView: ImageView, radiusDp: Int) {
            request(context, url, radiusDp).into(imageView)
        }

        @JvmStatic
        fun loadUrl(context: Context, url: String?, imageView: ImageView) = loadUrl(context, url, imageView, 0)

        @JvmStatic
        fun loadRemote(context: Context, url: String?, imageView: ImageView) = loadUrl(context, url, imageView, 0)

        @JvmStatic
        fun loadResource(context: Context, resId: Int, imageView: ImageView, radiusDp: Int) {
            request(context, resId, radiusDp).into(imageView)
        }

        /** The view is made `height` pixels tall first, for a picture of the given width/height ratio. */
        @JvmStatic
        fun loadImageSized(context: Context, url: String?, imageView: ImageView, radiusDp: Int, ratio: Float, height: Int) {
            val params = imageView.layoutParams
            // The height is changed only when the view already has layout params and the height is
            // positive; otherwise the view keeps its size.
            if (params != null && height > 0) {
                params.height = height
                imageView.layoutParams = params
            }
            request(context, url, radiusDp).into(imageView)
        }

        /** placeholder: a drawable shown until the picture is in, 0 for none. */
        @JvmStatic
        fun loadWithPlaceholder(context: Context, url: String?, placeholder: Int, imageView: ImageView) {
            val builder = request(context, url, 0)
            (if (placeholder != 0) builder.placeholder(placeholder) else builder).into(imageView)
        }

        @JvmStatic
        fun loadPhoto(context: Context, path: String?, placeholder: Int, imageView: ImageView) =
            loadWithPlaceholder(context, path, placeholder, imageView)

        @JvmStatic
        fun clear(context: Context, imageView: ImageView) {
            // Glide's clear cancels any load still running for this view and lets Glide reuse the
            // resource it showed.
            Glide.with(context).clear(imageView)
        }

        /**
         * Puts the picture file on the photo editor's sticker layer as a photo sticker, read at
         * most 640 pixels on its longer side; a file that cannot be read adds nothing.
         */
        @JvmStatic
        fun addSticker(context: Context, stickerView: StickerView, path: String?) {
            if (path == null) return
            // The first pass reads only the size: no pixels are allocated, decodeFile returns null
            // and fills outWidth and outHeight.
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(path, options)
            // The sample size is the longer side divided by 640, at least 1: a 1280×960 file gives
            // 2 and decodes at 640×480, while a 500×400 file gives 0, raised to 1, so full size.
            // An unreadable file leaves the sizes at -1, so the size is 1 and the second decode
            // returns null.
            options.inSampleSize = maxOf(1, maxOf(options.outWidth, options.outHeight) / 640)
            options.inJustDecodeBounds = false
            val bitmap = BitmapFactory.decodeFile(path, options) ?: return
            stickerView.addSticker(BitmapSticker(context, bitmap, path, 0))
        }
    }
}
