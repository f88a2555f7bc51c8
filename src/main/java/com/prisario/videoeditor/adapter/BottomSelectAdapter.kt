/*
 * Binds a list of items to holders showing an image and a check mark, with an optional header row
 * at position 0 that binds no item. When hasHeader is set, every item index is shifted down by
 * one. A "check" payload refreshes only the check mark, and each subclass decides what checked
 * means and which image to show.
 */
package com.prisario.videoeditor.adapter

import android.view.View
import android.widget.ImageView

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

abstract class BottomSelectAdapter<T, H : BottomSelectAdapter.BottomSelectHolder<T>> :
    RecyclerView.Adapter<H>() {

    protected var hasHeader = false
    var items: List<T> = mutableListOf()

    override fun onBindViewHolder(
        holder: H, position: Int
    ) {
        if (position == 0 && hasHeader) {
            holder.clearItem()
        } else {
            // The !! throws if the list holds a null element.
            val item = if (hasHeader) items[position - 1]!! else items[position]!!
            holder.bindItem(item)
        }
    }

    override fun onBindViewHolder(
        holder: H, position: Int, payloads: MutableList<Any>
    ) {
        // Unlike an exact-match test, "check" anywhere in the payload list takes the light path,
        // even when other payloads are present.
        if (payloads.contains("check")) {
            holder.updateCheckVisibility()
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun getItemCount(): Int {
        return if (hasHeader) items.size + 1 else items.size
    }

    abstract class BottomSelectHolder<T> protected constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView), View.OnClickListener {

        /**
         * Null means the holder is showing the header row, which keeps the check mark hidden.
         */
        protected var item: T? = null
        /**
         * Subclasses must assign imageView and checkView before any bind, or access throws
         * UninitializedPropertyAccessException.
         */
        protected lateinit var imageView: ImageView
        protected lateinit var checkView: ImageView

        @CallSuper
        open fun bind() {
            updateCheckVisibility()
        }


        /**
         * item is set first so that bindImage and onBindItem can read it; bind runs last to
         * refresh the check mark.
         */
        fun bindItem(item: T) {
            this.item = item
            bindImage(imageView)
            onBindItem(item)
            bind()
        }

        open fun onBindItem(item: T) {}


        /**
         * Overrides must call super so that item becomes null and later check updates hide the
         * mark.
         */
        @CallSuper
        open fun clearItem() {
            item = null
        }


        abstract fun isChecked(): Boolean

        /**
         * @param v 只能是ImageView或ImageView的子类
         */

        abstract fun bindImage(v: ImageView)

        open fun updateCheckVisibility() {
            if (item == null) {
                checkView.visibility = View.GONE
            } else {
                checkView.visibility = if (isChecked()) View.VISIBLE else View.GONE
            }
        }
    }
}
