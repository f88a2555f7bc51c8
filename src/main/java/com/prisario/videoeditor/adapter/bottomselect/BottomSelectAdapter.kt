/*
 * Base RecyclerView adapter for a bottom selection strip. When hasHeader is true, position 0 is a
 * header row that is bound empty through clearItem, and every other position maps to items shifted
 * by one. A full bind goes from onBindViewHolder to the holder's bindItem, which stores the item,
 * loads the thumbnail, runs the subclass hook and then refreshes the select icon. A "check"
 * payload skips all of that and only re-evaluates the select icon of every row.
 */
package com.prisario.videoeditor.adapter.bottomselect

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView
import com.prisario.mediasdk.common.utils.AnalyticsTracker
import com.prisario.mediasdk.common.utils.ListUtils
import com.prisario.videoeditor.base.BaseActivity

abstract class BottomSelectAdapter<T, H : BottomSelectAdapter.BottomSelectHolder<T>>(
    val activity: BaseActivity, val hasHeader: Boolean
) : RecyclerView.Adapter<H>() {
    protected val inflater: LayoutInflater = activity.layoutInflater
    var items: List<T> = mutableListOf()

    override fun getItemCount(): Int {
        // The header row adds one to the count, so 3 items with a header give 4 rows.
        return if (hasHeader) items.size + 1 else items.size
    }

    fun refreshCheckState() {
        // The "check" payload is handled by the three-argument onBindViewHolder, which only calls
        // updateSelectIcon.
        notifyItemRangeChanged(0, itemCount, "check")
    }

    fun refreshState() {
        notifyItemRangeChanged(0, itemCount, "state")
    }

    fun getSelectionState(): Selection? {
        return null
    }

    override fun onBindViewHolder(holder: H, position: Int) {
        if (hasHeader && position == 0) holder.clearItem() else {
            val item =
                if (hasHeader) items[position - 1] else items[position]
            holder.bindItem(item)
        }
    }

    override fun onBindViewHolder(holder: H, position: Int, payloads: MutableList<Any>) {
        // 局部刷新选中状态
        if (payloads.contains("check")) {
            holder.updateSelectIcon()
        } else {
            // Any payload set without "check" falls through to the RecyclerView default, which
            // performs the full two-argument bind.
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateItems(list: List<T>?) {
        AnalyticsTracker.getDefault()
        // Empty input returns before notifying, so the list already on screen stays unchanged.
        if (ListUtils.isEmpty(list)) return
        // A null list falls back to the current items.
        items = list ?: items
        notifyDataSetChanged()
    }

    abstract fun getScrollPosition(): Int

    abstract class BottomSelectHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        /**
         * Both views are looked up during construction, before any subclass property initializers
         * run. getThumbnailId and getSelectIconId must therefore return ids that do not depend on
         * subclass fields.
         */
        protected val thumbnail: ImageView = itemView.findViewById(getThumbnailId())
        protected val selectIcon: ImageView = itemView.findViewById(getSelectIconId())
        protected var item: T? = null
            private set

        init {
            // Makes the whole row the click target. DownloadHolder's init later replaces this
            // listener.
            itemView.setOnClickListener(this)
        }

        abstract val isSelected: Boolean

        abstract fun getThumbnailId(): Int

        abstract fun getSelectIconId(): Int

        abstract fun loadThumbnail(thumbnail: ImageView)

        open fun onBindItem(item: T) {}

        @CallSuper
        open fun updateView() {
            updateSelectIcon()
        }

        @CallSuper
        open fun clearItem() {
            item = null
        }

        fun bindItem(item: T) {
            // The item is assigned first so that onBindItem and updateView both see the new item.
            this.item = item
            loadThumbnail(thumbnail)
            onBindItem(item)
            updateView()
        }

        open fun updateSelectIcon() {
            // The icon is visible only for a bound item whose isSelected is true. Header rows and
            // cleared holders always hide it.
            selectIcon.visibility = if (item == null) View.GONE else if (isSelected) View.VISIBLE else View.GONE
        }
    }

    interface Selection
}
