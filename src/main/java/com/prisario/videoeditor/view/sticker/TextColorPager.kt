/*
 * Drives the color tab of the text-sticker editor: one RecyclerView shows either solid colors or
 * gradients, switched by a two-tab TabLayout (Color / Gradient). initColorList builds the tabs,
 * both adapters and both layout managers, and attaches the solid-color pair first. The tab
 * listener swaps the adapter and its layout manager together. updateState shows the tabs only
 * while the text or border color target is selected; for any other target it forces the
 * solid-color list back and hides the tabs before delegating to the base class. onClick changes
 * the target through selectTab and then refreshes with updateState.
 */
package com.prisario.videoeditor.view.sticker

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.entity.ColorEntity
import com.prisario.videoeditor.utils.hideView
import com.prisario.videoeditor.utils.showView
import com.prisario.videoeditor.view.recyclerview.LinearItemDecoration
import com.prisario.videoeditor.view.sticker.pager.TextColorPagerItem
import media.moviestudio.video.maker.R
import com.prisario.videoeditor.utils.DensityUtils

class TextColorPager(activity: BaseActivity?, stickerController: StickerController?,
    stickerView: StickerView?
) :
    TextColorPagerItem(activity, stickerController, stickerView), View.OnClickListener {
    /**
     * Assigned only in initColorList; updateState reads it, so calling updateState before
     * initColorList throws UninitializedPropertyAccessException.
     */
    lateinit var tabLayout: TabLayout

    override fun getLayoutRes(): Int {
        return R.layout.vmg_layout_sticker_text_color_pager
    }

    override fun initColorList() {
        tabLayout = rootView.findViewById(R.id.color_tab)
        tabLayout.addTab(tabLayout.newTab().setText(R.string.color))
        tabLayout.addTab(tabLayout.newTab().setText(R.string.gradient))
        // The tabs are added before this listener is registered, so the automatic selection of the
        // first added tab does not reach colorRecyclerView before it is assigned further down.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tab 0 maps to the solid-color pair and any other tab to the gradient pair. Each
                // list keeps its own LinearLayoutManager, so both are swapped at once.
                if (tabLayout.getTabAt(0) == tab) {
                    colorRecyclerView.adapter = colorAdapter
                    colorRecyclerView.layoutManager = colorLayoutManager
                } else {
                    colorRecyclerView.adapter = gradientAdapter
                    colorRecyclerView.layoutManager = gradientLayoutManager
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // 16dp in pixels, passed twice to LinearItemDecoration.
        val space = DensityUtils.dp2px(activity, 16f)
        colorRecyclerView = rootView.findViewById(R.id.color_recyclerView)
        colorRecyclerView.setHasFixedSize(true)
        colorRecyclerView.addItemDecoration(
            LinearItemDecoration(
                0, true, false, space, space
            )
        )
        colorLayoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        colorRecyclerView.layoutManager = colorLayoutManager
        colorAdapter = ColorAdapter()
        colorRecyclerView.adapter = colorAdapter
        // The gradient adapter and its manager are built here but are attached only when tab 1 is
        // selected.
        gradientLayoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        gradientAdapter = GradientAdapterWithNull()
    }

    override fun updateState(resetProgress: Boolean) {
        // Only text and border colors offer the gradient tab
        if (currentView === textColorView
            || currentView === borderColorView
        ) {
            tabLayout.showView()
            // The tab is picked from whichever adapter is attached. Re-selecting the current tab
            // only reaches the empty onTabReselected, so the list is not swapped.
            if (colorRecyclerView.adapter == colorAdapter) {
                tabLayout.getTabAt(0)?.select()
            } else {
                tabLayout.getTabAt(1)?.select()
            }
        } else {
            // Background and shadow have no gradient list, so a leftover gradient adapter is
            // replaced and tab 0 is selected. The tabs then start in a consistent state the next
            // time they are shown.
            if (colorRecyclerView.adapter != colorAdapter) {
                colorRecyclerView.adapter = colorAdapter
                colorRecyclerView.layoutManager = colorLayoutManager
                tabLayout.getTabAt(0)?.select()
            }
            tabLayout.hideView()
        }
        // Called last, so the base class sees the adapter that was just chosen.
        super.updateState(resetProgress)
    }

    override fun initShaderList() {}
    /**
     * Each branch returns early if its target is already selected, which skips a redundant
     * refresh. Otherwise it marks the target and calls updateState with resetProgress set to
     * false.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.background_color -> {
                if (backgroundColorView.isSelected) {
                    return
                }
                selectTab(backgroundColorView)
                updateState(false)
            }
            R.id.border_color -> {
                if (borderColorView.isSelected) {
                    return
                }
                selectTab(borderColorView)
                updateState(false)
            }
            R.id.shadow_color -> {
                if (shadowColorView.isSelected) {
                    return
                }
                selectTab(shadowColorView)
                updateState(false)
            }
            R.id.text_color -> {
                if (textColorView.isSelected) {
                    return
                }
                selectTab(textColorView)
                updateState(false)
            }
        }
    }

    /**
     * Position 0 is a "no gradient" entry with its own view type and holder; every later position
     * uses the base gradient holder. For example, 5 base gradients become 6 items, and position 3
     * binds the gradient at original index 2.
     */
    private inner class GradientAdapterWithNull : GradientAdapter() {
        private val nullViewType = -1
        private val gradientViewType = 0
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (getItemViewType(position) == nullViewType) {
                val colorNullHolder = holder as ColorNullHolder
                colorNullHolder.bind(colors[position])
            } else {
                val colorHolder = holder as GradientColorHolder
                colorHolder.bind(colors[position])
            }
        }

        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int,
            payloads: List<Any?>
        ) {
            // Payloads are dropped for position 0, so the null entry always goes to super as a
            // payload-free bind.
            if (position == 0) {
                super.onBindViewHolder(holder, position, emptyList<Any>())
            } else {
                super.onBindViewHolder(holder, position, payloads)
            }
        }

        override fun getItemViewType(position: Int): Int {
            return if (position == 0) nullViewType else gradientViewType
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == nullViewType) ColorNullHolder(
                LayoutInflater.from(activity)
                    .inflate(R.layout.item_color_null, parent, false)
            ) else super.onCreateViewHolder(parent, viewType)
        }

        /**
         * Inserting at index 0 moves every existing gradient back by one, which matches
         * getItemViewType treating position 0 as the null entry.
         */
        init {
            // First entry stands for "no gradient"
            colors.add(0, ColorEntity(0, 0))
        }
    }
}
