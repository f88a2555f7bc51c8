/*
 * Works out a track's duration when the file check returns 3 and the shared LongRef is still 0. It
 * reads the saved value first, and only falls back to probing the media file, then stores the
 * result.
 */
package com.prisario.videoeditor.fragment.music

import com.prisario.mediasdk.common.utils.LogUtils
import com.prisario.videoeditor.utils.MediaUtils
import com.prisario.videoeditor.utils.SharedPreferencesUtil

import kotlin.jvm.internal.Ref

import app.filecache.StickerResourcePaths

private class DurationRefresher(val holder: MusicListFragment.MusicHolder, val savedRef: Ref.LongRef) {
    suspend fun refresh(): Int {
        var flag = StickerResourcePaths.fetchToFile(holder.entity!!.path, holder.entity!!.localPath)
        if (flag == 3 && savedRef.element == 0L) {
            savedRef.element = SharedPreferencesUtil.readDuration(holder.entity!!.localPath) ?: 0L
            // When a saved duration is found, it returns without writing entity.duration.
            if (savedRef.element != 0L) {
                return flag
            }
            savedRef.element = MediaUtils.getDuration(holder.entity!!.localPath)
            SharedPreferencesUtil.saveDuration(holder.entity!!.localPath, savedRef.element)
            LogUtils.log("MusicHolder", ":" + savedRef.element)
            // toInt narrows the Long value to an Int.
            holder.entity!!.duration = savedRef.element.toInt()
        }
        return flag
    }
}
