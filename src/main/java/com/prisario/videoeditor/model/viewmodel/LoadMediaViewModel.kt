/*
 * Loads photos and videos from the MediaStore, groups them by day and publishes copies to three
 * LiveData streams: all media, photos and videos. Global pages come from loadImagePage and
 * loadVideoPage, and folder pages come from loadFolder. Both paths go through addImageFromCursor
 * and addVideoFromCursor, which fill the day lists, the day-to-entity maps and the flat entity
 * lists under lock. notifyDataChanged and rebuildLists then sort or rebuild those structures, and
 * the publish paths post copies that leave out GIFs unless keepGifs is set. A content observer
 * registered in init passes changed items to onMediaAdded, and the cleared flag set in onCleared
 * stops later posts.
 */
package com.prisario.videoeditor.model.viewmodel

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prisario.mediasdk.common.utils.AnalyticsTracker
import com.prisario.mediasdk.common.utils.ListUtils
import com.prisario.mediasdk.common.utils.MediaFileUtils
import com.prisario.mediasdk.module.mediacodec.MediaCodecUtils
import com.prisario.videoeditor.base.MyApplication
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.entity.MediaFolder
import com.prisario.videoeditor.entity.MediaSet
import com.prisario.videoeditor.entity.MediaShowType
import com.prisario.videoeditor.entity.MediaSortType
import com.prisario.videoeditor.model.MediaContentObserver
import com.prisario.videoeditor.model.MediaProjections
import com.prisario.videoeditor.model.MediaSdkHolder
import com.prisario.videoeditor.utils.AppLog
import com.prisario.videoeditor.utils.FileUtils
import com.prisario.videoeditor.utils.TimeUtils
import config.ImageDurationConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.moviestudio.video.maker.R
import java.io.File
import java.util.Collections
import java.util.Locale
import kotlin.coroutines.coroutineContext
import com.prisario.videoeditor.model.MediaSetLoader
import com.prisario.videoeditor.popupwindow.MediaFolderPopup
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withTimeoutOrNull

class LoadMediaViewModel : ViewModel() {


    /**
     * Last triple handed out for mode 0. getCachedTriple returns it unchanged whenever it is set;
     * publishCachedData, refreshCachedTriples and getCachedTriple's own preview build replace it.
     */
    private var cachedAllTriple:
            Triple<List<String>, Map<String, List<MediaEntity>>, List<MediaEntity>>? = null

    /**
     * Last triple handed out for mode 1 (photos), written by the same three paths as
     * cachedAllTriple.
     */
    private var cachedPhotoTriple:
            Triple<List<String>, Map<String, List<MediaEntity>>, List<MediaEntity>>? = null

    /**
     * Last triple handed out for mode 2 (videos), written by the same three paths as
     * cachedAllTriple.
     */
    private var cachedVideoTriple:
            Triple<List<String>, Map<String, List<MediaEntity>>, List<MediaEntity>>? = null

    var mediaSets: List<MediaSet>? = null
        private set
    /**
     * Next page of the global (non-folder) queries. reloadMedia advances it, and changeSortTypeNow
     * and resetState set it back to 0. checkLoadData starts a load only while it is 0.
     */
    private var currentPage = 0
    /**
     * Written by reloadMedia after each page. Outside folder scope, hasMorePages compares
     * currentPage with it.
     */
    private var lastPage = 1
    /**
     * Rows per query. Page n starts at row n × 300, so page 2 starts at offset 600.
     */
    val pageSize = 300
    private val batchSize = 200
    /**
     * With 10, the copy helpers and mapByMode read the global lists, and any other value makes
     * them read currentFolder, which must then be set. reloadMedia, hasMorePages and rebuildLists
     * switch to the folder only for 11.
     */
    var scope = 10
    /**
     * Under GRID, rebuildLists and notifyDataChanged sort the flat lists across all days. Other
     * show types keep the flat lists in day-by-day order.
     */
    var showType = MediaShowType.GRID
    /**
     * While false, paths ending in ".gif" (case-sensitive) are dropped from published all and
     * photo data. Video data is never filtered. Changed only through setKeepGifsFlag.
     */
    var keepGifs = false
        private set
    /**
     * readImage reads this cursor by index: id at 0, path at 1, size at 2, bucket at 6, the three
     * dates at 8 to 10, width and height at 11 and 12, and orientation at 13. Reordering these
     * columns breaks it.
     */
    private val imageProjection = arrayOf(
        MediaStore.Images.Media._ID,
        MediaStore.Images.Media.DATA,
        MediaStore.Images.Media.SIZE,
        MediaStore.Images.Media.DISPLAY_NAME,
        MediaStore.Images.Media.MIME_TYPE,
        MediaStore.Images.Media.TITLE,
        MediaStore.Images.Media.BUCKET_ID,
        MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
        MediaStore.Images.Media.DATE_TAKEN,
        MediaStore.Images.Media.DATE_ADDED,
        MediaStore.Images.Media.DATE_MODIFIED,
        MediaStore.Images.Media.WIDTH,
        MediaStore.Images.Media.HEIGHT,
        MediaStore.Images.Media.ORIENTATION
    )

    /**
     * readVideo uses the same indexes as the image projection, except that DURATION stands at 3.
     * Duration itself is read by column name, but every other field is read by position.
     */
    private val videoProjection = arrayOf(
        MediaStore.Video.Media._ID,
        MediaStore.Video.Media.DATA,
        MediaStore.Video.Media.SIZE,
        MediaStore.Video.Media.DURATION,
        MediaStore.Video.Media.MIME_TYPE,
        MediaStore.Video.Media.TITLE,
        MediaStore.Video.Media.BUCKET_ID,
        MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
        MediaStore.Video.Media.DATE_TAKEN,
        MediaStore.Video.Media.DATE_ADDED,
        MediaStore.Video.Media.DATE_MODIFIED,
        MediaStore.Video.Media.WIDTH,
        MediaStore.Video.Media.HEIGHT
    )
    /**
     * Job of the first load or of a permission reload. checkLoadData starts one only while this is
     * null, onPerMissionReload cancels and replaces it, and resetState sets it to null.
     */
    var checkJob: Job? = null
        private set
    /**
     * Job that loads the media sets. mediaModeLoader sets it under lock so only one set load
     * starts, then joins it outside the lock.
     */
    @Volatile
    var loadJob: Job? = null

    /**
     * Day keys in "yyyy-MM-dd" form for the global data. Each key must have a list in the matching
     * map, because rebuildLists reads map[date]!!.
     */
    private val photoDates = ArrayList<String>()
    private val videoDates = ArrayList<String>()
    private val allDates = ArrayList<String>()
    private val photoMap = HashMap<String, MutableList<MediaEntity>>()
    val videoMap: MutableMap<String, MutableList<MediaEntity>> = HashMap()
    val allMap: MutableMap<String, MutableList<MediaEntity>> = HashMap()
    var sortType = MediaSortType.SORT_DATE
        private set
    /**
     * Flat lists in display order. The cursor readers fill them when skipList is false, and
     * rebuildLists refills them from the day maps.
     */
    private val photoEntities = ArrayList<MediaEntity>()
    private val videoEntities = ArrayList<MediaEntity>()
    private val allEntities = ArrayList<MediaEntity>()

    // ========== 公开的 LiveData（传递 Triple） ==========
    val photoLiveEvent =
        SingleLiveEvent<Triple<List<String>, Map<String, List<MediaEntity>>, List<MediaEntity>>>()
    /**
     * Every triple posted to these streams holds the day keys, the day-to-entities map and the
     * flat entity list. The posts send copies, so observers do not hold the mutable fields.
     */
    val videoLiveData =
        MutableLiveData<Triple<List<String>, Map<String, List<MediaEntity>>, List<MediaEntity>>>()
    val allLiveData =
        MutableLiveData<Triple<List<String>, Map<String, List<MediaEntity>>, List<MediaEntity>>>()

    /**
     * Name of the open folder. init sets it to the "all" string, loadFolder sets it to the name it
     * is given, and reloadMedia passes it back when reloading a folder.
     */
    var folderName = ""
        private set
     /**
      * Day lists, maps and page counters of the open bucket. While it is null, only scope 10 can
      * be read.
      */
     var currentFolder: MediaFolder? = null
    /**
     * Guards the day lists, maps and entity lists shared by the IO loads, the observer callback
     * and the mode setter. The nested synchronized blocks on it are allowed because JVM monitors
     * are reentrant.
     */
    val lock = Any()
    var mediaModeJob: Job? = null
        private set


    /**
     * Reads sortType at every comparison, so a change to sortType affects every later sort.
     * SORT_DATE puts the newest dateModify first, SORT_NAME sorts by title ascending, and
     * SORT_SIZE puts the largest first.
     */
    private val sortComparator =
        Comparator<MediaEntity> { o1, o2 ->
            when (sortType) {
                MediaSortType.SORT_DATE -> o2.dateModify.compareTo(o1.dateModify)
                MediaSortType.SORT_NAME -> o1.title.compareTo(o2.title)
                // size is kept as a string and parsed here. A non-numeric size throws
                // NumberFormatException from the sort.
                MediaSortType.SORT_SIZE -> o2.size.toLong().compareTo(o1.size.toLong())
            }
        }

    /**
     * Kept so that onCleared can unregister the observer.
     */
    private var contentObserver: MediaContentObserver? = null
    /**
     * Set in onCleared. The publish and post paths check it, and so does loadFolder before
     * posting.
     */
    private var cleared = false

    init {
        // 1. 创建 ContentObserver
        val observer = MediaContentObserver(MyApplication.instance, Handler(Looper.getMainLooper()))
        contentObserver = observer

        // 2. 设置回调
        observer.setListener { uri ->
                    onMediaUriChanged(this, uri)
        }

        // With notifyForDescendants true, changes to single-item URIs below this collection are
        // reported as well.
        MyApplication.instance.contentResolver.registerContentObserver(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            true,
            observer
        )

        MyApplication.instance.contentResolver.registerContentObserver(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            true,
            observer
        )
        // Label shown while no folder is chosen.
        folderName = MyApplication.instance.getString(R.string.all)
        cleared = false
    }

    /**
     * Treats a URI as video when its text starts with the video collection URI; any other URI is
     * read as an image. queryMediaByUri reads the row, and a null result is dropped.
     */
    private fun onMediaUriChanged(
        viewModel: LoadMediaViewModel,
        uri: Uri
    ) {
        AnalyticsTracker.track()
        // The content query runs on IO, not on the main-thread handler that delivered the change.
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            val isVideo = uri.toString().startsWith(MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString())
            val entity = MediaCursorReader.queryMediaByUri(uri, isVideo)
            if (entity != null) {
                viewModel.onMediaAdded(entity)
            }
        }

    }


    /**
     * 第一次加载媒体
     */
    private suspend fun loadInitMedia(mediaMode: Int) {
        // Mode 0 runs both first-page queries at once, as children of the caller's coroutine, and
        // waits for both. Their readers write the shared lists under lock. A mode outside 0 to 2
        // loads nothing but is still sorted.
        when (mediaMode) {
            0 -> {
                val image = CoroutineScope(coroutineContext).async { loadImagePage(0, pageSize) }
                val video = CoroutineScope(coroutineContext).async { loadVideoPage(0, pageSize) }
                image.await()
                video.await()
            }

            1 -> {
                loadImagePage(0, pageSize)
            }

            2 -> {
                loadVideoPage(0, pageSize)
            }
        }

        // 更新排序
        notifyDataChanged()
    }

    /**
     * 统一按日期分组添加
     * @param entity 媒体实体
     * @param dateList 日期列表
     * @param map 日期->媒体列表 映射
     * @param isDateTaken true=插入到最前, false=追加到末尾
     */
    private fun addEntityToDateGroup(
        entity: MediaEntity,
        dateList: MutableList<String>,
        map: MutableMap<String, MutableList<MediaEntity>>,
        isDateTaken: Boolean
    ) {
        // The day key comes from dateModify, which the readers have already converted to
        // milliseconds.
        val date = TimeUtils.formatDate(entity.dateModify, "yyyy-MM-dd")
        val index = dateList.indexOf(date)
        if (index < 0) {
            // isDateTaken true puts a new day at the front, for the newest items read by the
            // recent loaders. Otherwise the day is appended, and notifyDataChanged re-sorts it
            // later.
            if (isDateTaken) dateList.add(0, date) else dateList.add(date)
            map[date] = mutableListOf(entity)
        } else {
            // A listed day always has a map entry, because both are added together in the branch
            // above.
            val entityList = map[date]!!
            // Relies on MediaEntity equality. An equal entity already listed is replaced in place,
            // so reading the same page twice adds no duplicate.
            val entityIndex = entityList.indexOf(entity)
            if (entityIndex >= 0) {
                entityList[entityIndex] = entity
            } else {
                if (isDateTaken) entityList.add(0, entity) else entityList.add(entity)
            }
        }
    }

    /**
     * 将媒体添加到日期列表中
     */
    private fun addEntityToDates(
        list: MutableList<String>,
        map: MutableMap<String, MutableList<MediaEntity>>,
        entity: MediaEntity?
    ) {

        // Rows the readers dropped reach here as null and are ignored.
        if(entity ==null){
            return
        }

        // Unlike addEntityToDateGroup, this appends without a duplicate check, and a new day goes
        // to the end. loadFolder re-sorts the days afterwards.
        val date = TimeUtils.formatDate(entity.dateModify, "yyyy-MM-dd")
        if (!list.contains(date)) {
            list.add(date)
        }
        val entities = map.getOrPut(date) { ArrayList() }
        entities.add(entity)
    }
    /**
     * 过滤掉GIF媒体
     */
    private fun filterGifs(entities: List<MediaEntity>): MutableList<MediaEntity> {
        //加锁进行保护一下
        val copyEntities: ArrayList<MediaEntity>
        // Only the snapshot is taken under the lock; the filtering runs on the copy.
        synchronized(lock) {
            copyEntities = ArrayList(entities)
        }
        val filtered = mutableListOf<MediaEntity>()
        for (entry in copyEntities) {
            // The match is case-sensitive, so a path ending in ".GIF" is kept.
            if (!entry.path.endsWith(".gif")) {
                filtered.add(entry)
            }
        }
        return filtered
    }

    /**
     * 过滤掉 Map 中的GIF媒体
     */
    private fun filterGifsInMap(map: Map<String, List<MediaEntity>>): Map<String, List<MediaEntity>> {
        //加锁进行保护一下
       return synchronized(lock) {
            // Each day gets a new filtered list, and the result becomes a read-only copy, so
            // callers cannot change the source map through it.
            val result = map.mapValues { (_, list) ->
                list.filterNot { it.path.endsWith(".gif") }.toMutableList()
            }
           //转换成只读的 Map
          result.toMap()
        }
    }

    /**
     * 根据模式构建 Map 的拷贝（用于 postValue）
     */
    private fun copyMapByMode(mode: Int): Map<String, List<MediaEntity>> {
        // Scope 10 reads the global maps; any other scope dereferences currentFolder and throws
        // when no folder is open. An unknown mode gives an empty map.
        val rawMap: Map<String, List<MediaEntity>> = when (mode) {
            0 -> if (scope == 10) allMap else currentFolder!!.allMap
            1 -> if (scope == 10) photoMap else currentFolder!!.photoMap
            2 -> if (scope == 10) videoMap else currentFolder!!.videoMap
            else -> emptyMap()
        }

        // 根据需要决定是否过滤 GIF
        return when (mode) {
            // With keepGifs set, each day's list is still copied into a new ArrayList.
            0 -> if (!keepGifs) filterGifsInMap(rawMap) else rawMap.mapValues { ArrayList(it.value) }.toMap()
            1 -> if (!keepGifs) filterGifsInMap(rawMap) else rawMap.mapValues { ArrayList(it.value) }.toMap()
            // Video maps are copied but never filtered.
            2 -> rawMap.mapValues { ArrayList(it.value) }.toMap() // 视频不过滤GIF
            else -> rawMap
        }
    }

    /**
     * 根据模式构建日期列表的拷贝
     */
    private fun copyDatesByMode(mode: Int): List<String> {
        // Follows the same scope rule as copyMapByMode, including the currentFolder!! dereference.
        val rawList = when (mode) {
            0 -> if (scope == 10) allDates else currentFolder!!.allDates
            1 -> if (scope == 10) photoDates else currentFolder!!.photoDates
            2 -> if (scope == 10) videoDates else currentFolder!!.videoDates
            else -> emptyList()
        }
        // A copy, so later sorting of the field never reorders a list that has already been
        // posted.
        return ArrayList(rawList)
    }

    /**
     * 对日期列表降序排序
     */
    private fun sortDates(dates: MutableList<String>) {
        // An exception from the sort is printed and not rethrown.
        try {
            Collections.sort(dates) { o1, o2 -> compareDateStrings(o1, o2) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A null argument compares as equal. Keys in "yyyy-MM-dd" form sort as text in the same order
     * as the days they name, so the reversed compare puts the newest day first.
     */
    private fun compareDateStrings(date1: String?, date2: String?): Int {
        if (date1 == null || date2 == null) return 0
        val s2 = date2.lowercase(Locale.getDefault())
        val s1 = date1.lowercase(Locale.getDefault())
        return s2.compareTo(s1)
    }

    /**
     * Images and Video share these column names through MediaStore.MediaColumns, so the same value
     * also sorts the video queries.
     */
    val sortColumn: String
        get() =
        when (sortType) {
            MediaSortType.SORT_DATE -> MediaStore.Images.Media.DATE_ADDED
            MediaSortType.SORT_NAME -> MediaStore.Images.Media.TITLE
            MediaSortType.SORT_SIZE -> MediaStore.Images.Media.SIZE
        }

    /**
     * In folder scope 11 it returns the folder's pageMax(). Otherwise it is true only while
     * currentPage equals lastPage.
     */
    fun hasMorePages(): Boolean {
        if (scope == 11 && currentFolder != null) {
            return currentFolder!!.pageMax()
        }
        return currentPage == lastPage
    }

    /**
     * Returns the row count the cursor reported, which includes rows the reader then dropped. It
     * returns 0 when the query fails.
     */
    fun loadImagePage(page: Int, pageSize: Int): Int {
        var cursor: Cursor? = null
        var count = 0
        try {
            val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            // On R and later, sorting goes through Bundle arguments and paging through the
            // "android:query-arg-sql-limit" string. For page 1 that string is "300 offset 300".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val queryArgs = Bundle()
                queryArgs.putInt(
                    ContentResolver.QUERY_ARG_SORT_DIRECTION,
                    ContentResolver.QUERY_SORT_DIRECTION_DESCENDING
                )
                queryArgs.putStringArray(
                    ContentResolver.QUERY_ARG_SORT_COLUMNS,
                    arrayOf(sortColumn)
                )
                queryArgs.putString("android:query-arg-sql-limit", "$pageSize offset ${page * pageSize}")
                cursor =
                    MyApplication.instance.contentResolver.query(uri, imageProjection, queryArgs, null)
            } else {
                // Before R, limit and offset are appended to the sort order, giving for example
                // "date_added DESC limit 300 offset 0" when sorting by date.
                cursor = MyApplication.instance.contentResolver.query(
                    uri,
                    imageProjection,
                    null,
                    null, "$sortColumn DESC limit $pageSize offset ${page * pageSize}"
                )
            }

            count = cursor?.count ?: 0
            // A null cursor makes the !! throw NullPointerException. The catch below handles it
            // and count stays 0.
            if (cursor!!.moveToFirst()) {
                do {
                    // isDateTaken false appends new days, and skipList false also fills the flat
                    // lists.
                    addImageFromCursor(cursor, isDateTaken = false, skipList = false)
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            AppLog.logError(this, "error ---eror")
            e.printStackTrace()
        } finally {
            // The cursor is closed on every path, including failures.
            cursor?.close()
        }
        return count
    }

    /**
     * Same contract as loadImagePage, for the video collection.
     */
    fun loadVideoPage(page: Int, pageSize: Int): Int {
        var cursor: Cursor? = null
        var count = 0
        try {
            val uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val queryArgs = Bundle()
            queryArgs.putInt(
                ContentResolver.QUERY_ARG_SORT_DIRECTION,
                ContentResolver.QUERY_SORT_DIRECTION_DESCENDING
            )
            queryArgs.putStringArray(
                ContentResolver.QUERY_ARG_SORT_COLUMNS,
                arrayOf(sortColumn)
            )
            // On R and later video paging uses the Bundle query with QUERY_ARG_OFFSET/LIMIT;
            // older API levels put limit and offset in the sort order.
            queryArgs.putInt(ContentResolver.QUERY_ARG_OFFSET, page * pageSize)
            queryArgs.putInt(ContentResolver.QUERY_ARG_LIMIT, pageSize)
            cursor = MyApplication.instance.contentResolver.query(
                uri, videoProjection, queryArgs, null
            )
            } else {
                cursor = MyApplication.instance.contentResolver.query(
                    uri, videoProjection, null, null, "$sortColumn DESC limit $pageSize offset ${page * pageSize}"
                )
            }
            // The count is taken before reading, so dropped rows still count toward it.
            count = cursor?.count ?: 0
            if (cursor!!.moveToFirst()) {
                do {
                    // Videos go into the all and video day maps and into both flat lists.
                    addVideoFromCursor(cursor, isDateTaken = false, skipList = false)
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            AppLog.logError(this, "error ---eror")
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return count
    }

    /**
     * Snapshots all three modes in one lock hold so they reflect the same state, then caches and
     * posts them. postValue delivers on the main thread, and only the last value posted before
     * delivery reaches observers.
     */
    private fun publishCachedData() {

        // After onCleared, this neither caches nor posts.
        if (cleared) return


        val all: Triple<List<String>, Map<String, List<MediaEntity>>, List<MediaEntity>>
        val photo: Triple<List<String>, Map<String, List<MediaEntity>>, List<MediaEntity>>
        val video: Triple<List<String>, Map<String, List<MediaEntity>>, List<MediaEntity>>

        // buildTriple takes the same lock again, which the reentrant monitor allows.
        synchronized(lock) {
            all = buildTriple(0)
            photo = buildTriple(1)

            video = buildTriple(2)
        }
        cachedAllTriple = all
        cachedPhotoTriple = photo
        cachedVideoTriple = video

        allLiveData.postValue(all)
        photoLiveEvent.postValue(photo)
        videoLiveData.postValue(video)

    }


    /**
     * 从 Cursor 读取图片并按日期分组添加
     */
    fun addImageFromCursor(
        imageCursor: Cursor,
        isDateTaken: Boolean,
        skipList: Boolean
    ): MediaEntity? {

        // readImage returns null for rows it skips, and such rows change nothing here.
        val media =  MediaCursorReader.readImage(imageCursor)


        if(media !=null){
            // Both day groups are updated in one lock hold, so the all and photo maps stay
            // consistent with each other.
            synchronized(lock) {
                //读取的时候处理数据
                addEntityToDateGroup(media, photoDates, photoMap, isDateTaken)
                addEntityToDateGroup(media, allDates, allMap, isDateTaken)
            }
            // With skipList true (folder pages), the flat lists are left alone. The global day
            // maps above are still updated, so folder loads also grow the global maps.
            if ((!skipList)) {
                synchronized(lock) {
                    // contains uses equality and scans the whole list for each row read.
                    if (!photoEntities.contains(media)) photoEntities.add(media)
                    if (!allEntities.contains(media)) allEntities.add(media)
                }
            }
        }
        return  media
    }


    /**
     * 从 Cursor 读取视频并按日期分组添加
     */
    @SuppressLint("Range")
    private fun addVideoFromCursor(
        cursor: Cursor,
        isDateTaken: Boolean,
        skipList: Boolean
    ): MediaEntity? {


        // readVideo returns null for rows it skips.
        val media =  MediaCursorReader.readVideo(cursor)

        if(media !=null){
            //加锁防止混乱
            synchronized(lock) {
                //直接处理返回的数据
                addEntityToDateGroup(media, allDates, allMap, isDateTaken)
                // A video is grouped into the all and video maps.
                addEntityToDateGroup(media, videoDates, videoMap, isDateTaken)
            }
            if ((!skipList)) {
                synchronized(lock) {
                    if (!videoEntities.contains(media)) videoEntities.add(media)
                    if (!allEntities.contains(media)) allEntities.add(media)
                }
            }
        }
        return media
    }


    /**
     * 对单个列表排序
     */
    fun sortEntities(mediaEntities: MutableList<MediaEntity>) {
        if (ListUtils.isEmpty(mediaEntities)) return
        // sortWith is stable, so entities with equal keys keep their current order.
        mediaEntities.sortWith(sortComparator)
    }

    /**
     * 对 Map 中每个列表排序
     */
    fun sortMapEntries(data: MutableMap<String, MutableList<MediaEntity>>) {
        // Sorts each day's list in place; the map and its keys are unchanged.
        for (entry in data) {
            sortEntities(entry.value)
        }
    }

    /**
     * Triple 拷贝
     */
    fun copyTriple(
        dates: List<String>,
        map: Map<String, List<MediaEntity>>,
        list: List<MediaEntity>
    ): Triple<List<String>, Map<String, List<MediaEntity>>, List<MediaEntity>> {
        // Copies under lock so a concurrent loader cannot change the sources in the middle of the
        // copy. Each map value becomes a new ArrayList.
        synchronized(lock) {
            //copy 日期
            val copyDates = ArrayList(dates)

            //copy map
            val copyMap = map.mapValues { ArrayList(it.value) }.toMap()

            //copy 实体列表
            val copyEntities: List<MediaEntity> = ArrayList(list)
            return Triple(copyDates, copyMap, copyEntities)
        }
    }

    /**
     * Dates and map follow scope through the copy helpers. The entities always come from the
     * global flat lists, which rebuildLists fills from the folder in scope 11.
     */
    fun buildTriple(mode: Int): Triple<List<String>, Map<String, List<MediaEntity>>, List<MediaEntity>> {
        synchronized(lock) {
            val dates = copyDatesByMode(mode)
            val map = copyMapByMode(mode)
            val entities = getEntitiesByMode(mode)
            return Triple(dates, map, entities)
        }
    }

    /**
     * Uses the current scope and mediaMode, and returns an empty list for an unknown day or when
     * no map applies.
     */
    fun getEntitiesByDate(date: String): List<MediaEntity> {
        val map = mapByMode ?: return mutableListOf()
        return map[date] ?: mutableListOf()
    }

    /**
     * Unlike copyMapByMode, this returns the live map itself when keepGifs is set or for videos.
     * It returns null for an unknown mode, or outside scope 10 when no folder is open.
     */
    val mapByMode: Map<String, List<MediaEntity>>?
        get() {
            if (scope == 10) {
                when (mediaMode) {
                    0 -> return if (keepGifs) allMap else filterGifsInMap(allMap)
                    1 -> return if (keepGifs) photoMap else filterGifsInMap(photoMap)
                    2 -> return videoMap
                    else -> return null
                }
            }
            val folder = currentFolder ?: return null
            when (mediaMode) {
                0 -> return if (!keepGifs) filterGifsInMap(folder.allMap) else folder.allMap
                1 -> return if (!keepGifs) filterGifsInMap(folder.photoMap) else folder.photoMap
                2 -> return folder.videoMap
                else -> return null
            }
        }

    /**
     * The flat list for the current mediaMode, as a new list.
     */
    val currentEntities: List<MediaEntity>
        get() {
            return getEntitiesByMode(mediaMode)
        }

    /**
     * Always returns a new list. Modes 0 and 1 drop ".gif" paths while keepGifs is false, mode 2
     * is never filtered, and any other mode gives an empty list.
     */
    fun getEntitiesByMode(mediaMode: Int): MutableList<MediaEntity> {
        var result: MutableList<MediaEntity>? = null
        when (mediaMode) {
            0 -> result = if (!keepGifs) ArrayList(allEntities).filterNot { it.path.endsWith(".gif") }.toMutableList() else ArrayList(
                allEntities
            )

            1 -> result = if (!keepGifs) ArrayList(photoEntities).filterNot { it.path.endsWith(".gif") }.toMutableList() else ArrayList(
                photoEntities
            )

            2 -> result = ArrayList(videoEntities)
        }
        return result ?: mutableListOf<MediaEntity>()
    }

    /**
     * Clears only the global structures, without taking the lock. It leaves currentFolder and the
     * cached triples as they are.
     */
    fun clearLists() {
        //clear all
        photoDates.clear()
        videoDates.clear()
        allDates.clear()
        //clear all map
        photoMap.clear()
        videoMap.clear()
        allMap.clear()
        //clear entities
        photoEntities.clear()
        videoEntities.clear()
        allEntities.clear()
    }

    /**
     * Reads one page of a single bucket and returns the row count the cursor reported. Every row's
     * entity, including null for skipped rows, is passed to addItem, so the callback must accept
     * null.
     */
    fun loadFolderPage(
        isImage: Boolean, page: Int, bucketId: Int, addItem: (MediaEntity?) -> Unit
    ): Int {
        val projection = if (isImage) imageProjection else videoProjection
        var cursor: Cursor? = null
        var count = 0
        // bucketId is an Int, so only its digits go into the selection text.
        val selection = "bucket_id=$bucketId"
        try {
            val uri = if (isImage) MediaStore.Images.Media.EXTERNAL_CONTENT_URI else MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val queryArgs = Bundle()
                queryArgs.putInt(ContentResolver.QUERY_ARG_SORT_DIRECTION, ContentResolver.QUERY_SORT_DIRECTION_DESCENDING)
                queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection)
                queryArgs.putStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS, arrayOf(sortColumn))
                // Uses the same limit string as loadImagePage, together with the bucket selection.
                queryArgs.putString("android:query-arg-sql-limit", "$pageSize offset ${page * pageSize}")
                cursor = MyApplication.instance.contentResolver.query(uri, projection, queryArgs, null)
            } else {
                cursor = MyApplication.instance.contentResolver.query(uri, projection, selection, null, "$sortColumn DESC limit $pageSize offset ${page * pageSize}")
            }
            count = cursor?.count ?: 0
            if (cursor!!.moveToFirst()) {
                do {
                    // skipList true keeps the global flat lists unchanged, but the readers still
                    // add the entity to the global day maps.
                    val entity = if (isImage) addImageFromCursor(cursor, false, true) else addVideoFromCursor(cursor, false, true)
                    addItem(entity)
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            AppLog.logError(this, "error ---eror");
            e.printStackTrace();
        } finally {
            cursor?.close();
        }
        return count
    }


    /**
     * Queries the whole collection sorted by sortColumn and reads up to five rows. isDateTaken
     * true puts new days and entities at the front. After that it rebuilds and, in scope 10, posts
     * all and photo data.
     */
    fun loadRecentImages() {
        //图片排序
        val sortOrder ="$sortColumn desc "
        var cursor: Cursor? = null
        try {
            cursor = MyApplication.instance.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaProjections.imageColumns,
                null,
                null,
                sortOrder
            )
            var count = 0
            // The loop stops at the end of the cursor or once five rows have been read. moveToNext
            // runs before the count check, so the cursor can move one row past the last row read.
            while (cursor!!.moveToNext() && count < 5) {
                addImageFromCursor(cursor, isDateTaken = true, skipList = false)
                //读取前5个
                count++
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }

        // Rebuilding and posting share one lock hold, so the posted copies match the rebuilt
        // lists.
        synchronized(lock) {
            //读取数据并排序
            rebuildLists(sortType)
            //不是分类的
            if (scope == 10 && !cleared) {
                if (keepGifs) {
                    allLiveData.postValue(copyTriple(allDates, allMap, allEntities))
                    photoLiveEvent.postValue(
                        copyTriple(
                            photoDates,
                            photoMap,
                            photoEntities
                        )
                    )
                } else {
                    allLiveData.postValue(
                        Triple(
                            ArrayList(allDates),
                            filterGifsInMap(allMap),
                            filterGifs(allEntities)
                        )
                    )
                    photoLiveEvent.postValue(
                        Triple(
                            ArrayList(photoDates),
                            filterGifsInMap(photoMap),
                            filterGifs(photoEntities)
                        )
                    )
                }
            }
        }
    }

    /**
     * Like loadRecentImages, but for up to three videos, posting the all and video data.
     */
    fun loadRecentVideos() {
        val selection: String? = null
        val selectionArgs: Array<String?>? = null
        //视频的排序
        val sortOrder = "${sortColumn} desc";
        var cursor: Cursor? = null
        cursor = MyApplication.instance.contentResolver.query(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            MediaProjections.videoColumns,
            selection,
            selectionArgs,
            sortOrder
        )
        var count = 0
        try {
            while (cursor!!.moveToNext() && count < 3) {
                addVideoFromCursor(cursor, isDateTaken = true, skipList = false)
                count++
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        synchronized(lock) {
            rebuildLists(sortType)
            if (scope == 10 && !cleared) {
                if (keepGifs) {
                    allLiveData.postValue(copyTriple(allDates, allMap, allEntities))
                } else {
                    allLiveData.postValue(
                        Triple(
                            ArrayList(allDates),
                            filterGifsInMap(allMap),
                            filterGifs(allEntities)
                        )
                    )
                }
                // Video data is posted unfiltered.
                videoLiveData.postValue(copyTriple(videoDates, videoMap, videoEntities))
            }
        }
    }

    /**
     * 加载文件夹媒体
     */
    fun loadFolder(bid: Int, name: String, isReload: Boolean = false) {
        // The name is updated even when the same folder is asked for again and the call returns
        // early.
        this.folderName = name
        // 切换文件夹
        var bucketId = bid
        // Opening a different bucket clears the old folder's data and starts at its first page.
        // The same bucket without isReload returns without loading.
        if (!isReload) {
            if (currentFolder == null) {
                currentFolder = MediaFolder().apply { this.bucketId = bucketId }
            } else if (currentFolder!!.bucketId != bucketId) {
                currentFolder!!.clear()
                currentFolder = MediaFolder().apply { this.bucketId = bucketId }
            } else {
                return
            }
        } else {
            // On reload, bid is ignored and paging continues in currentFolder's own bucket from
            // its currentPage, so a folder must already be open.
            bucketId = currentFolder!!.bucketId
        }
        try {


            // The image and video pages with the same index are both read. Each callback adds the
            // entity to the folder's all lists and to the lists of its type.
            val imageCount = loadFolderPage(true, currentFolder!!.currentPage, bucketId) {
                // 图片回调
                addEntityToDates(currentFolder!!.allDates, currentFolder!!.allMap, it)
                addEntityToDates(currentFolder!!.photoDates, currentFolder!!.photoMap, it)
            }
            val videoCount = loadFolderPage(false, currentFolder!!.currentPage, bucketId) {
                // 视频回调（独立 lambda）
                addEntityToDates(currentFolder!!.allDates, currentFolder!!.allMap, it)
                addEntityToDates(currentFolder!!.videoDates, currentFolder!!.videoMap, it)
            }

            // For example, page 0 returning 300 images and 12 videos sets currentPage to 1 and
            // pageMax to 2. A later empty page leaves currentPage and sets pageMax to it.
            if (imageCount > 0 || videoCount > 0) {
                currentFolder!!.currentPage++
                currentFolder?.let { folder ->
                    // 直接设为 currentPage+1
                    folder.setPageMax(folder.currentPage + 1)
                }
            } else {
                currentFolder?.let { folder ->
                    // 没数据，说明最后一页是当前页
                    folder.setPageMax(folder.currentPage)
                }
            }

            // The folder callbacks append days and entities in load order, so everything is
            // re-sorted here before posting.
            currentFolder?.let { folder ->
                sortDates(folder.allDates)
                sortDates(folder.photoDates)
                sortDates(folder.videoDates)
                for (entry in folder.allMap) sortEntities(entry.value)
                for (entry in folder.photoMap) sortEntities(entry.value)
                for (entry in folder.videoMap) sortEntities(entry.value)
                // Fills the flat lists from the folder only when scope is 11; in any other scope
                // they come from the global maps.
                rebuildLists(sortType)

                // After onCleared, the folder is sorted but nothing is posted.
                if (cleared) {
                    return
                }

                // Folder days and maps are posted together with the flat lists that rebuildLists
                // just filled.
                if (keepGifs) {
                    allLiveData.postValue(
                        copyTriple(
                            folder.allDates,
                            folder.allMap,
                            allEntities
                        )
                    )
                    photoLiveEvent.postValue(
                        copyTriple(
                            folder.photoDates,
                            folder.photoMap,
                            photoEntities
                        )
                    )
                } else {
                    allLiveData.postValue(
                        Triple(
                            ArrayList(folder.allDates),
                            filterGifsInMap(folder.allMap),
                            filterGifs(allEntities)
                        )
                    )
                    photoLiveEvent.postValue(
                        Triple(
                            ArrayList(folder.photoDates),
                            filterGifsInMap(folder.photoMap),
                            filterGifs(photoEntities)
                        )
                    )
                }
                videoLiveData.postValue(
                    copyTriple(
                        folder.videoDates,
                        folder.videoMap,
                        videoEntities
                    )
                )
                // Keeps the cache in step with the posts. It returns early outside scope 10 when
                // no folder is open.
                refreshCachedTriples()
            }
            // For bucket -1, publishCachedData posts freshly built triples after the folder posts
            // above, and those replace them for observers.
            if (currentFolder?.bucketId == -1) {

                publishCachedData()
            }
        } catch (e: Exception) {
            e.printStackTrace();
        }
    }


    /**
     * Takes an item reported by the observer. Its day comes from dateAdd × 1000, because the
     * readers leave dateAdd in seconds, while the loaders key days by dateModify. Only the open
     * folder's lists change, nothing is posted, and every item not already listed raises the
     * holder's bucket count.
     */
    fun onMediaAdded(mediaEntity: MediaEntity) {
        val date = TimeUtils.formatDate(mediaEntity.dateAdd * 1000, "yyyy-MM-dd")
        // The observer also fires when an item already listed is modified: one with the same id
        // and type in the open folder or the loaded lists is neither added again nor counted.
        val listed = { item: MediaEntity -> item.id == mediaEntity.id && item.type == mediaEntity.type }
        // The folder check reads its lists without the lock, while the global check holds the
        // lock.
        if (currentFolder?.allMap?.values?.any { it.any(listed) } == true || synchronized(lock) { allEntities.any(listed) }) {
            return
        }
        // Items from other buckets, or arriving while no folder is open, skip the list updates but
        // are still counted below.
        if (currentFolder != null && mediaEntity.bucketId == currentFolder!!.bucketId) {
            // A day not yet listed goes to the front of the folder's day lists, with the new item
            // as its only entry.
            if (!currentFolder!!.allDates.contains(date)) {
                // 更新 allDates
                currentFolder!!.allDates.add(0, date)
                // 更新 allMap
                currentFolder!!.allMap[date] = mutableListOf(mediaEntity)
                // 根据类型更新分组列表
                if (mediaEntity.type == 2) {
                    // Type 2 goes to the video lists, and any other type to the photo lists.
                    currentFolder!!.videoDates.add(0, date)
                    currentFolder!!.videoMap[date] = mutableListOf(mediaEntity)
                } else {
                    currentFolder!!.photoDates.add(0, date)
                    currentFolder!!.photoMap[date] = mutableListOf(mediaEntity)
                }
            } else {
                // 插入到 allMap 的列表中
                val allList = currentFolder!!.allMap[date]!!
                // insertSorted is given sortComparator, so placement follows the current sort
                // type.
                allList.insertSorted(sortComparator, mediaEntity)
                // 根据类型插入到对应列表的同一日期中
                // The day may so far hold only the other type; it then gets its first entry here.
                if (mediaEntity.type == 2) {
                    if (!currentFolder!!.videoDates.contains(date)) currentFolder!!.videoDates.add(0, date)
                    val videoList = currentFolder!!.videoMap.getOrPut(date) { mutableListOf() }
                    videoList.insertSorted(sortComparator, mediaEntity)
                } else {
                    if (!currentFolder!!.photoDates.contains(date)) currentFolder!!.photoDates.add(0, date)
                    val photoList = currentFolder!!.photoMap.getOrPut(date) { mutableListOf() }
                    photoList.insertSorted(sortComparator, mediaEntity)
                }

            }

        }
        // Runs for every item not already listed, in the open folder or not.
        MediaSdkHolder.getInstance().incrementBucketCount(mediaEntity.bucketId, mediaEntity.isImage)

    }


    /**
     * Returns the cached triple for the mode; any mode other than 1 or 2 gets the all triple.
     */
    fun getCachedTriple(viewModelMode: Int): Triple<List<String>, Map<String, List<MediaEntity>>, List<MediaEntity>> {
        val cached = when (viewModelMode) {
            1 -> cachedPhotoTriple
            0 -> cachedAllTriple
            2 -> cachedVideoTriple
            else -> null
        }
        // A cached triple is returned without checking its age. It is replaced by
        // publishCachedData, by loads that refresh the cache, or by building a new preview here.
        if (cached != null) {
            return cached
        }

        AnalyticsTracker.track()
        // With no cache, a preview is built from the first 50 photos and the first 50 videos of
        // the flat lists.
        val allDatesList = mutableListOf<String>()
        val photoDatesList = mutableListOf<String>()
        val videoDatesList = mutableListOf<String>()
        val countPhoto = minOf(photoEntities.size, 50)
        val countVideo = minOf(videoEntities.size, 50)
        AnalyticsTracker.track()
        val tempPhotoList: MutableList<MediaEntity> = ArrayList(countPhoto)
        val tempVideoList: MutableList<MediaEntity> = ArrayList(countVideo)
        val tempAllList: MutableList<MediaEntity> = ArrayList(countPhoto + countVideo)

        val allMap = HashMap<String, MutableList<MediaEntity>>()
        val photoMap = HashMap<String, MutableList<MediaEntity>>()
        val videoMap = HashMap<String, MutableList<MediaEntity>>()
        run {
            var i = 0
            while (i < countPhoto) {
                tempPhotoList.add(photoEntities[i])
                i++
            }
        }


        var i = 0
        while (i < countVideo) {
            tempVideoList.add(videoEntities[i])
            i++
        }

        var photoIndex = 0
        var videoIndex = 0

        // Merges the two lists assuming each is newest first. The larger dateModify is taken
        // first, and a tie goes to the video. For photos 9 and 5 and video 7, the order is 9, 7,
        // 5.
        while (photoIndex < tempPhotoList.size && videoIndex < tempVideoList.size) {
            val entity =
                if (tempPhotoList[photoIndex].dateModify > tempVideoList[videoIndex].dateModify)
                    tempPhotoList[photoIndex++]
                else
                    tempVideoList[videoIndex++]

            tempAllList.add(entity)

            val date = TimeUtils.formatDate(entity.dateModify, "yyyy-MM-dd")
            var allList = allMap[date]
            if (allList == null) {
                allList = mutableListOf()
                allMap[date] = allList
                // Days are recorded in first-seen order, which is newest first when the inputs
                // are.
                allDatesList.add(date)
            }
            allList.add(entity)

            if (entity.isImage) {
                var photoList = photoMap[date]
                if (photoList == null) {
                    photoList = mutableListOf()
                    photoMap[date] = photoList
                    photoDatesList.add(date)
                }
                photoList.add(entity)
            } else {
                var videoList = videoMap[date]
                if (videoList == null) {
                    videoList = mutableListOf()
                    videoMap[date] = videoList
                    videoDatesList.add(date)
                }
                videoList.add(entity)
            }
        }

        // Only one of these two tail loops has items left. It appends them with the same day
        // grouping.
        while (photoIndex < tempPhotoList.size) {
            val entity = tempPhotoList[photoIndex++]
            tempAllList.add(entity)
            val date = TimeUtils.formatDate(entity.dateModify, "yyyy-MM-dd")
            var allList = allMap[date]
            if (allList == null) {
                allList = mutableListOf()
                allMap[date] = allList
                allDatesList.add(date)
            }
            allList.add(entity)

            var photoList = photoMap[date]
            if (photoList == null) {
                photoList = mutableListOf()
                photoMap[date] = photoList
                photoDatesList.add(date)
            }
            photoList.add(entity)
        }

        while (videoIndex < tempVideoList.size) {
            val entity = tempVideoList[videoIndex++]
            tempAllList.add(entity)
            val date = TimeUtils.formatDate(entity.dateModify, "yyyy-MM-dd")
            var allList = allMap[date]
            if (allList == null) {
                allList = mutableListOf()
                allMap[date] = allList
                allDatesList.add(date)
            }
            allList.add(entity)

            var videoList = videoMap[date]
            if (videoList == null) {
                videoList = mutableListOf()
                videoMap[date] = videoList
                videoDatesList.add(date)
            }
            videoList.add(entity)
        }

        // These triples hold the builder's own new lists, not the fields.
        val allRes = Triple(
                allDatesList,
                allMap,
                tempAllList
            )
        val photoRes = Triple(
                photoDatesList,
                photoMap,
                tempPhotoList
            )
        val videoRes = Triple(
                videoDatesList,
                videoMap,
                tempVideoList
            )



        // All three modes are cached, even though only one was asked for, so later calls return
        // without building.
        cachedAllTriple = allRes
        cachedPhotoTriple = photoRes
        cachedVideoTriple = videoRes
        AnalyticsTracker.track()
        return when (viewModelMode) {
            1 -> photoRes
            2 -> videoRes
            else -> allRes
        }

    }


    /**
     * Only stores the two types; nothing is re-sorted or reloaded.
     */
    fun setSortAndShowType(mediaSortType: MediaSortType, mediaShowType: MediaShowType) {
        this.sortType = mediaSortType
        this.showType = mediaShowType
    }

    /**
     * Stores the list as given, without a copy.
     */
    fun setMediaSetsList(mediaSets: List<MediaSet>?) {
        this.mediaSets = mediaSets
    }

    /**调整排序方式 */
    suspend fun changeSortTypeNow(mediaSortType: MediaSortType) {
        // Inside a real folder (bucket other than -1) the new sortType is set first and the
        // folder maps are re-sorted with it. No reload is done; the rebuilt data is published.
        if (currentFolder != null && currentFolder!!.bucketId != -1) {
            sortType = mediaSortType
            sortMapEntries(currentFolder!!.allMap)
            sortMapEntries(currentFolder!!.photoMap)
            sortMapEntries(currentFolder!!.videoMap)
            rebuildLists(mediaSortType)
            publishCachedData()
            return
        }
        // In the global case, a changed type resets paging and loads the first page of both types
        // again. loadInitMedia re-sorts but does not publish. Entities equal to reloaded ones are
        // replaced in place.
        if (sortType != mediaSortType) {
            sortType = mediaSortType
            // 重置分页并重新加载首批数据
            currentPage = 0

            loadInitMedia(0)



        } else {
            // The same type only re-sorts the existing data.
            notifyDataChanged()
        }
    }

    /**
     * Takes effect at the next copy or publish.
     */
    fun setKeepGifsFlag(keepGifs: Boolean) {
        this.keepGifs = keepGifs
    }


    /**加载更多媒体 */
    fun loadMoreMedia(mediaMode: Int): Job {
        // The returned Job lets the caller wait for or cancel the page load.
        return viewModelScope.launch(Dispatchers.IO) {
            reloadMedia(mediaMode)
        }
    }

    /**
     * Loads the next global page for the mode and posts the data for that mode. In folder scope 11
     * it reloads the next folder page instead.
     */
    fun reloadMedia(mediaMode: Int) {
        if (scope == 11 && currentFolder != null) {
            loadFolder(0, folderName, true)
            return
        }
        var imageCount = 0
        val videoCount: Int
        when (mediaMode) {
            0 -> {
                imageCount = loadImagePage(currentPage, pageSize)
                videoCount = loadVideoPage(currentPage, pageSize)
            }

            1 -> {
                imageCount = loadImagePage(currentPage, pageSize)
                videoCount = 0
            }

            // Mode 2 leaves imageCount at 0; an unknown mode reads nothing.
            2 -> videoCount = loadVideoPage(currentPage, pageSize)
            else -> videoCount = 0
        }
        // For example, currentPage 0 with rows found sets lastPage to 2 and currentPage to 1. When
        // nothing is found, lastPage takes currentPage and the page does not advance.
        if (imageCount <= 0 && videoCount <= 0) {
            lastPage = currentPage
        } else {
            lastPage = currentPage++ + 2
        }
        // The data is sorted before the copies are posted.
        notifyDataChanged()
        synchronized(lock) {
            if (!cleared) {
                when (mediaMode) {
                    0 -> {
                        if (keepGifs) {
                            allLiveData.postValue(copyTriple(allDates, allMap, allEntities))
                            photoLiveEvent.postValue(copyTriple(photoDates, photoMap, photoEntities))
                        } else {
                            allLiveData.postValue(
                                Triple(ArrayList(allDates), filterGifsInMap(allMap), filterGifs(allEntities))
                            )
                            photoLiveEvent.postValue(
                                Triple(ArrayList(photoDates), filterGifsInMap(photoMap), filterGifs(photoEntities))
                            )
                        }
                        videoLiveData.postValue(copyTriple(videoDates, videoMap, videoEntities))
                    }

                    1 -> {
                        if (keepGifs) {
                            allLiveData.postValue(copyTriple(allDates, allMap, allEntities))
                            photoLiveEvent.postValue(copyTriple(photoDates, photoMap, photoEntities))
                        } else {
                            allLiveData.postValue(
                                Triple(ArrayList(allDates), filterGifsInMap(allMap), filterGifs(allEntities))
                            )
                            photoLiveEvent.postValue(
                                Triple(ArrayList(photoDates), filterGifsInMap(photoMap), filterGifs(photoEntities))
                            )
                        }
                    }

                    2 -> {
                        if (keepGifs) {
                            allLiveData.postValue(copyTriple(allDates, allMap, allEntities))
                        } else {
                            allLiveData.postValue(
                                Triple(ArrayList(allDates), filterGifsInMap(allMap), filterGifs(allEntities))
                            )
                        }
                        videoLiveData.postValue(copyTriple(videoDates, videoMap, videoEntities))
                    }
                }
            }
        }
        // Runs outside the lock; refreshCachedTriples takes the lock itself.
        refreshCachedTriples()
    }

    private fun refreshCachedTriples() {
        synchronized(lock) {
            // Without this check, copyMapByMode would dereference a missing folder.
            if (scope != 10 && currentFolder == null) return
            cachedAllTriple = buildTriple(0)
            cachedPhotoTriple = buildTriple(1)
            cachedVideoTriple = buildTriple(2)
        }
    }

    /**修改了sortType的排序后重新排序后根据不同的媒体属性进行分类。 */
    fun rebuildLists(mediaSortType: MediaSortType) {
        // Stores the given type so that sortComparator sorts by it.
        sortType = mediaSortType

        // GRID joins every day's list and sorts the whole flat list once, then splits it by type.
        if (showType == MediaShowType.GRID) {
            allEntities.clear()
            videoEntities.clear()
            photoEntities.clear()

            // Scope 11 reads the folder; any other scope reads the global day lists.
            if (scope == 11) {
                for (date in currentFolder!!.allDates) {
                    allEntities.addAll(currentFolder!!.allMap[date]!!)
                }
            } else {
                for (date in allDates) {

                    // Relies on every listed day having a map entry.
                    allEntities.addAll(allMap[date]!!)
                }
            }
            sortEntities(allEntities)

            // Type 2 goes to videos, and any other type to photos.
            for (mediaEntity in allEntities) {
                if (mediaEntity.type == 2) {
                    videoEntities.add(mediaEntity)
                } else {
                    photoEntities.add(mediaEntity)
                }
            }
        } else {
            // Other show types keep the stored day order and the order within each day, copying
            // each day's list before walking it.
            allEntities.clear()
            videoEntities.clear()
            photoEntities.clear()

            if (scope == 11) {
                for (date in currentFolder!!.allDates) {
                    val allList = currentFolder!!.allMap[date]!!
                    val copyList = ArrayList(allList!!)
                    for (mediaEntity in copyList) {
                        allEntities.add(mediaEntity)
                        if (mediaEntity.type == 2) {
                            videoEntities.add(mediaEntity)
                        } else {
                            photoEntities.add(mediaEntity)
                        }
                    }
                }
            } else {
                for (date in allDates) {
                    val allList = allMap[date]!!
                    val copyList = ArrayList(allList!!)
                    for (mediaEntity in copyList) {
                        allEntities.add(mediaEntity)
                        if (mediaEntity.type == 2) {
                            videoEntities.add(mediaEntity)
                        } else {
                            photoEntities.add(mediaEntity)
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts the first load at most once, while still on page 0. Otherwise it returns the existing
     * job, or null when paging has moved on and no job was started.
     */
    fun checkLoadData(mediaMode: Int): Job? {
        // 首页且没有正在进行的任务时才加载
        if (currentPage == 0 && checkJob == null) {
            checkJob = viewModelScope.launch {
                withContext(Dispatchers.IO) {
                    checkLoadDataAction(mediaMode)
                }
            }
        }
        return checkJob
    }

    /**
     * The old job is cancelled before the new one is stored, so only the newest reload runs to
     * completion.
     */
    fun onPerMissionReload(mediaMode: Int): Job {
        // 先取消旧任务
        checkJob?.cancel()

        val newJob = viewModelScope.launch {
            withContext(Dispatchers.IO) {
                permissionReloadAction(mediaMode)
            }
        }
        checkJob = newJob
        return newJob
    }

    /**
     * 重置所有状态和数据
     * 准备重新加载时调用
     */
    fun resetState() {
        // 重置分页参数
        loadJob?.cancel()
        // With loadJob null, mediaModeLoader may start a new media-set load. checkJob is dropped
        // without being cancelled.
        loadJob = null
        checkJob = null
        currentPage = 0
        // The folder's page goes back to 0 before the folder is cleared.
        currentFolder?.currentPage = 0

        // 清空文件夹数据
        currentFolder?.clear()

        // 清空所有数据列表
        clearLists()
    }

    /**
     * The value is stored first. Then any previous post job is cancelled, and a new one posts the
     * cached or preview triple for the new mode from Dispatchers.Default.
     */
    var mediaMode = 0
        set(value) {
            field = value
            // 取消之前的任务
            mediaModeJob?.cancel()

            // 启动新任务
            mediaModeJob = viewModelScope.launch {
                withContext(Dispatchers.Default) {
                    when (value) {
                        // getCachedTriple runs on Dispatchers.Default and reads the entity lists
                        // while holding the lock.
                        1 -> photoLiveEvent.postValue(synchronized(lock) { getCachedTriple(1) })
                        2 -> videoLiveData.postValue(synchronized(lock) { getCachedTriple(2) })
                        else -> allLiveData.postValue(synchronized(lock) { getCachedTriple(0) })
                    }
                }
            }
        }

    /*
    * 不是文件
    * */
    fun notifyDataChanged() {
        // Day keys in "yyyy-MM-dd" form sort descending as text, which puts the newest day first.
        // Every day's list is then sorted with sortComparator.
        synchronized(lock) {
            // 日期排序
            photoDates.sortDescending()
            videoDates.sortDescending()
            allDates.sortDescending()
            // 媒体实体列表排序
            for (entry in photoMap) entry.value.sortWith(sortComparator)
            for (entry in videoMap) entry.value.sortWith(sortComparator)
            for (entry in allMap) entry.value.sortWith(sortComparator)
            // 如果当前模式是GRID，需要同步 allEntities/photoEntities/videoEntities
            if (showType == MediaShowType.GRID) {
                // In GRID, the flat lists are re-sorted in place, not rebuilt.
                photoEntities.sortWith(sortComparator)
                videoEntities.sortWith(sortComparator)
                allEntities.sortWith(sortComparator)
            } else {
                // 非GRID模式：直接重新构建列表
                rebuildLists(sortType)
            }

        }
    }

    /**
     * Unregisters the observer so it stops calling into this instance, and marks the instance as
     * cleared.
     */
    override fun onCleared() {
        super.onCleared()

        AnalyticsTracker.track()
        contentObserver?.let {
            MyApplication.instance.contentResolver.unregisterContentObserver(it)
            contentObserver = null
        }

        // Loads still running afterwards see this flag and skip their posts.
        cleared = true
    }

    /**
     * Matches on the URI text. "images" loads recent images and "video" loads recent videos, and a
     * URI containing both runs both.
     */
    private fun uriRefreshAction(uri: Uri) {
        uri.toString().let {
            if (it.contains("images")) {
                loadRecentImages()
            }
            if (it.contains("video")) {
                loadRecentVideos()
            }
        }
    }

    /**
     * 检查加载媒体信息是否完成
     */
    private suspend fun checkLoadDataAction(position: Int) {
        // Loads the folder list and the first pages, then publishes every mode at once.
        loadMediaData(position)
        notifyDataLoaded()
    }

    /** The folder list and the first pages of a media mode (0 all, 1 photos, 2 videos). */
    private suspend fun loadMediaData(mediaMode: Int) {
        // coroutineScope waits for mediaModeLoader, and its media-set wait, before the first pages
        // are read.
        coroutineScope { mediaModeLoader(mediaMode) }
        loadInitMedia(mediaMode)
    }

    /** Hands the loaded media to the lists. */
    private fun notifyDataLoaded() = publishCachedData()

    //解析视频资源，完全异步
    private suspend fun applyMediaSets() {
        // Loads the three set lists and merges them into the holder.
        val mediaSets = MediaSetLoader.loadMediaSet()
        MediaSdkHolder.getInstance().mergeAllSets(mediaSets.first, mediaSets.second, mediaSets.third)
    }

    /**
     * Starts the set load once when the holder has no photo sets. It waits for it at most 5000 ms,
     * then builds the folder list for the mode.
     */
    private suspend fun CoroutineScope.mediaModeLoader(position: Int) {
        if (ListUtils.isEmpty(MediaSdkHolder.getInstance().getPhotoSets())) {
            synchronized(lock) {
                if (loadJob == null) {
                    loadJob = viewModelScope.launch(Dispatchers.Default) {
                        applyMediaSets()
                    }
                }
            }
        }
        // On timeout it goes on with whatever sets the holder has; the load job keeps running.
        withTimeoutOrNull(5000) {
            loadJob?.join()
        }
        synchronized(lock) {
            val mediaSets = MediaSdkHolder.getInstance().getSets(position)
            val folderList = MediaFolderPopup.buildFolderList(mediaSets, position, keepGifs)
            // publish the folder list only while this coroutine is still active
            if (isActive) {
                // mediaSets holds the list built by MediaFolderPopup.buildFolderList for this mode
                // and keepGifs.
                this@LoadMediaViewModel.mediaSets = folderList
            }
        }
    }

    /**
     * After loading, it publishes when no folder or bucket -1 is open. Otherwise it sets
     * currentFolder to null, so loadFolder treats the bucket as new and reads its first page again
     * instead of returning early.
     */
    private suspend fun permissionReloadAction(position: Int) {
        loadMediaData(position)
        currentFolder.let {
            if (it == null || it.bucketId == -1) {
                notifyDataLoaded()
            } else {
                currentFolder = null
                loadFolder(it.bucketId, folderName, false)
            }
        }
    }

    /**
     * Stateless cursor readers and a single-URI query, usable from the observer path without an
     * instance's lists.
     */
    companion object MediaCursorReader {

        /**
         * Returns null for rows it skips: paths ending in .djvu or .tif, a missing or empty file,
         * or no usable time. The cursor columns must follow imageProjection's order.
         */
        fun readImage(imageCursor: Cursor?): MediaEntity? {


            val media  = MediaEntity()
            //设置路径，并且过滤过滤
            media.path = imageCursor!!.getString(1)
            //过滤djvu文件和tif文件
            if (media.path.endsWith(".djvu") || media.path.endsWith(".tif")) {
                return null
            }
            val file = File(media.path)
            if(file.exists().not()) return null
            //文件为0，不处理
            if(file.length() ==0L) return null

            media.id = imageCursor.getInt(0)
            // A null size becomes "0".
            media.size = imageCursor.getString(2) ?: "0"
            media.subscribeText = imageCursor.getString(3)
            media.mimeType = imageCursor.getString(4)
            // Images take their duration from ImageDurationConfig.defaultDuration.
            media.duration = ImageDurationConfig.defaultDuration
            media.type = 1
            // *********** 日期处理 ***********
            media.title =  imageCursor.getString(5)
            media.dateTaken = imageCursor.getLong(8)
            if (media.dateTaken == 0L) {
                // When DATE_TAKEN is 0, the file's lastModified is passed to setDateTaken.
                media.setDateTaken(File(media.path).lastModified())
            }
            media.dateAdd = imageCursor.getLong(9)
            media.dateModify = imageCursor.getLong(10)
            // Width and height are parsed from strings. Null gives 0, and a non-numeric value
            // throws.
            media.width= imageCursor.getString(11)?.toInt() ?: 0
            media.height = imageCursor.getString(12)?.toInt() ?: 0
            media.rotation = imageCursor.getInt(13)
            media.bucketId = imageCursor.getInt(6)

            // dateModify falls back to dateAdd, then to the file's lastModified. When all three
            // are 0, the row is dropped.
            if (media.dateModify == 0L && media.dateAdd != 0L) {
                media.dateModify = media.dateAdd
            }
            if (media.dateModify == 0L) {
                media.dateModify = file.lastModified()
                if (media.dateModify == 0L) {
                    return null  // 时间都取不到，过滤
                }
            }
            // Brings dateModify to milliseconds. A 10-digit value (seconds) is multiplied by 1000,
            // and a 16-digit value (microseconds) is divided by 1000 once, giving 13 digits either
            // way. dateAdd keeps its own unit.
            if (media.dateModify.toString().length < 13) {
                media.dateModify *= 1000
            } else if (media.dateModify.toString().length > 13) {
                media.dateModify /= 1000
            }
            return media
        }

        /**
         * Returns null for rows it skips: an empty cursor, a negative duration, a zero-length
         * file, no usable time, a path MediaCodecUtils.isUnsupported rejects, or size "0" with a
         * file MediaFileUtils.isValidFile rejects.
         */
        @SuppressLint("Range")
        fun readVideo(videoCursor: Cursor): MediaEntity? {

            val media   = MediaEntity()
            // Checked before any column is read, so an empty cursor gives null instead of an
            // exception.
            if (videoCursor.count == 0) return null

            media.id = videoCursor.getInt(0)
            media.path = videoCursor.getString(1)
            media.originPath = media.path
            media.size = videoCursor.getString(2) ?: "0"
            // Duration is read by column name, so it does not depend on the projection's order;
            // the other fields are read by index.
            media.duration = videoCursor.getLong(videoCursor.getColumnIndex(MediaStore.Video.Media.DURATION))
            media.originDuration = media.duration
            media.mimeType = videoCursor.getString(4)
            media.type = 2
            // *********** 日期处理 ***********
            media.title =  videoCursor.getString(5)
            media.dateTaken = videoCursor.getLong(8)
            media.dateAdd = videoCursor.getLong(9)
            media.dateModify = videoCursor.getLong(10)

            // Unlike readImage, width and height are read as ints.
            media.width= videoCursor.getInt(11)
            media.height = videoCursor.getInt(12)
            media.bucketId = videoCursor.getInt(6)

            val file  = File(media.path)
            // 过滤 duration 为负或文件大小为0
            if (media.duration < 0 || file.length() == 0L) return null
            // 如果 dateModify 为 0，尝试用 dateAdd
            if (media.dateModify == 0L && media.dateAdd != 0L) {
                media.dateModify = media.dateAdd
            }
            // 如果仍为 0，尝试用文件的 lastModified 时间
            if (media.dateModify == 0L) {
                media.dateModify = file.lastModified()
                if (media.dateModify == 0L) {
                    return null  // 时间都取不到，过滤
                }
            }
            // 统一单位为毫秒
            if (media.dateModify.toString().length < 13) {
                media.dateModify *= 1000
            } else if (media.dateModify.toString().length > 13) {
                media.dateModify /= 1000
            }
            // The codec check runs after the cheaper file and time checks.
            if (MediaCodecUtils.isUnsupported(media.path)) return null
            // 大小为0且文件校验不通过时过滤
            if (media.size == "0" && !MediaFileUtils.isValidFile(media.path)) return null
            return media
        }


        /** 通过Uri查询媒体 */
        fun queryMediaByUri(uri: Uri, isVideo: Boolean): MediaEntity? {
            // Reads the first row at the URI. When no entity results, the path from
            // FileUtils.getPath is passed to MediaDataRepository for the matching type.
            var result: MediaEntity? = null
            if (isVideo) {
                var cursor: Cursor? = null
                try {
                    cursor = MyApplication.instance.contentResolver.query(
                        uri,
                        MediaProjections.videoColumns,
                        null,
                        null,
                        null
                    )
                    if (cursor != null) {
                        // The result of moveToFirst is ignored. On an empty cursor, readVideo
                        // returns null through its count check.
                        cursor.moveToFirst()
                        result = readVideo(cursor)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    cursor?.close()
                }
                // Null covers failed queries, empty cursors and rows the reader dropped.
                if (result == null) {
                    MediaDataRepository.addMediaItemVideo(
                        FileUtils.getPath(MyApplication.instance, uri)
                    )
                }
            } else {
                var cursor: Cursor? = null
                try {
                    cursor = MyApplication.instance.contentResolver.query(
                        uri,
                        MediaProjections.imageColumns,
                        null,
                        null,
                        null
                    )
                    if (cursor != null) {
                        // On an empty cursor, readImage's getString throws, and the catch below
                        // prints it and leaves the result null.
                        cursor.moveToFirst()
                        result = readImage(cursor)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    cursor?.close()
                }
                // Photos follow the same fallback, through addMediaItemPhoto.
                if (result == null) {
                    MediaDataRepository.addMediaItemPhoto(
                        FileUtils.getPath(MyApplication.instance, uri)
                    )
                }
            }
            return result
        }
    }
}
