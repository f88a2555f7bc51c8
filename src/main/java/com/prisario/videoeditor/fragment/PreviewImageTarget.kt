package com.prisario.videoeditor.fragment

import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import r0.d_2
import s0.b_2

class PreviewImageTarget(view: ImageView) : d_2<ImageView, Drawable>(view) {
    override fun h(resource: Drawable, transition: b_2<in Drawable>?) {
        b.setImageDrawable(resource)
        // An AnimatedImageDrawable does not play until started, so it is started once it is shown.
        if (resource is AnimatedImageDrawable) {
            resource.start()
        }
    }

    override fun i(placeholder: Drawable?) {
        // Placeholder and error drawables replace the image directly, with no transition.
        b.setImageDrawable(placeholder)
    }

    override fun m(errorDrawable: Drawable?) {
        b.setImageDrawable(errorDrawable)
    }

    override fun n(placeholder: Drawable?) {
        b.setImageDrawable(placeholder)
    }
}
