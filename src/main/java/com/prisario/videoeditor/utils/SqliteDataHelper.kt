/*
 * Duplicates a saved project under a new id. copyProject clones the Project entity and copies its
 * folder under PathManager.prisarioDir. It then clones every media, audio and doodle row loaded by
 * the old project id, giving each a fresh id and the new project id, along with their matrix and
 * interval child rows. Sticker lists kept in shared preferences under a prefix plus the project id
 * are copied in three concurrent tasks, and the project row is inserted last. launchCopyProject
 * runs the copy on the IO dispatcher and hands the result to a callback on the main thread.
 */
package com.prisario.videoeditor.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import com.prisario.mediasdk.common.utils.FileUtils
import com.prisario.mediasdk.common.utils.ListUtils
import com.prisario.videoeditor.base.MyApplication
import com.prisario.videoeditor.entity.DaoSession
import com.prisario.videoeditor.entity.Project
import com.prisario.videoeditor.entity.BitmapStickerItemInfo
import com.prisario.videoeditor.entity.DrawableStickerItemInfo
import com.prisario.videoeditor.entity.TextStickerItemInfo
import com.prisario.videoeditor.entity.localRepository.AudioMediaItemData
import com.prisario.videoeditor.entity.localRepository.DoodleItemData
import com.prisario.videoeditor.entity.localRepository.DurationIntervalData
import com.prisario.videoeditor.entity.localRepository.MediaItemData
import com.prisario.videoeditor.entity.localRepository.MediaMatrixData
import com.prisario.videoeditor.entity.room.AudioMediaItemDataDao
import com.prisario.videoeditor.entity.room.DoodleItemDataDao
import com.prisario.videoeditor.entity.room.MediaItemDataDao
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Date
import kotlin.coroutines.coroutineContext

object SqliteDataHelper {
    /**
     * Returns null only when cloning the Project throws CloneNotSupportedException. A failure
     * while copying the project folder is only logged, and the database copy goes on.
     */
    suspend fun copyProject(project: Project): Project? {
        var copyData: Project
        try {
            copyData = project.clone() as Project
        } catch (e: CloneNotSupportedException) {
            e.printStackTrace()
            return null
        }
        // The new project id has to be set before the folder copy, the cover path rewrite and
        // every child row, because all of them read copyData.projectId.
        copyData.randomProjectId()
        copyData.setUpdateTime(Date())
        copyData.setCreateTime(Date())
        copyData.copyId = project.copyId
        copyData.projectName =
            PathManager.copyProjectName(project.projectName, project.copyId)
        try {
            val prisarioDir = PathManager.prisarioDir
            FileUtils.copy(
                prisarioDir + project.projectId,
                prisarioDir + copyData.projectId,
                true
            )
        } catch (e2: Exception) {
            e2.printStackTrace()
        }
        // Every case-sensitive occurrence of the old id is swapped for the new one. For example,
        // with old id "abc" and new id "xyz", ".../abc/cover.jpg" becomes ".../xyz/cover.jpg".
        copyData.coverPath = project.coverPath.replace(project.projectId, copyData.projectId, false)
        val instance: MyApplication = MyApplication.instance
        val daoSession: DaoSession = instance.getDaoSession()
        val mediaItemDataDao: MediaItemDataDao = daoSession.getMediaItemDataDao()
        val loadByProject: List<MediaItemData> = mediaItemDataDao.loadByProject(project.projectId)
        // The matrix reference is read from the original row. The clone gets a new mediaId before
        // it is inserted, so the child rows below can point their parent id at the new media row.
        for (loadByProjectData in loadByProject) {
            val copyData2: MediaItemData = loadByProjectData.clone() as MediaItemData
            val mediaMatrix: MediaMatrixData? = loadByProjectData.mediaMatrix
            copyData2.projectId = copyData.projectId
            copyData2.mediaId = MediaItemData.createMeidaId()
            mediaItemDataDao.insert(copyData2)
            if (mediaMatrix != null) {
                val copyData3: MediaMatrixData = mediaMatrix.clone() as MediaMatrixData
                copyData3.projectId = copyData.projectId
                copyData3.parentid = copyData2.mediaId
                daoSession.getMediaMatrixDataDao().insert(copyData3)
                copyData2.mediaMatrix = copyData3
            }
            // The cut interval is cloned and keyed to the new project and the new mediaId, then
            // attached to the media clone.
            val videoCutInterval: DurationIntervalData? = copyData2.videoCutInterval
            if (videoCutInterval != null) {
                val copyData4: DurationIntervalData = videoCutInterval.clone() as DurationIntervalData
                copyData4.projectId = copyData.projectId
                copyData4.parentId = copyData2.mediaId
                daoSession.getDurationIntervalDataDao().insert(copyData4)
                copyData2.videoCutInterval = copyData4
            }
        }
        val audioMediaItemDataDao: AudioMediaItemDataDao =
            MyApplication.instance.getDaoSession().getAudioMediaItemDataDao()
        val loadByProject2: List<AudioMediaItemData> =
            audioMediaItemDataDao.loadByProject(project.projectId)
        // Audio rows follow the same pattern: a fresh audioId, the new project id, and any
        // duration interval re-parented to that audioId.
        for (audioMediaItem_loadProject_data1 in loadByProject2) {
            val durationInterval: DurationIntervalData? =
                audioMediaItem_loadProject_data1.durationInterval
            val copyData5: AudioMediaItemData =
                audioMediaItem_loadProject_data1.clone() as AudioMediaItemData
            copyData5.audioId = AudioMediaItemData.audioIdCreate()
            copyData5.projectId = copyData.projectId
            audioMediaItemDataDao.insert(copyData5)
            if (durationInterval != null) {
                val copyData6: DurationIntervalData = durationInterval.clone() as DurationIntervalData
                copyData6.projectId = copyData.projectId
                copyData6.parentId = copyData5.audioId
                MyApplication.instance.getDaoSession().getDurationIntervalDataDao().insert(copyData6)
                copyData5.durationInterval = copyData6
            }
        }
        val doodleItemDataDao: DoodleItemDataDao =
            MyApplication.instance.getDaoSession().getDoodleItemDataDao()
        val loadByProject3: List<DoodleItemData> = doodleItemDataDao.loadByProject(project.projectId)
        // Doodle rows get a fresh doodleId, and their duration interval copy is inserted with that
        // doodleId as its parent.
        for (doodleItemData in loadByProject3) {
            val durationInterval2: DurationIntervalData? = doodleItemData.durationInterval
            val copyData7: DoodleItemData = doodleItemData.clone() as DoodleItemData
            copyData7.doodleId = DoodleItemData.doodleIdCreate()
            copyData7.projectId = copyData.projectId
            doodleItemDataDao.insert(copyData7)
            if (durationInterval2 != null) {
                val copyData8: DurationIntervalData = durationInterval2.clone() as DurationIntervalData
                copyData8.projectId = copyData.projectId
                copyData8.parentId = copyData7.doodleId
                MyApplication.instance.getDaoSession().getDurationIntervalDataDao().insert(copyData8)
            }
        }
        // Copy the sticker lists kept in preferences concurrently, then wait for all of them
        val copyScope = CoroutineScope(coroutineContext)
        // The source key is the prefix plus the old project id. If the list there is empty or
        // missing, nothing is written under the new id.
        val textTask = copyScope.async {
            val dataList =
                SharedPreferencesUtil.getDataList(
                    "save_local_text_doodle" + project.projectId,
                    TextStickerItemInfo::class.java
                )
            if (!ListUtils.isEmpty(dataList)) {
                SharedPreferencesUtil.setDataListSuspend(
                    "save_local_text_doodle" + copyData.projectId,
                    dataList
                )
            }
        }
        val bitmapTask = copyScope.async {
            val dataList =
                SharedPreferencesUtil.getDataList(
                    "save_local_bitmap_doodle" + project.projectId,
                    BitmapStickerItemInfo::class.java
                )
            if (!ListUtils.isEmpty(dataList)) {
                SharedPreferencesUtil.setDataListSuspend(
                    "save_local_bitmap_doodle" + copyData.projectId,
                    dataList
                )
            }
        }
        val drawableTask = copyScope.async {
            val dataList =
                SharedPreferencesUtil.getDataList(
                    "save_local_drawable_doodle" + project.projectId,
                    DrawableStickerItemInfo::class.java
                )
            if (!ListUtils.isEmpty(dataList)) {
                SharedPreferencesUtil.setDataListSuspend(
                    "save_local_drawable_doodle" + copyData.projectId,
                    dataList
                )
            }
        }
        // Awaiting all three tasks before the insert means the project row is only added once the
        // sticker lists are copied. An exception in any task is rethrown here, so the insert is
        // skipped.
        textTask.await()
        bitmapTask.await()
        drawableTask.await()
        // The project row goes in last, after all of its media, audio and doodle rows.
        MyApplication.instance.getDaoSession().getProjectDao().insert(copyData)
        return copyData
    }

    /**
     * With a null lifecycle, the copy runs in GlobalScope and outlives any screen. With a
     * lifecycle, its scope cancels the copy when that lifecycle is destroyed, and the callback
     * then never runs.
     */
    fun launchCopyProject(project: Project, coro: Lifecycle?,  callback: ((Project?) -> Unit)?) {
        val coro2 = coro?.coroutineScope ?: GlobalScope
        coro2.launch(Dispatchers.IO) {
            val copyData = copyProject(project)
            // The callback is switched to the main thread and receives the new project, or null if
            // cloning failed.
            withContext(Dispatchers.Main) {
                callback?.invoke(copyData)
            }
        }
    }
}
