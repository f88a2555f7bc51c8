package com.prisario.videoeditor.activity

import android.widget.SeekBar

/**
 * 视频进度条
 */
class ProgressSeekBarListener(private val activity: ThemePreviewActivity) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}
    /**
     * Seeks once when the touch is released, using the bar's progress at that moment.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        activity.player?.let {
            // Maps percent back to time: progress 25 of 6000 gives 1500.
            it.seekTo((it.duration * seekBar!!.progress / 100f).toLong())
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}
}
