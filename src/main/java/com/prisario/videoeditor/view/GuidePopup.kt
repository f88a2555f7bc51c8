/*
 * A PopupWindow built through its Builder, which collects the layout, size and dismiss listener.
 * The constructor inflates the layout with no parent, so the root's own size attributes don't
 * apply, and passes the builder's size with focusable set to true. The init block makes a touch
 * outside the window dismiss it.
 */
package com.prisario.videoeditor.view

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.widget.PopupWindow
import androidx.annotation.LayoutRes

/**
 * A one-off hint bubble: a layout shown as a drop-down under an anchor, gone on any outside tap.
 */
class GuidePopup private constructor(context: Context, builder: Builder) : PopupWindow(
    LayoutInflater.from(context).inflate(builder.layoutRes, null, false), builder.width, builder.height, true
) {
    init {
        isOutsideTouchable = true
        // A transparent ColorDrawable gives the window a background without drawing anything.
        setBackgroundDrawable(ColorDrawable(0))
        setOnDismissListener(builder.onDismissListener)
    }

    class Builder(private val context: Context?) {
        @LayoutRes
        internal var layoutRes = 0
        /**
         * -2 is WRAP_CONTENT, so unless setSize is called the popup takes the inflated layout's
         * size.
         */
        internal var width = -2
        internal var height = -2
        internal var onDismissListener: PopupWindow.OnDismissListener? = null

        fun setLayoutRes(@LayoutRes layoutRes: Int): Builder {
            this.layoutRes = layoutRes
            return this
        }

        fun setOnDismissListener(listener: PopupWindow.OnDismissListener?): Builder {
            onDismissListener = listener
            return this
        }

        fun setSize(width: Int, height: Int): Builder {
            this.width = width
            this.height = height
            return this
        }

        /**
         * Needs a non-null context and a layout set through setLayoutRes, since 0 names no layout.
         */
        fun build() = GuidePopup(context!!, this)
    }
}
