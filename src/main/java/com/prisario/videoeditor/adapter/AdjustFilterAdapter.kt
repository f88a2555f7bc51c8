/*
 * Shows a fixed list of adjustment and effect tools, each row being an icon, a title and a marker,
 * built from three parallel tables indexed by row position. A tap reports the row's filter type
 * through itemclick: the first row always selects itself and also fires curveClick, while other
 * rows toggle on and off. selectedIndex drives the highlight, and selectedTypes drives the marker
 * for types whose settings differ from default. Every state change notifies all rows with the
 * "state" payload, so only selection visuals are redrawn and icon and title are not rebound.
 */
package com.prisario.videoeditor.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType
import com.prisario.videoeditor.databinding.VmItemAdjustFilterBinding

import media.moviestudio.video.maker.R

import app.filter.adjust.ColorFilter
import app.filter.adjust.CurveFilter
import app.filter.adjust.EffectFilter

import filter.AdjustFilter

class AdjustFilterAdapter(val itemclick: (MagicFilterType?) -> Unit, val curveClick: () -> Unit) :
    RecyclerView.Adapter<AdjustFilterAdapter.AdjustHolder>() {
    /**
     * iconIds, titleIds and filterTypes are parallel tables where index i in each describes the
     * same row; getItemCount uses iconIds.size, so a row added to one table but not the others
     * breaks bind or updateSelectionState with an index out of range.
     */
    val iconIds = intArrayOf(
        R.drawable.vector_adjust_curve,
        R.drawable.vector_adjust_brightness,
        R.drawable.vector_adjust_contrast,
        R.drawable.vector_adjust_hue,
        R.drawable.vector_adjust_saturation,
        R.drawable.vector_adjust_exposure,
        R.drawable.vector_adjust_shadow,
        R.drawable.vector_adjust_temperature,
        R.drawable.vector_effect_vignette,
        R.drawable.vector_effect_sharpness,
        R.drawable.vector_effect_grain,
        R.drawable.vector_effect_fisheye,
        R.drawable.vector_effect_color_separation,
        R.drawable.vector_effect_edge_glow
    )
    val titleIds = intArrayOf(
        R.string.p_curve,
        R.string.p_brightness,
        R.string.p_contrast,
        R.string.p_hue,
        R.string.p_saturation,
        R.string.p_exposure,
        R.string.p_shadow,
        R.string.p_temperature,
        R.string.p_vignette,
        R.string.p_sharpen,
        R.string.p_grain,
        R.string.p_fisheye,
        R.string.p_separation,
        R.string.filter_glow

    )
    val filterTypes = listOf(
        MagicFilterType.AdjustCurve,
        MagicFilterType.AdjustBrightness,
        MagicFilterType.AdjustContrast,
        MagicFilterType.AdjustHue,
        MagicFilterType.AdjustSaturation,
        MagicFilterType.AdjustExposure,
        MagicFilterType.AdjustHighlight,
        MagicFilterType.AdjustWhiteBalance,
        MagicFilterType.AdjustVignette,
        MagicFilterType.AdjustSharpen,
        MagicFilterType.AdjustGrain,
        MagicFilterType.AdjustBulge,
        MagicFilterType.AdjustSeparation,
        MagicFilterType.AdjustEdgeGlow,
    )

    /**
     * The reference cannot be reassigned from outside, but the set's contents change through
     * updateSelectedTypes and setTypeSelected; a duplicate type is stored once.
     */
    var selectedTypes = mutableSetOf<MagicFilterType>()
        private set
    /**
     * Position of the highlighted row, or -1 when no row is highlighted.
     */
    var selectedIndex: Int = -1

    override fun getItemCount(): Int {
        return iconIds.size
    }

    override fun onBindViewHolder(holder: AdjustHolder, position: Int) {
        holder.bind(position)
    }

    /**
     * Only a payload list holding exactly one entry, "state", takes the light path. If
     * RecyclerView coalesces two "state" notifications, the size is 2, and the call falls through
     * to super, which does a full bind.
     */
    override fun onBindViewHolder(holder: AdjustHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.contains("state") && payloads.size == 1) {
            holder.updateSelectionState(position)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdjustHolder {
        return AdjustHolder(
            VmItemAdjustFilterBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    inner class AdjustHolder(private val binding: VmItemAdjustFilterBinding) :
        RecyclerView.ViewHolder(binding.root), View.OnClickListener {

        init {
            binding.root.setOnClickListener(this)
        }

        fun bind(position: Int) {
            binding.ivAdjustThumb.setImageResource(iconIds[position])
            binding.tvAdjustName.setText(titleIds[position])
            updateSelectionState(position)
        }

        /**
         * Highlight (accent tint plus selected state on both texts) follows selectedIndex, while
         * marker visibility follows selectedTypes independently, so a row can show its marker
         * without being highlighted.
         */
        fun updateSelectionState(position: Int) {
            if (position == selectedIndex) {
                binding.ivAdjustThumb.setColorFilter(
                    ResourcesCompat.getColor(
                        binding.root.context.resources, R.color.colorAccent, null
                    )
                )
                binding.tvAdjustName.isSelected = true
                binding.tvAdjustExist.isSelected = true
            } else {
                binding.ivAdjustThumb.colorFilter = null
                binding.tvAdjustName.isSelected = false
                binding.tvAdjustExist.isSelected = false
            }
            // INVISIBLE rather than GONE keeps the marker's space, so the row layout does not
            // shift when it toggles.
            binding.tvAdjustExist.visibility =
                if (selectedTypes.contains(filterTypes[position])) View.VISIBLE else View.INVISIBLE
        }

        /**
         * Row 0 never toggles off: a repeat tap reports its type again and calls curveClick after
         * itemclick. Any other row reports null and clears the highlight when tapped while already
         * highlighted.
         */
        override fun onClick(v: View?) {
            if (bindingAdapterPosition == 0) {
                itemclick(filterTypes[bindingAdapterPosition])
                curveClick.invoke()
                selectedIndex = 0
                // Every row is notified, not just the tapped one, because the previously
                // highlighted row also has to lose its tint.
                notifyItemRangeChanged(0, itemCount, "state")
            } else {
                if (selectedIndex == bindingAdapterPosition) {
                    itemclick(null)
                    selectedIndex = -1
                } else {
                    itemclick(filterTypes[bindingAdapterPosition])
                    selectedIndex = bindingAdapterPosition
                }
                notifyItemRangeChanged(0, itemCount, "state")
            }
        }
    }

    /**
     * Clears only the highlight; the markers in selectedTypes stay as they are.
     */
    fun resetSelection() {
        selectedIndex = -1
        notifyItemRangeChanged(0, itemCount, "state")
    }

    /**
     * Rebuilds the markers from scratch and drops the highlight; a null list leaves no marker at
     * all. Example: a default ColorFilter plus a changed EffectFilter marks only the effect's
     * type. A filter of any other class counts as changed.
     */
    fun updateSelectedTypes(list: List<AdjustFilter>?) {
        selectedTypes.clear()
        selectedIndex = -1
        if (list != null) {
            for (filter in list) {
                val b = if (filter is ColorFilter) {
                    filter.isDefault.not()
                } else if (filter is EffectFilter) {
                    filter.isDefault().not()
                } else if (filter is CurveFilter) {
                    filter.isDefault().not()
                } else true
                if (b) {
                    selectedTypes.add(filter.getmFilterType())
                }
            }
        }
        notifyItemRangeChanged(0, itemCount, "state")
    }

    /**
     * Notifies only when the set actually changes, so repeating the same call redraws nothing.
     */
    fun setTypeSelected(selected: Boolean, type: MagicFilterType) {
        if (selected) {
            if (selectedTypes.contains(type).not()) {
                selectedTypes.add(type)
                notifyItemRangeChanged(0, itemCount, "state")
            }
        } else {
            if (selectedTypes.contains(type)) {
                selectedTypes.remove(type)
                notifyItemRangeChanged(0, itemCount, "state")
            }
        }
    }
}
