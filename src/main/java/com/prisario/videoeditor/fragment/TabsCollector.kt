/*
 * Rebuilds the sticker tabs on each emission of the tabs flow: the previous mediator is detached,
 * a new one links the tab layout to the pager, and the type adapter receives the new item types.
 * Emitting on eventFlow comes last, once tabs and types are in place.
 */
package com.prisario.videoeditor.fragment

import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.coroutines.flow.FlowCollector
import media.moviestudio.video.maker.R

internal class TabsCollector(private val fragment: MyStickerDialogFragment, private val pager: ViewPager2) :
    FlowCollector<Pair<ArrayList<Any>, IntArray>> {
    override suspend fun emit(value: Pair<ArrayList<Any>, IntArray>) = updateTabs(value)

    suspend fun updateTabs(pair: Pair<ArrayList<Any>, IntArray>) {
        fragment.mediator?.detach()
        val drawables = pair.first
        fragment.mediator = TabLayoutMediator(fragment.tabLayout!!, pager) { tab, position ->
            tab.text = null
            // A String entry shows the fallback icon until Glide loads it; any other entry is cast
            // to an Int drawable resource.
            when (drawables[position]) {
                is String -> {
                    tab.setIcon(R.drawable.loading_fail)
                    Glide.with(fragment.requireActivity())
                        .load(drawables[position] as String)
                        .Z(R.drawable.loading_fail)
                        .i()
                        .into(TabIconTarget(tab))
                }
                else -> {
                    tab.setIcon(drawables[position] as Int)
                }
            }
        }
        fragment.mediator!!.attach()
        fragment.typeAdapter!!.setItemTypes(pair.second)
        fragment.typeAdapter!!.notifyDataSetChanged()
        fragment.eventFlow.emit(Unit)
    }
}
