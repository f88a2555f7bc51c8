/*
 * Glide view target that shows each stage of a load in its ImageView: the placeholder while
 * loading or after clearing, the error drawable on failure, and the finished drawable once it is
 * ready.
 */
package com.prisario.videoeditor.fragment

import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition

class PreviewImageTarget(view: ImageView) : CustomViewTarget<ImageView, Drawable>(view) {
    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        view.setImageDrawable(resource)
        // An AnimatedImageDrawable does not play until it is started, so an animated result is
        // started as soon as it is set.
        if (resource is AnimatedImageDrawable) {
            resource.start()
        }
    }

    override fun onResourceCleared(placeholder: Drawable?) {
        view.setImageDrawable(placeholder)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        view.setImageDrawable(errorDrawable)
    }

    override fun onResourceLoading(placeholder: Drawable?) {
        view.setImageDrawable(placeholder)
    }
}
