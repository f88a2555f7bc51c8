/*
 * Opens the trim screen for the selected video. The file's real width and height are read off the
 * main thread while a progress dialog shows. If they match the item's size, the intent carries the
 * trim range; otherwise it carries a flag that hides the original item. The item's equalId is
 * passed in either case.
 */
package com.prisario.videoeditor.fragment.editorviewpager

import android.content.Intent
import com.prisario.mediasdk.common.utils.MediaMetaUtils
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.VideoMediaItem
import com.prisario.videoeditor.activity.edit.EditClipTrimActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 视频裁剪跳转辅助类。
 *
 * 读取所选视频的原始宽高：与条目宽高一致时传递裁剪区间，否则标记不显示原始条目，
 * 然后启动 [EditClipTrimActivity]。
 */
internal class ClipTrimLauncher(
    private val items: List<MediaItem>,
    private val fragment: EditPhotoFragment
) {
    suspend fun launch() {
        // The selected item must be a VideoMediaItem, or this cast throws.
        val item = items[fragment.adapter.selectedPosition] as VideoMediaItem
        val intent = Intent(fragment.requireContext(), EditClipTrimActivity::class.java)

        // 读取原始宽高期间显示进度对话框
        fragment.baseActivity.showProgressDialog("")
        val originWH = withContext(Dispatchers.IO) {
            MediaMetaUtils.getWidthHeight(item.getFinalPath(true))
        }
        fragment.baseActivity.hideProgressDialog()

        if (originWH[0] == item.width && originWH[1] == item.height) {
            // 有裁剪区间时使用裁剪区间，否则使用完整时长
            val position = fragment.adapter.selectedPosition
            var start = 0
            // With no cut interval the range is the full duration, for example 0 to 5000 for a
            // duration of 5000; otherwise the interval's start and end are used.
            var end = items[position].videoOriginDuration.toInt()
            if (items[position].videoCutInterval != null) {
                start = items[position].videoCutInterval.startDuration
                end = items[position].videoCutInterval.endDuration
            }
            intent.putExtra("edit_clip_video_trim_start", start)
            intent.putExtra("edit_clip_video_trim_end", end)
        } else {
            intent.putExtra("show_origin_item", false)
        }

        // 始终传递路径ID
        intent.putExtra(
            "edit_clip_video_trim_path_id",
            items[fragment.adapter.selectedPosition].equalId
        )

        fragment.startActivityForResult(intent, 8)
    }
}
