/*
 * Shows one labelled button in the editor pager; its label and click action depend on the integer
 * type. Type 1 opens the editor activity's subtitle editing tab, and type 2 starts the sticker
 * selector. onSaveInstanceState saves the type under "type". A fragment recreated with the default
 * -1 reads it back in onBindView before the label is chosen.
 */
package com.prisario.videoeditor.fragment.editorviewpager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.prisario.mediasdk.common.utils.AnalyticsTracker
import com.prisario.videoeditor.activity.EditorActivity
import com.prisario.videoeditor.databinding.LayoutSingleButtonFragmentBinding
import media.moviestudio.video.maker.R

/**
 * 只有1个按钮的Fragment，如字幕、贴纸等
 * @property type Int type=1为字幕 2为贴纸
 */
class SingleButtonFragment(private var type: Int = -1) :
    EditorBaseFragment<LayoutSingleButtonFragmentBinding>() {

    companion object {}

    override fun createBinding(inflater: LayoutInflater): LayoutSingleButtonFragmentBinding {
        return LayoutSingleButtonFragmentBinding.inflate(inflater)
    }

    override fun onBindView(view: View, inflater: LayoutInflater, savedInstanceState: Bundle?) {
        super.onBindView(view, inflater, savedInstanceState)
        AnalyticsTracker.track()
        if (savedInstanceState != null) {
            val type2 = savedInstanceState.getInt("type", -1)
            // Only a fragment whose constructor type is still -1 takes the saved value, so a type
            // passed in explicitly is never overwritten; for example, saved 2 with current -1
            // gives type 2.
            if (type2 != -1 && type == -1) {
                type = type2
            }
        }
        AnalyticsTracker.track()
        val stringId = when (type) {
            1 -> R.string.subTitle
            2 -> R.string.sticker
            else -> 0
        }
        binding.buttonLabel.setText(stringId)
        binding.singleButton.setOnClickListener {
            // The type is read when the click happens, so it includes any value restored above.
            when (type) {
                1 -> {
                    getEditorActivity().showEditFragment(EditorActivity.editSubtitleTabId)
                }
                2 -> {
                    getEditorActivity().launchStickerSelector()
                }
                else -> throw IllegalArgumentException("type unsupported! type=$type")
            }
        }
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        AnalyticsTracker.track()
        // Written on every save so that the restore step in onBindView can recover it after the
        // fragment is recreated.
        outState.putInt("type", this.type)
        AnalyticsTracker.track()
    }
}
