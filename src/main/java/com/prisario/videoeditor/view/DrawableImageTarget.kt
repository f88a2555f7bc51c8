package com.prisario.videoeditor.view

import android.graphics.drawable.Drawable
import android.widget.ImageView

import r0.j_2
import s0.b_2

/**
 * Image target that shows error, placeholder and cleared drawables directly in the view.
 */
class DrawableImageTarget(view: ImageView) : j_2<ImageView, Drawable>(view), b_2.a_2 {
    override fun a(errorDrawable: Drawable?) {
        super.a(errorDrawable)
        a.setImageDrawable(errorDrawable)
    }

    override fun c(placeholderDrawable: Drawable?) {
        super.c(placeholderDrawable)
        a.setImageDrawable(placeholderDrawable)
    }

    override fun i(placeholder: Drawable?) {
        super.i(placeholder)
        a.setImageDrawable(placeholder)
    }

    override fun h(resource: Drawable, transition: b_2<in Drawable>?) {
        // A transition that returns true has already set the drawable itself; otherwise the
        // resource is set directly.
        if (transition == null || !transition.a(resource, this)) {
            a.setImageDrawable(resource)
        }
    }
}
