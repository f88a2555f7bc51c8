/*
 * Offers two Glide loads into an ImageView, both choosing the disk cache by isLocal. DATA keeps
 * the fetched original for remote covers, and NONE skips the disk for bundled ones. The first load
 * adds optional placeholder and error images. The second wraps the view in a target that checks
 * the view's tag before showing, for rows a RecyclerView reuses.
 */
package com.prisario.videoeditor.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.DrawableImageViewTarget

/**
 * Loads theme and material covers into list items: a remote preview (kept in the disk cache) or a
 * bundled cover ("file:///android_asset/..."), which isn't cached. errorRes (0 for none) shows
 * while loading and when the cover can't be had.
 */
object ThemeImageLoader {

    @JvmStatic
    @JvmOverloads
    fun load(context: Context, path: String?, view: ImageView, errorRes: Int = 0, isLocal: Boolean = false) {
        if (ActivityUtils.isAvailable(context)) return
        var request = Glide.with(context).load(path)
            .diskCacheStrategy(if (isLocal) DiskCacheStrategy.NONE else DiskCacheStrategy.DATA)
        // 0 means no drawable, so neither a placeholder nor an error image is set.
        if (errorRes != 0) {
            request = request.placeholder(errorRes).error(errorRes)
        }
        request.into(view)
    }

    /**
     * For recycled rows: the view holds its item under tagKey, and the cover is only set while
     * the view still shows that item.
     */
    @JvmStatic
    fun load(context: Context, path: String?, view: ImageView, tagKey: Int, tag: Any?, isLocal: Boolean) {
        if (ActivityUtils.isAvailable(context)) return
        Glide.with(context).load(path)
            .diskCacheStrategy(if (isLocal) DiskCacheStrategy.NONE else DiskCacheStrategy.DATA)
            .into(object : DrawableImageViewTarget(view) {
                override fun setResource(resource: Drawable?) {
                    // Kotlin == compares with equals, so an equal item counts as the same; a late
                    // result for a row now showing another item is dropped.
                    if (view.getTag(tagKey) == tag) {
                        super.setResource(resource)
                    }
                }
            })
    }
}
