package com.prisario.videoeditor.activity

import kotlinx.coroutines.flow.FlowCollector

/**
 * Selects the 3-span row's layout, icon and text when the emitted value is 3, and the 4-span row
 * for any other value, so exactly one row shows as selected.
 */
internal class LayoutMode3Collector(private val fragment: SelectClipActivity.LayoutFragment) :
    FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        val selected = value == 3
        fragment.binding!!.layout3Span.setSelected(selected)
        fragment.binding!!.icon3Span.setSelected(selected)
        fragment.binding!!.text3Span.setSelected(selected)
        fragment.binding!!.layout4Span.setSelected(!selected)
        fragment.binding!!.icon4Span.setSelected(!selected)
        fragment.binding!!.text4Span.setSelected(!selected)
    }
}
