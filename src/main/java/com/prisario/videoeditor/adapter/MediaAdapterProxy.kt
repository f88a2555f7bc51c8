/*
 * Holds one media page's dates, each date's items and a flat item list, and flattens them into
 * rows so the sectioned list can map a row to its header or item. Both adapters create their view
 * holders here. A holder loads the thumbnail, formats a video's duration and shows the clip number
 * that selectedNumber gives. Taps go out through the SelectionListener, and the holder then asks
 * its own adapter to redraw it with the "select" payload. setData must run before any row is
 * bound, since the row arrays start empty.
 */
package com.prisario.videoeditor.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.view.selection.SimpleSectionedAdapter
import media.moviestudio.video.maker.R
import java.util.Locale

/**
 * The data and item views of a media page (photos, videos or both), shared by its two adapters:
 * the sectioned list (MediaRecyclerAdapter, a date header above each day's items) and the flat
 * grid (GridMediaAdapter). An item counts as selected while a clip of its path is among the
 * selected clips (the project's clips unless a page names its own); its toggle shows the clip's
 * number.
 */
open class MediaAdapterProxy(@JvmField val context: BaseActivity) {

    /**
     * Every method has an empty default, so a page overrides only the events it needs.
     */
    interface SelectionListener {
        /** The item's toggle was tapped (or the item itself, outside multi-select): pick it. */
        fun onItemSelected(view: View, entity: MediaEntity) {}

        /** The item was tapped in multi-select mode: open it, at its position in the list. */
        fun onItemClick(view: View, entity: MediaEntity, position: Int) {}

        /** A date header's toggle: pick or drop the whole day. */
        fun onDateSelected(date: String, selected: Boolean) {}

        fun onSelectionChanged() {}

        fun onPermissionRequest() {}

        /**
         * Forwards the section title as the date.
         */
        fun onSectionSelected(title: String, isChecked: Boolean) {
            onDateSelected(title, isChecked)
        }
    }

    private var dates: List<String> = emptyList()

    /**
     * Maps a date to that day's items; setData replaces it with a new map each time.
     */
    @JvmField
    var sectionItems: MutableMap<String, List<MediaEntity>> = HashMap()

    /** The flat list the grid shows. */
    var items: List<MediaEntity> = emptyList()
        private set

    /** Picked items a date; its header is checked once the count reaches the day's size. */
    @JvmField
    val sectionCounts: MutableMap<String, Int> = HashMap()

    /**
     * The clips that count as picked; null means MediaDataRepository.dataOperate is used.
     */
    var selectedSource: List<MediaItem>? = null

    private var selectionListener: SelectionListener? = null
    private var multiSelect = false
    private var showBottomBar = false
    private var scaleType = ImageView.ScaleType.CENTER_CROP.ordinal

    // The sectioned rows: the section of each row, and its item (null for the header).
    private var rowSections = IntArray(0)
    private var rowEntities = arrayOfNulls<MediaEntity>(0)

    fun setData(dates: List<String?>?, map: Map<out String?, List<MediaEntity>>?, items: List<MediaEntity?>?) {
        // Null dates, null map keys and null items are dropped, and a null argument counts as
        // empty.
        this.dates = dates.orEmpty().filterNotNull()
        val sections = HashMap<String, List<MediaEntity>>()
        map?.forEach { (date, list) -> if (date != null) sections[date] = list }
        sectionItems = sections
        this.items = items.orEmpty().filterNotNull()
        val rowSectionList = ArrayList<Int>()
        val rowEntityList = ArrayList<MediaEntity?>()
        // Each date gives a header row, marked by a null entity, followed by its items. Example:
        // d1 with items a and b, and d2 with item c, give sections [0,0,0,1,1] and entities
        // [null,a,b,null,c], which is five rows, three of them items. A date missing from the map
        // still gets its header.
        this.dates.forEachIndexed { index, date ->
            rowSectionList.add(index)
            rowEntityList.add(null)
            sections[date].orEmpty().forEach {
                rowSectionList.add(index)
                rowEntityList.add(it)
            }
        }
        rowSections = rowSectionList.toIntArray()
        rowEntities = rowEntityList.toTypedArray()
    }

    fun setData(triple: Triple<List<String?>, Map<out String?, List<MediaEntity>>?, List<MediaEntity?>>) {
        setData(triple.first, triple.second, triple.third)
    }

    fun setSelectionListener(listener: SelectionListener?) {
        selectionListener = listener
    }

    fun getSectionListener(): SelectionListener? = selectionListener

    fun setMultiSelect(multiSelect: Boolean) {
        this.multiSelect = multiSelect
    }

    fun setShowBottomBar(show: Boolean) {
        showBottomBar = show
    }

    fun hasBottomBar(): Boolean = showBottomBar

    /** An ImageView.ScaleType ordinal for the thumbnails. */
    fun setScaleType(scaleType: Int) {
        this.scaleType = scaleType
    }

    fun getSectionCount(): Int = dates.size

    fun getSectionTitle(section: Int): String = dates[section]

    /** Rows of the sectioned list: a header a date and the day's items. */
    fun getItemSectionCount(): Int = rowEntities.size

    /** Items of the sectioned list, headers left out. */
    fun getItemCount(): Int = rowEntities.size - dates.size

    fun getItemType(position: Int): Int =
        if (rowEntities[position] == null) SimpleSectionedAdapter.TYPE_HEADER else 0

    /** Whether the header at this row has all of its day picked. */
    fun isItemSelected(position: Int, sections: Array<SimpleSectionedAdapter.Section>?): Boolean {
        // Only a header row whose sectioned position matches can be checked. Any other row, a null
        // section array, or a date with no items gives false. Example: a day of 4 items is checked
        // once sectionCounts holds 4 or more for it.
        val section = sections?.firstOrNull { it.sectionedPosition == position } ?: return false
        val title = dates.getOrNull(section.index) ?: return false
        val size = sectionItems[title]?.size ?: return false
        return size > 0 && (sectionCounts[title] ?: 0) >= size
    }

    open fun createItemViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder =
        MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_media_grid, parent, false))

    open fun bindItemViewHolder(holder: MyViewHolder, section: Int, position: Int) {
        // Header rows have no entity and are left unbound.
        val entity = rowEntities[position] ?: return
        holder.bind(entity, position)
    }

    /** Binds a flat-grid row. */
    fun bindGridViewHolder(holder: MyViewHolder, position: Int) {
        // Indexes the flat items list, not the sectioned rows.
        holder.bind(items[position], position)
    }

    /** The clip number (1-based) of a picked item, 0 when it isn't picked. */
    private fun selectedNumber(entity: MediaEntity): Int {
        val selected = selectedSource ?: MediaDataRepository.dataOperate
        // Finds the last clip with the same path, so its 1-based place is the number. Example: a
        // path at index 2 shows 3, a path used twice shows its later place, and a path not found
        // gives -1 + 1 = 0.
        return selected.indexOfLast { it.path == entity.path } + 1
    }

    fun release() {
        selectionListener = null
    }

    open inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val thumbnail: ImageView = itemView.findViewById(R.id.thumbnail)
        private val toggle: TextView = itemView.findViewById(R.id.media_item_serial_number_toggle)
        private val durationText: TextView = itemView.findViewById(R.id.tv_duration)
        lateinit var entity: MediaEntity
            private set
        private var position = 0

        init {
            toggle.setOnClickListener { onPicked(it) }
            // In multi-select a thumbnail tap opens the item and only the toggle picks it;
            // otherwise the thumbnail picks it too.
            thumbnail.setOnClickListener {
                if (multiSelect) {
                    selectionListener?.onItemClick(it, entity, position)
                } else {
                    onPicked(it)
                }
            }
        }

        /**
         * The listener changes the selected clips first, so the redraw below reads the new list.
         */
        private fun onPicked(view: View) {
            selectionListener?.onItemSelected(view, entity)
            selectionListener?.onSelectionChanged()
            // An unbound or mid-layout holder reports NO_POSITION and is not redrawn. The "select"
            // payload lets GridMediaAdapter refresh just the toggle instead of rebinding the row.
            val adapterPosition = bindingAdapterPosition
            if (adapterPosition != RecyclerView.NO_POSITION) {
                bindingAdapter?.notifyItemChanged(adapterPosition, "select")
            }
        }

        fun bind(entity: MediaEntity, position: Int) {
            this.entity = entity
            this.position = position
            // Size and scale are set again on every bind, since a recycled holder may have been
            // laid out for another column count or scale.
            updateSpanCount()
            updateScaleType()
            Glide.with(thumbnail).load(entity.path).into(thumbnail)
            if (entity.isVideo) {
                // The duration is divided by 1000 into whole seconds, then split into minutes and
                // seconds. Example: 125000 gives 125, shown as "02:05"; 100 minutes or more shows
                // three minute digits.
                val seconds = entity.duration / 1000
                durationText.text = String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
                durationText.visibility = View.VISIBLE
            } else {
                durationText.visibility = View.GONE
            }
            onSelectChanged()
        }

        fun getItemType(): Int = entity.type

        fun onSelectChanged() {
            val number = selectedNumber(entity)
            // A number of 0 means not picked, so the toggle is unselected and blank, and outside
            // multi-select it is hidden as well.
            toggle.isSelected = number > 0
            toggle.text = if (number > 0) number.toString() else ""
            toggle.visibility = if (multiSelect || number > 0) View.VISIBLE else View.GONE
        }

        fun updateScaleType() {
            thumbnail.scaleType = ImageView.ScaleType.values()[scaleType]
        }

        /** Square cells, the list's width shared by its columns. */
        fun updateSpanCount() {
            // Before the view is attached its parent is null and nothing changes. A list not yet
            // measured has width 0, so the screen width stands in. Example: a width of 1080 over 3
            // columns gives each cell a height of 360; only the height is set here.
            val list = itemView.parent as? RecyclerView
            val spanCount = (list?.layoutManager as? GridLayoutManager)?.spanCount ?: return
            val width = if (list.width > 0) list.width else context.resources.displayMetrics.widthPixels
            val params = itemView.layoutParams ?: return
            params.height = width / spanCount
            itemView.layoutParams = params
        }
    }
}
