/*
 * Lists the aspect-ratio choices as icon-and-label rows and publishes the tapped choice through
 * ratioTypeData. The icon and name arrays depend on AppConfig's theme mode, which isThemeMode
 * reads afresh on every access. themeMode remembers which mode the arrays were loaded for, so
 * refreshRatios reloads them only after the mode has changed. The highlighted row is the one whose
 * RatioType name equals ratioName. Changing ratioName and then calling refreshCheckState recolours
 * every row through a payload, without reloading icons or labels.
 */
package com.prisario.videoeditor.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView

import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.videoeditor.model.EditorMenuConfig
import com.prisario.videoeditor.utils.ClickUtils

import config.AppConfig

import media.moviestudio.video.maker.R

class RatioAdapter(val context: Context, var ratioName: String) : RecyclerView.Adapter<RatioAdapter.RatioHolder>() {
    /**
     * Holds the RatioType of the most recently tapped row for observers.
     */
    val ratioTypeData = MutableLiveData<RatioType>()
    /**
     * isThemeMode is a getter with no backing field, so it can be read here even though it is
     * declared further down; in theme mode the icons come from the sticker color list.
     */
    private var ratioIcons: IntArray = if (isThemeMode) EditorMenuConfig.getStickerColors() else EditorMenuConfig.getRatioIcons()
    private var ratioNames: Array<String> = (if (isThemeMode) context.resources.getStringArray(R.array.ratio_theme_name) else context.resources.getStringArray(R.array.ratio_name))
    /**
     * Records the mode the two arrays were loaded for; refreshRatios compares it with the current
     * mode to decide whether to reload.
     */
    private var themeMode = isThemeMode


    /**
     * 取消上素材的选中状态
     */
    fun refreshCheckState() {
        notifyItemRangeChanged(0, itemCount, "check")
    }

    override fun getItemCount(): Int {
        // The row count comes from the icon array, so the name array must have at least as many
        // entries, or bindItem fails on the index.
        return ratioIcons.size
    }

    fun refreshRatios() {
        if (themeMode == isThemeMode) {
            return
        }
        themeMode = isThemeMode
        ratioIcons = if (isThemeMode) EditorMenuConfig.getStickerColors() else EditorMenuConfig.getRatioIcons()
        ratioNames = (if (isThemeMode) context.resources.getStringArray(R.array.ratio_theme_name) else context.resources.getStringArray(R.array.ratio_name))
        notifyDataSetChanged()
    }

    val isThemeMode: Boolean
        get() = AppConfig.isThemeMode()

    override fun onBindViewHolder(bgHolder: RatioHolder, position: Int) {
        bgHolder.bindItem(position)
    }

    override fun onBindViewHolder(bgHolder: RatioHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(bgHolder, position, payloads)
        } else {
            // Any non-empty payload, such as "check" from refreshCheckState, only recolors the row
            // by comparing its ratio name with ratioName; the icon and text stay as they are.
            bgHolder.setSelectedState(bgHolder.getRatioType().name == ratioName)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RatioHolder {
        return RatioHolder(LayoutInflater.from(context).inflate(R.layout.vm_item_ratio, viewGroup, false))
    }

    inner class RatioHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        private val ratioImage = itemView.findViewById<ImageView>(R.id.iv_ratio)
        private val ratioText = itemView.findViewById<TextView>(R.id.tv_ratio)
        override fun onClick(v: View) {
            if (ClickUtils.isFastClick()) return
            // In theme mode only positions 0 to 5 are mapped and any other position throws;
            // outside theme mode the position itself is handed to RatioType.getRatioType.
            ratioTypeData.value = if (isThemeMode) when (adapterPosition) {
                0 -> RatioType.NONE
                1 -> RatioType._1_1
                2 -> RatioType._16_9
                3 -> RatioType._9_16
                4 -> RatioType._3_4
                5 -> RatioType._4_3
                else -> throw IllegalArgumentException("Position no matched!")
            } else RatioType.getRatioType(adapterPosition)
        }

        init {
            itemView.setOnClickListener(this)
        }

        fun bindItem(position: Int) {
            ratioImage.setImageResource(ratioIcons[position])
            ratioText.text = ratioNames[position]
            // Selection is derived from the ratio name rather than stored, so rebinding after
            // ratioName changes is enough to move the highlight.
            setSelectedState(getRatioType().name == ratioName)
        }

        fun setSelectedState(selected: Boolean) {
            if (selected) {
                ratioImage.setColorFilter(ContextCompat.getColor(context, R.color.activity_theme))
                ratioText.setTextColor(ContextCompat.getColor(context, R.color.activity_theme))
            } else {
                // Unselected rows use one fixed color for both the icon filter and the label.
                ratioImage.setColorFilter(-0x9b9b9c)
                ratioText.setTextColor(-0x9b9b9c)
            }
        }

        fun getRatioType(): RatioType {
            val ratioType: RatioType
            // Uses the same position mapping as onClick but reads bindingAdapterPosition, so the
            // highlighted row and the reported type agree for a given position.
            ratioType = if (isThemeMode) when (bindingAdapterPosition) {
                0 -> RatioType.NONE
                1 -> RatioType._1_1
                2 -> RatioType._16_9
                3 -> RatioType._9_16
                4 -> RatioType._3_4
                5 -> RatioType._4_3
                else -> throw IllegalArgumentException("Position no matched!")
            } else RatioType.getRatioType(bindingAdapterPosition)!!
            return ratioType
        }
    }
}
