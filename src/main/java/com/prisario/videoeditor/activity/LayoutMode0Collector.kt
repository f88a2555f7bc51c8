/*
 * Keeps the list and grid option rows mutually exclusive: value 0 selects the list row's layout,
 * icon and text, and any other value selects the grid row instead.
 */
package com.prisario.videoeditor.activity

import kotlinx.coroutines.flow.FlowCollector

internal class LayoutMode0Collector(private val fragment: SelectClipActivity.LayoutFragment) :
    FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        val selected = value == 0
        fragment.binding!!.viewAsListLayout.setSelected(selected)
        fragment.binding!!.iconList.setSelected(selected)
        fragment.binding!!.textList.setSelected(selected)
        fragment.binding!!.viewAsGridLayout.setSelected(!selected)
        fragment.binding!!.iconGrid.setSelected(!selected)
        fragment.binding!!.textGrid.setSelected(!selected)
    }
}
