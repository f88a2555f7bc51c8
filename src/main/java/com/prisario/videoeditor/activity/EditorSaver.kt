/*
 * Exports the editor's current project to a video file, in three stages run in order inside the
 * activity's lifecycle coroutine. It first compares the estimated output size with free storage,
 * then checks that every video clip's source file still exists, and on either failure resets the
 * activity's saving state and stops. Otherwise it frees preview and cache resources, hands the
 * repository's clips, doodles, audio, recordings and widgets to a new MediaClipper, and picks an
 * output path that is not yet taken. A ProgressCallback then drives the export dialog and, on
 * finish, either returns the path to the calling activity or opens the success screen and records
 * the project in the database.
 */
package com.prisario.videoeditor.activity

import android.app.Activity
import system.StorageUtil
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.prisario.mediasdk.common.utils.AnalyticsTracker
import com.prisario.mediasdk.common.utils.FileUtils
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.VideoMediaItem
import com.prisario.mediasdk.module.mediacodec.MediaClipper
import com.prisario.mediasdk.module.mediacodec.MediaCodecManager
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.ProjectVideo
import com.prisario.videoeditor.model.PermissionHelper
import com.prisario.videoeditor.utils.ClickUtils
import com.prisario.videoeditor.utils.PathManager
import com.prisario.videoeditor.utils.SimpleDialogs
import com.prisario.videoeditor.utils.SqliteDataFetchHelper
import config.AppConfig
import config.CacheManager
import java.math.BigDecimal
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.moviestudio.video.maker.R
import toast.ToastUtils

/**
 * Holds no state of its own; everything it reads or changes lives on the EditorActivity it is
 * given or in shared singletons such as MediaDataRepository and CacheManager.
 */
object EditorSaver {
    /**
     * 1. 检查内存
     * 2. 验证所有媒体文件
     * 3. 准备和导出视频
     *
     * @param activity EditorActivity
     */
    fun save(activity: EditorActivity) {

        // 1. 检查内存
        activity.lifecycleScope.launch() {
            // Both values are set inside the IO block and read back on the launching dispatcher
            // once withContext returns.
            var leftMemory = 0L
            var needMemory = 0L
            withContext(Dispatchers.IO) {
                leftMemory = StorageUtil.getAvailableSpace()
                val b_bitrate: BigDecimal = BigDecimal(activity.murgeMediaConfig.resolutionType.getMatchRate(activity.murgeMediaConfig.bitrateType, AppConfig.FPS))
                val b_time: BigDecimal = BigDecimal(activity.binding.mediaPreview.totalTime)
                // Estimated size is rate times duration divided by 8000, which gives bytes if the
                // rate is in bits per second and totalTime is in milliseconds; for example,
                // 8,000,000 times 10,000 divided by 8000 gives 10,000,000.
                needMemory = b_bitrate.multiply(b_time).divide(BigDecimal(8000)).toLong()
            }
            if (needMemory > leftMemory) {
                val controlCenterDialog = SimpleDialogs.newCommonDialog(activity)
                controlCenterDialog.setMessage(activity.getString(R.string.memory_no_enough))
                controlCenterDialog.setButton(DialogInterface.BUTTON_POSITIVE, "ok") { dialog, which ->
                    dialog.dismiss()
                }
                controlCenterDialog.show()
                // Resets the activity's saving state so that a later save can run again.
                activity.setSaving(false)
                return@launch
            }

            // 2. 验证所有媒体文件
            var draftNotExist = false
            withContext(Dispatchers.IO) {
                // Only VideoMediaItem entries are checked, and the return at the first missing
                // file leaves the whole IO block, so at most one toast is shown.
                activity.getMediaItems().forEach {
                    if (it is VideoMediaItem) {
                        run {
                            if (!FileUtils.isFileExists(it.path)) {
                                ToastUtils.show(activity, activity.getString(R.string.draft_murge_faile))
                                draftNotExist = true
                                return@withContext
                            }
                        }
                    }
                }
            }
            if (draftNotExist) {
                activity.setSaving(false)
                return@launch
            }
            // 3. 准备和导出视频
            activity.prepareExport()
            // The group is looked up from the root view; if it is absent, the safe call skips the
            // visibility change.
            activity.binding.root.findViewById<Group>(R.id.ll_playedit)
                ?.visibility = View.VISIBLE
            activity.createExportPop()
            withContext(Dispatchers.IO) {
                FileUtils.createDirs(PathManager.videoMakerMoviesDir)
                // A new clipper is created for every save and stored on the activity, where the
                // callbacks and later calls reach it.
                activity.clipper = MediaClipper(activity.murgeMediaConfig)
            }
            var fdPath = ""
            withContext(Dispatchers.IO) {
                delay(100)
                activity.pausePreview()
                // The repository items are read into a local list before releaseResources runs,
                // and that list is what setSources receives.
                val dataItems: List<MediaItem> = MediaDataRepository.dataOperate
                activity.releaseResources()
                CacheManager.getInstance().trim()
                // After trimming, the cache is cleared entirely if it still exceeds the limit of
                // 10.
                if (CacheManager.getInstance().exceeds(10)) {
                    CacheManager.getInstance().clear()
                }
                AppConfig.release()
                // The audio list is nullable, so it is either copied with toList or passed as
                // null; the record list is always copied.
                activity.clipper!!.setSources(
                    dataItems,
                    MediaDataRepository.allDoodle,
                    MediaDataRepository.audioList
                        ?.toList(),
                    MediaDataRepository.recordList
                        .toList(),
                    MediaDataRepository.widgetMimaps
                )
                // 生成一个尚不存在的输出路径
                if (activity.isForResult()) {
                    // Result mode uses videoPath and normal mode uses videoNamedPath; each loop
                    // keeps asking for a new path until one names no existing file.
                    fdPath = PathManager.videoPath()
                    while (FileUtils.isFileExists(fdPath)) {
                        fdPath = PathManager.videoPath()
                    }
                } else {
                    fdPath = PathManager.videoNamedPath()
                    while (FileUtils.isFileExists(fdPath)) {
                        fdPath = PathManager.videoNamedPath()
                    }
                }
            }
            withContext(Dispatchers.Main) {
                // The project name is the text between the movies directory prefix and the
                // extension's ".". This assumes fdPath starts with videoMakerMoviesDir and contains a dot.
                val name = fdPath.substring(PathManager.videoMakerMoviesDir.length, fdPath.lastIndexOf("."))
                // Progress and finish events may arrive off the main thread, so every view change
                // inside them is posted with runOnUiThread.
                activity.clipper!!.setCallback(object : MediaClipper.ProgressCallback {
                    override fun progress(rate: Int) {
                        activity.runOnUiThread {
                            activity.exportPop?.onChanged(rate)
                        }
                    }

                    override fun onFinish() {
                        MediaCodecManager.getInstance().notifyOutput(fdPath)
                        // The codec manager is reset here only while the activity is at least
                        // RESUMED.
                        if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                            MediaCodecManager.getInstance().reset()
                        }
                        activity.onExportFinished()
                        activity.clipper?.clearTempFiles()
                        // The draft is cleared once export finishes, so the finished project is
                        // not offered again as a draft.
                        MediaDataRepository.clearDraft()
                        MediaDataRepository.save2Local()
                        AnalyticsTracker.track()
                        activity.runOnUiThread {
                            AnalyticsTracker.track()
                            activity.exportPop?.dismiss()
                            activity.binding.mediaPreview.isMurging = false
                            // In result mode the path goes back to the caller under
                            // PROJECT_VIDEO_PATH and the activity finishes without opening the
                            // success screen.
                            if (activity.isForResult()) {
                                val intent = Intent()
                                intent.putExtra(EditorActivity.PROJECT_VIDEO_PATH, fdPath)
                                activity.setResult(Activity.RESULT_OK, intent)
                                MediaDataRepository.onDestory()
                                PermissionHelper.setRequesting(false)
                                activity.finish()
                                return@runOnUiThread
                            }
                            val intent = Intent(activity, ExportSuccessActivity::class.java)
                            intent.putExtra("murge_path", fdPath)
                            activity.startActivity(intent)
                            activity.finish()
                            MediaDataRepository.onDestory()
                        }
                        // 5 创建项目数据库
                        if (!activity.isForResult()) {
                            val projectVideo = ProjectVideo()
                            projectVideo.setDuration(activity.binding.mediaPreview.totalTime.toLong())
                            projectVideo.setCreateTime(Date())
                            projectVideo.setUpdateTime(Date())
                            projectVideo.setPath(fdPath)
                            projectVideo.setName(name)
                            SqliteDataFetchHelper.insertProjectVideo(projectVideo)
                        }
                    }

                    // This only shows the audio merge failure toast; it does not dismiss the
                    // dialog or reset the saving state.
                    override fun onStageDone() {
                        activity.runOnUiThread {
                            ToastUtils.show(activity, activity.getString(R.string.audio_murge_fail))
                        }
                    }

                    // A cancelled export resets the codec manager, the preview's merge flag and
                    // the saving state, closes the dialog and deletes temporary files, so the user
                    // can start a new save.
                    override fun onCancel() {
                        activity.runOnUiThread {
                            MediaCodecManager.getInstance().reset()
                            activity.binding.mediaPreview.isMurging = false
                            activity.setSaving(false)
                            activity.exportPop?.dismiss()
                            activity.clipper?.clearTempFiles()
                            ToastUtils.show(activity, activity.getString(R.string.murge_fail))
                        }
                    }
                })
                // Export starts only after the callback is set, so no progress or finish event is
                // missed.
                activity.clipper!!.startMurge(activity, fdPath)
            }
        }

    }
}
