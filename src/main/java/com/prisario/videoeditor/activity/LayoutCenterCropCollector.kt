/*
 * Mirrors an emitted scale-type ordinal onto two option rows: the center-crop row is selected when
 * the value equals CENTER_CROP's ordinal, and the center-inside row otherwise.
 */
package com.prisario.videoeditor.activity

import android.widget.ImageView
import kotlinx.coroutines.flow.FlowCollector

internal class LayoutCenterCropCollector(private val fragment: SelectClipActivity.LayoutFragment) :
    FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        val selected = value == ImageView.ScaleType.CENTER_CROP.ordinal
        // binding must be non-null while this collects, or these calls throw.
        fragment.binding!!.layoutCenterCrop.setSelected(selected)
        fragment.binding!!.iconCenterCrop.setSelected(selected)
        fragment.binding!!.textCenterCrop.setSelected(selected)
        fragment.binding!!.layoutCenterInside.setSelected(!selected)
        fragment.binding!!.iconCenterInside.setSelected(!selected)
        fragment.binding!!.textCenterInside.setSelected(!selected)
    }
}
