/*
 * Acts as the app's single point of access to its local database and to preference-backed per-day
 * counters. Project, project-video, output-audio and sticker records are read and written through
 * DAOs taken from the application's DAO session. List loads sort newest first, and for projects
 * and videos they also delete rows that no longer lead to usable content. Flow-returning members
 * expose the same tables reactively. A second group hands out per-day sequence numbers for drafts,
 * blanks, compression and merging; each uses its own day-time and sequence keys and restarts at 1
 * when the stored day is not today.
 */
package com.prisario.videoeditor.utils

import android.annotation.SuppressLint
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import com.prisario.mediasdk.common.utils.AnalyticsTracker
import com.prisario.mediasdk.common.utils.FileUtils
import com.prisario.mediasdk.common.utils.LogUtils
import com.prisario.mediasdk.common.utils.TimeUtils
import com.prisario.videoeditor.base.MyApplication
import com.prisario.videoeditor.entity.OutPutAudio
import com.prisario.videoeditor.entity.Project
import com.prisario.videoeditor.entity.ProjectVideo
import com.prisario.videoeditor.entity.StudioEntity
import com.prisario.videoeditor.entity.localRepository.StickerGalleryData
import com.prisario.videoeditor.entity.room.ProjectDao
import com.prisario.videoeditor.model.MediaSdkHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.produce
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.isActive
import kotlinx.coroutines.runBlocking
import library.CloseUtils
import util.Logger
import java.io.File
import java.util.Collections
import java.util.Date

object SqliteDataFetchHelper {


    /**
     * 查询project数据
     */
    @JvmStatic
    fun loadProjects(): MutableList<Project?> {
        // Loads every project row and sorts it newest first. removeEmptyProjects then deletes any
        // project that has no media items, so this load also writes to the database. A null row
        // would fail at the !! in the comparator.
        val lists: MutableList<Project?> =
            MyApplication.instance.getDaoSession().getProjectDao().loadAll().toMutableList()
        Collections.sort(lists, Comparator<Project?> { o1: Project?, o2: Project? ->
            compareProjectsByUpdateTime(
                o1!!,
                o2!!
            )
        })
        //清理空的project
        return removeEmptyProjects(lists)
    }

    @JvmStatic
    fun loadProject(projectId: String): Project? {
        return MyApplication.instance.getDaoSession().getProjectDao().load(projectId)
    }

    /**
     * Counts rows by key instead of loading the project, and is true for any count above zero.
     */
    fun projectExists(projectId: String): Boolean {
        return MyApplication.instance.getDaoSession().getProjectDao()
            .countByKey(projectId) > 0L
    }

    /**
     * 删除project数据
     */
    fun removeProject(project: Project) {
        val daoSession = MyApplication.instance.getDaoSession()
        val projectDao = daoSession.getProjectDao()
        // The row delete and the child-table cleanup in deleteProjectData run inside one database
        // transaction.
        daoSession.runInTransaction { deleteProjectWithDao(projectDao, project) }
    }


    @JvmStatic
    fun loadProjectVideos(): MutableList<ProjectVideo?> {
        val allProjectVideos: MutableList<ProjectVideo?> =
            ArrayList<ProjectVideo?>(
                MyApplication.instance.getDaoSession().getProjectVideoDao()
                    .loadAll()
            )
        val needDeleteProjectVideos: MutableList<ProjectVideo?> =
            ArrayList<ProjectVideo?>()
        // Removes every video whose file is gone. For each position i, the inner loop keeps
        // removing the entry at i while its file is missing, so the next entry slides into i and
        // is checked too. It stops on an existing file or once i passes the end of the shrunken
        // list. Example: files [ok, gone, gone, ok] leave [ok, ok], with both missing rows queued
        // for deletion.
        for (i in 0..<allProjectVideos.size) {
            while (i < allProjectVideos.size) {
                val projectVideo = allProjectVideos.get(i)
                val path = projectVideo!!.getPath()
                val exists = File(path).exists()
                if (exists) {
                    break
                }
                needDeleteProjectVideos.add(allProjectVideos.removeAt(i))
            }
        }
        // 删除不存在的视频
        for (projectVideo in needDeleteProjectVideos) {
            // Missing-file rows are deleted one by one, and each delete swallows its own
            // exception.
            if (projectVideo != null) {
                removeProjectVideo(
                    projectVideo
                )
            }
        }
        // Only the surviving videos are sorted, with the newest update time first.
        Collections.sort(allProjectVideos, Comparator { o1: ProjectVideo?, o2: ProjectVideo? ->
            compareProjectVideosByUpdateTime(
                o1!!, o2!!
            )
        })
        return allProjectVideos.toMutableList()
    }

    @JvmStatic
    fun insertProjectVideo(video: ProjectVideo) {
        try {
            // The pending-refresh flag is set before the insert, so it stays set even when the
            // insert throws and the exception is only printed.
            MediaSdkHolder.getInstance().setPendingRefresh(true)
            MyApplication.instance.getDaoSession().getProjectVideoDao().insert(video)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun updateProjectVideo(projectVideo: ProjectVideo) {
        try {
            MyApplication.instance.getDaoSession().getProjectVideoDao().update(projectVideo)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    fun removeProjectVideo(video: ProjectVideo) {
        try {
            MyApplication.instance.getDaoSession().getProjectVideoDao().delete(video)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun deleteProjectVideoByKey(key: Long?) {
        try {
            // A null key fails at !! with a NullPointerException, which the catch prints and
            // swallows, so nothing is deleted.
            MyApplication.instance.getDaoSession().getProjectVideoDao().deleteByKey(key!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Returns rows in DAO order, with no sorting or file checks.
     */
    fun loadOutputAudios(): MutableList<OutPutAudio?> {
        val lists: MutableList<OutPutAudio?> =
            MyApplication.instance.getDaoSession().getOutPutAudioDao().loadAll().toMutableList()
        return lists
    }

    fun deleteOutputAudioByKey(key: Long) {
        try {
            MyApplication.instance.getDaoSession().getOutPutAudioDao().deleteByKey(key)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun insertOutputAudio(audio: OutPutAudio) {
        try {
            MyApplication.instance.getDaoSession().getOutPutAudioDao().insert(audio)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun updateOutputAudio(outPutAudio: OutPutAudio) {
        try {
            MyApplication.instance.getDaoSession().getOutPutAudioDao().update(outPutAudio)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun loadStickerGalleryData(isGallery: Boolean): MutableList<StickerGalleryData?> {
        val stickerGalleryDataDao =
            MyApplication.instance.getDaoSession().getStickerGalleryDataDao()
        // isGallery chooses between the gallery query and the resource query on the same DAO.
        return if (isGallery) stickerGalleryDataDao.loadAllGallery()
            .toMutableList() else stickerGalleryDataDao.loadAllResource()
            .toMutableList()
    }

    @JvmStatic
    fun saveStickerGalleryData(stickerGalleryData: StickerGalleryData) {
        val stickerGalleryDataDao =
            MyApplication.instance.getDaoSession().getStickerGalleryDataDao()
        // Works as an upsert keyed by path plus resourceId. A new pair is inserted with the
        // current time. For an existing pair, only the stored row's update time is refreshed, so
        // the argument's other fields are not written.
        val count: Int =
            stickerGalleryDataDao.count(stickerGalleryData.path, stickerGalleryData.resourceId)
        if (count == 0) {
            stickerGalleryData.setUpdateTime(Date())
            stickerGalleryDataDao.insert(stickerGalleryData)
        } else {
            val load: StickerGalleryData? = stickerGalleryDataDao.load(
                stickerGalleryData.path,
                stickerGalleryData.resourceId
            )
            if (load != null) {
                load.setUpdateTime(Date())
                stickerGalleryDataDao.update(load)
            }
        }
    }

    @JvmStatic
    fun deleteStickerGalleryData(stickerGalleryData: StickerGalleryData) {
        val stickerGalleryDataDao =
            MyApplication.instance.getDaoSession().getStickerGalleryDataDao()
        // Deletes by the path and resourceId pair, not by the object's own key.
        stickerGalleryDataDao.delete(stickerGalleryData.path, stickerGalleryData.resourceId)
    }


    /**
     * Keeps the input order. A project whose media-item count is 0 is deleted, together with its
     * child data, through removeProject and left out of the result. Each project costs one count
     * query.
     */
    fun removeEmptyProjects(projects: List<Project?>): MutableList<Project?> {
        val validProjects: MutableList<Project?> =
            ArrayList<Project?>()
        val mediaItemDataDao =
            MyApplication.instance.getDaoSession().getMediaItemDataDao()
        for (project in projects) {
            val projectId = project!!.getProjectId()
            val projectMediaItemCount =
                mediaItemDataDao.countProjectMediaItem(projectId)
            if (projectMediaItemCount == 0) {
                removeProject(project)
            } else {
                validProjects.add(project)
            }
        }
        return validProjects
    }

    private fun deleteProjectWithDao(
        projectDao: ProjectDao,
        project: Project
    ) {
        // The project row is deleted first, then its per-project data, all within the caller's
        // transaction.
        projectDao.delete(project)
        deleteProjectData(project)
    }

    /**
     * Logs the project id and name, then clears each per-project table by project id without
     * checking whether rows exist.
     */
    private fun deleteProjectData(project: Project) {
        LogUtils.log(
            "SqliteDataFetchHelper",
            "delete project:" + project.getProjectId() + "," + project.getProjectName()
        )
        val daoSession = MyApplication.instance.getDaoSession()

        val deleteProjectId = project.getProjectId()
        daoSession.getMediaItemDataDao().deleteByProject(deleteProjectId)
        daoSession.getMediaMatrixDataDao().deleteByProject(deleteProjectId)
        daoSession.getAudioDurationDataDao().deleteByProject(deleteProjectId)
        daoSession.getAudioMediaItemDataDao().deleteByProject(deleteProjectId)
        daoSession.getDoodleItemDataDao().deleteByProject(deleteProjectId)
        daoSession.getDurationIntervalDataDao().deleteByProject(deleteProjectId)
    }

    /**
     * Sorts by update time, descending: a later time returns -1 so it goes first. If either time
     * is null, the pair compares as equal.
     */
    private fun compareProjectsByUpdateTime(o1: Project, o2: Project): Int {
        // 注意，最新的project 排在前面
        val time1 = o1.getUpdateTime()
        val time2 = o2.getUpdateTime()
        if (time1 != null && time2 != null) {
            if (time1.after(time2)) {
                return -1
            }
            if (time1.before(time2)) {
                return 1
            }
        }
        return 0
    }

    /**
     * Applies the same newest-first rule to videos, and a null time also compares as equal.
     */
    private fun compareProjectVideosByUpdateTime(o1: ProjectVideo, o2: ProjectVideo): Int {
        // 注意，最新的project 排在前面
        val time1 = o1.getUpdateTime()
        val time2 = o2.getUpdateTime()
        if (time1 != null && time2 != null) {
            if (time1.after(time2)) {
                return -1
            }
            if (time1.before(time2)) {
                return 1
            }
        }
        return 0
    }

    fun init() {
    }

    /**
     * Builds at most count entries from loadProjects, which also prunes empty projects. Entries
     * come newest first with id 0 and are then padded with null up to count. Example: count 4 with
     * two projects gives [p1, p2, null, null].
     */
    fun loadStudioEntities(count: Int): MutableList<StudioEntity?> {
        val projects = loadProjects()
        val entities: MutableList<StudioEntity?> = ArrayList<StudioEntity?>(count)
        for (project in projects) {
            val coverPath = project!!.getCoverPath()
            val projectName = project.getProjectName()
            val duration = project.getDuration()
            val updateTime = project.getUpdateTime()
            entities.add(StudioEntity(0, coverPath, projectName, duration, updateTime))
            if (entities.size == count) {
                break
            }
        }
        // 不足的位置用null补齐
        while (entities.size < count) {
            entities.add(null)
        }
        return entities
    }

    /**
     * Unlike loadProjects, emits the raw table on each change, unsorted and without removing empty
     * projects. Upstream DAO work runs on Dispatchers.IO.
     */
    val projects: Flow<List<Project>>
        get() = MyApplication.instance.getDaoSession().getProjectDao().observeAll().flowOn(
            Dispatchers.IO
        )

    /**
     * Each emission is copied into a new ArrayList and sorted newest first. Rows with missing
     * files are not filtered out here.
     */
    fun projectVideosFlow(): Flow<ArrayList<ProjectVideo>> =
        MyApplication.instance.getDaoSession().getProjectVideoDao().observeAll()
            .map({ projectVideos ->
                val sortedVideos = ArrayList(projectVideos)
                Collections.sort(sortedVideos, Comparator<ProjectVideo> { o1, o2 ->
                    compareProjectVideosByUpdateTime(
                        o1,
                        o2
                    )
                })
                sortedVideos
            })
            .flowOn(Dispatchers.IO)

    @SuppressLint("Range")
    fun queryFilePathFromUri(context: Context, uri: Uri): String? {
        var cursor: Cursor? = null
        var type: String? = null
        try {
            // Asks the resolver for the DATA column only. A null cursor falls back to the uri's
            // path component.
            cursor = context.contentResolver.query(uri, arrayOf(MediaStore.Audio.Media.DATA), null, null, null)
            if (cursor != null) {
                // On an empty cursor, getString throws, and the catch below turns that into a null
                // result.
                cursor.moveToFirst()
                val columnIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DATA)
                type = cursor.getString(columnIndex)
            } else {
                type = uri.path
            }
        }catch (e: Exception) {
            if (Logger.debug) {
                e.printStackTrace()
            }
        }finally {
            // The cursor is closed on every path, including after an exception.
            CloseUtils.closeQuietly(cursor)
        }
        return type
    }

    /**
     * This and historyDataLiveData return the DAO's gallery and history flows unchanged, with no
     * dispatcher switch.
     */
    fun stickerGalleryDataLiveData(): Flow<List<StickerGalleryData>> =
        MyApplication.instance.getDaoSession().getStickerGalleryDataDao().galleryFlow()

    fun historyDataLiveData(): Flow<List<StickerGalleryData>> =
        MyApplication.instance.getDaoSession().getStickerGalleryDataDao().historyFlow()

    // 草稿索引生产者
    val draftIndexChannel : ReceiveChannel<String> = GlobalScope.produce {
        // produce without a capacity argument creates a rendezvous channel. The coroutine
        // precomputes one index and suspends in send until a receiver takes it, and only then
        // saves the new sequence. It starts in GlobalScope when this object is initialised and
        // runs for the life of the process.
        val dayTimeKey = longPreferencesKey("draft_day_time")
        val daySeqKey = intPreferencesKey("draft_day_seq")
        while (isActive) {
            // Reads the stored day timestamp for each index, where 0 means never set. On the same
            // day, next is the stored seq + 1. Example: a stored seq of 3 today sends
            // getFormatIndex(4), then stores 4.
            val dayTime = SharedPreferencesUtil.dataStore.data.map { it[dayTimeKey] ?: 0L }.first()
            if (dayTime != 0L && DateUtils.isSameDay(Date(dayTime), Date())) {
                val next = SharedPreferencesUtil.dataStore.data.map { (it[daySeqKey] ?: 0) + 1 }.first()
                send(FormatIndex.getFormatIndex(next))
                SharedPreferencesUtil.dataStore.edit { pref ->
                    pref[daySeqKey] = next
                }
            } else {
                // On a new day or first run, hands out 1 and stores seq 1 with the current time as
                // the new day.
                send(FormatIndex.getFormatIndex(1))
                SharedPreferencesUtil.dataStore.edit { pref ->
                    pref[daySeqKey] = 1
                    pref[dayTimeKey] = System.currentTimeMillis()
                }
            }
        }
    }



    @JvmStatic
    fun draftIndex () : String {
        // When the producer is waiting in send, takes the precomputed index without suspending.
        // Otherwise it records a blocking call and blocks the calling thread with runBlocking
        // until the next index arrives.
        val result = draftIndexChannel.tryReceive()
        if (result.isFailure) {
            // 通道中暂无可用索引时阻塞等待下一个
            AnalyticsTracker.recordBlockingCall()
            return runBlocking { draftIndexChannel.receive() }
        }
        // getOrThrow is reached only after a successful tryReceive.
        return result.getOrThrow()
    }

    @JvmStatic
    val blankIndex : Int
        get() {
            // Each read of this property advances and saves the blank counter. The first read on a
            // new day returns 1, the next returns 2, and so on. The result is the raw Int, not
            // formatted.
            var dayTime = SharedPreferencesUtil.getLong("blank_day_time", 0)
            return if (dayTime != 0L && DateUtils.isSameDay(Date(dayTime), Date())) {
                val next = SharedPreferencesUtil.getInt("blank_day_seq", 0) + 1
                SharedPreferencesUtil.putInt("blank_day_seq", next)
                next
            } else {
                val next = 1
                SharedPreferencesUtil.putInt("blank_day_seq", next)
                SharedPreferencesUtil.putLong("blank_day_time", System.currentTimeMillis())
                next
            }
        }

    @JvmStatic
    val compressIndex : String
        get() {
            // Uses the same per-day counter scheme with the compress keys, with the result passed
            // through FormatIndex.
            var dayTime = SharedPreferencesUtil.getLong("compress_day_time", 0)
            return if (dayTime != 0L && DateUtils.isSameDay(Date(dayTime), Date())) {
                val next = SharedPreferencesUtil.getInt("compress_day_seq", 0) + 1
                SharedPreferencesUtil.putInt("compress_day_seq", next)
                FormatIndex.getFormatIndex(next)
            } else {
                val next = 1
                SharedPreferencesUtil.putInt("compress_day_seq", next)
                SharedPreferencesUtil.putLong("compress_day_time", System.currentTimeMillis())
                FormatIndex.getFormatIndex(next)
            }
        }
    @JvmStatic
    val mergeIndex : String
        get() {
            // Uses the same scheme with the merge keys, kept separate from the compress and draft
            // counters.
            var dayTime = SharedPreferencesUtil.getLong("merge_day_time", 0)
            return if (dayTime != 0L && DateUtils.isSameDay(Date(dayTime), Date())) {
                val next = SharedPreferencesUtil.getInt("merge_day_seq", 0) + 1
                SharedPreferencesUtil.putInt("merge_day_seq", next)
                FormatIndex.getFormatIndex(next)
            } else {
                val next = 1
                SharedPreferencesUtil.putInt("merge_day_seq", next)
                SharedPreferencesUtil.putLong("merge_day_time", System.currentTimeMillis())
                FormatIndex.getFormatIndex(next)
            }
        }
    @JvmStatic
    fun generateMergeName () : String {
        // Reads the project day keys, not the merge keys used by mergeIndex. The counter advanced
        // here can be raised further by nextFreeVideoIndex when file names collide.
        val dayTime = SharedPreferencesUtil.getLong("project_day_time", 0)
        // Captured once, so the stored day time and the timestamp in every probed file name come
        // from the same instant.
        val currentTime = System.currentTimeMillis()
        val index: Int
        if (dayTime != 0L && DateUtils.isSameDay(
                Date(dayTime),
                Date()
            )
        ) {
            index = SharedPreferencesUtil.getInt("project_day_seq", 0) + 1
            SharedPreferencesUtil.putInt("project_day_seq", index)
        } else {
            index = 1
            SharedPreferencesUtil.putInt("project_day_seq", index)
            SharedPreferencesUtil.putLong("project_day_time", currentTime)
        }
        return nextFreeVideoIndex(currentTime, index)
    }

    /**
     * Builds a candidate path from the movies directory, the formatted time and the formatted
     * index, and raises the index until no file exists there. Example: starting at 2 with files
     * for 2 and 3 present, it returns formatted 4 and stores 4, so the next call that day starts
     * at 5.
     */
    private fun nextFreeVideoIndex(time: Long, startIndex: Int): String {
        var index = startIndex
        // 跳过已存在同名视频文件的序号
        var fileName = PathManager.videoMakerMoviesDir + "Video " + TimeUtils.formatFileTime(time) +
                "-" + FormatIndex.getFormatIndex(index) + ".mp4"
        while (FileUtils.exists(fileName)) {
            index++
            fileName = PathManager.videoMakerMoviesDir + "Video " + TimeUtils.formatFileTime(time) +
                    "-" + FormatIndex.getFormatIndex(index) + ".mp4"
        }
        SharedPreferencesUtil.putInt("project_day_seq", index)
        return FormatIndex.getFormatIndex(index)
    }


}
