/*
 * Shows the trim-failure toast using the application instance for both the context and the string
 * lookup, so the host activity is not needed.
 */
package com.prisario.videoeditor.fragment

import com.prisario.videoeditor.base.MyApplication
import kotlinx.coroutines.CoroutineScope
import media.moviestudio.video.maker.R
import toast.ToastUtils

internal class TrimFailToastContinuation(private val fragment: EditMusicFragment) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        ToastUtils.show(MyApplication.instance, MyApplication.instance.getString(R.string.trim_fail))
    }
}
