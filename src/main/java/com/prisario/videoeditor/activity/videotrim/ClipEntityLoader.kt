package com.prisario.videoeditor.activity.videotrim

import android.content.ClipData
import com.prisario.mediasdk.common.utils.AnalyticsTracker
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.utils.MediaUriParser
import media.moviestudio.video.maker.R
import toast.ToastUtils

/**
 * Resolves clip item index; returns null when the uri gives no entity, or, after a toast, when its
 * size is "0" or its id is 0.
 */
internal suspend fun clipEntityLoader(activity: VideoTrimActivity, clip: ClipData, index: Int): MediaEntity? {
    val mediaEntity = MediaUriParser.parse(activity, clip.getItemAt(index).uri)
    if (mediaEntity == null) {
        return null
    } else if (mediaEntity.size == "0" || mediaEntity.id == 0) {
        ToastUtils.show(activity, R.string.file_not_exist)
        return null
    } else {
        AnalyticsTracker.getDefault()
        return mediaEntity
    }
}
