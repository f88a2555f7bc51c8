/*
 * Shows a toast with the trim-failure string, read through the behavior's activity and shown on
 * the application instance.
 */
package com.prisario.videoeditor.behavior

import com.prisario.videoeditor.base.MyApplication
import media.moviestudio.video.maker.R
import toast.ToastUtils

internal class TrimErrorNotifier(private val behavior: MusicPlayBehavior) {
    suspend operator fun invoke() {
        ToastUtils.show(
            MyApplication.instance, behavior.activity.getString(R.string.trim_fail)
        )
    }
}
