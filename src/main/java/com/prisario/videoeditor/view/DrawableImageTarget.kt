/*
 * Glide target that shows every drawable Glide hands it (placeholder, error, cleared placeholder
 * or loaded result) in the wrapped ImageView. It also acts as the transition's view adapter, so a
 * Glide Transition can read the current drawable and swap in the new one through
 * getCurrentDrawable and setDrawable.
 */
package com.prisario.videoeditor.view

import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.bumptech.glide.request.target.ViewTarget
import com.bumptech.glide.request.transition.Transition

class DrawableImageTarget(view: ImageView) : ViewTarget<ImageView, Drawable>(view), Transition.ViewAdapter {
    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        view.setImageDrawable(errorDrawable)
    }

    override fun onLoadStarted(placeholderDrawable: Drawable?) {
        super.onLoadStarted(placeholderDrawable)
        view.setImageDrawable(placeholderDrawable)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        super.onLoadCleared(placeholder)
        view.setImageDrawable(placeholder)
    }

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        // If there is no transition, or the transition returns false, the resource is set
        // directly; otherwise the transition applies it through setDrawable.
        if (transition == null || !transition.transition(resource, this)) {
            view.setImageDrawable(resource)
        }
    }

    override fun getCurrentDrawable(): Drawable? = view.drawable

    override fun setDrawable(drawable: Drawable?) {
        view.setImageDrawable(drawable)
    }
}
