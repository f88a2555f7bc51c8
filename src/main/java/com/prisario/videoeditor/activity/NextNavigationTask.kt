/*
 * Chooses where the clip picker goes once the user confirms a selection. In pick mode it returns
 * RESULT_OK to the caller. Otherwise it opens an editor: the material editor when creating
 * material with a non-default transition, EditorActivity flagged for material without one, a
 * pending sticker group or subtitle font editor, or the plain editor. Every launch uses request
 * code 16.
 */
package com.prisario.videoeditor.activity

import android.app.Activity
import android.content.Intent
import com.prisario.mediasdk.module.opengl.transition.TransitionType2
import com.prisario.videoeditor.activity.edit.EditStickerActivity
import com.prisario.videoeditor.activity.edit.EditSubTitleActivity
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.model.EditorMenuConfig
import config.AppConfig
import media.moviestudio.video.maker.R
import toast.ToastUtils

class NextNavigationTask(
    private val activity: SelectClipActivity,
) {

    suspend fun run() {
        activity.hideLoading()
        if (activity.isPickMode) {
            val intent = Intent()
            activity.setResult(Activity.RESULT_OK, intent)
            activity.finish()
        } else {
            // The extra is removed before leaving so that a later confirmation on this activity
            // takes the normal editor path.
            if (activity.intent.getBooleanExtra("material_create", false)) {
                if (AppConfig.selectedTransition != null && AppConfig.selectedTransition != TransitionType2.DEFAULT) {
                    // The !! throws if the repository list was never set.
                    val list = MediaDataRepository.dataOperate!!
                    // A transition needs at least two clips. With one clip the user gets a toast
                    // and stays here, and the material_create extra is kept.
                    if (list.size < 2) {
                        ToastUtils.show(activity, activity.getString(R.string.single_not_support_transition))
                        return
                    } else {
                        activity.intent.removeExtra("material_create")
                        EditorMenuConfig.openEditorForMaterial(activity)
                    }
                } else {
                    activity.intent.removeExtra("material_create")
                    val intent = Intent(activity, EditorActivity::class.java)
                    intent.putExtra("material_create", true)
                    activity.startActivityForResult(intent, 16)
                }
            } else {
                if (activity.stickerGroup != null) {
                    val intent = Intent(activity, EditStickerActivity::class.java)
                    intent.putExtra("group", activity.stickerGroup)
                    activity.startActivityForResult(intent, 16)
                    // Cleared after the launch so that the next confirmation does not reopen the
                    // sticker editor.
                    activity.stickerGroup = null
                } else if (activity.subtitleFont != null) {
                    val intent = Intent(activity, EditSubTitleActivity::class.java)
                    intent.putExtra("fontEntity", activity.subtitleFont)
                    activity.startActivityForResult(intent, 16)
                    activity.subtitleFont = null
                } else {
                    val intent = Intent(activity, EditorActivity::class.java)
                    if (activity.isMusicTab) {
                        intent.putExtra("music_tab", true)
                    }
                    activity.startActivityForResult(intent, 16)
                }
            }
        }
    }
}
