/*
 * Reads image and video rows from the device media store as cold flows and groups them into albums
 * keyed by bucket id. Each flow queries the external content URI, skips unwanted rows, and emits a
 * (bucket id, bucket name, file path) triple. loadMediaSet collects the video flow in a child
 * coroutine while it collects the image flow on the caller. It then merges both maps into three
 * lists: mixed albums, image albums and video albums. Nothing is cached, so each call queries the
 * media store again.
 */
package com.prisario.videoeditor.model

import android.content.pm.PackageManager
import android.provider.MediaStore
import androidx.core.content.ContextCompat
import com.prisario.mediasdk.module.mediacodec.VideoFormatUtil
import com.prisario.videoeditor.base.MyApplication
import com.prisario.videoeditor.entity.MediaSet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import app.permission.ParticleController
import kotlin.coroutines.coroutineContext

object MediaSetLoader {

    /**
     * The column order matters: both flows read by index, with 0 as path, 1 as size, 2 as bucket
     * id and 3 as bucket name.
     */
    @JvmField
    val PROJECTION = arrayOf(
        MediaStore.Files.FileColumns.DATA,
        MediaStore.Files.FileColumns.SIZE,
        MediaStore.Files.FileColumns.BUCKET_ID,
        MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME
    )

    /**
     * DATE_ADDED sorted descending puts the newest files first, and this order is used for the
     * video query as well as the image query.
     */
    private val SORT_ORDER = MediaStore.Images.Media.DATE_ADDED + " desc "

    fun getSortOrder() = SORT_ORDER

    /**
     * If query returns null, the flow completes without emitting. The cursor is closed when
     * iteration ends or collection is cancelled.
     */
    fun imageMediaSetFlow(): Flow<Triple<Int, String, String>> = flow {
        val context = MyApplication.instance
        val cursor = context.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            PROJECTION,
            null,
            null,
            getSortOrder()
        ) ?: return@flow

        cursor.use {
            while (it.moveToNext()) {
                // A null path throws here, which fails the whole flow.
                val path = it.getString(0)!!
                val size = it.getString(1)
                if (path.endsWith(".djvu") || path.endsWith(".tif")) continue
                // Rows whose size column is null or the text "0" are skipped.
                if (size != null && size != "0") {
                    emit(Triple(it.getInt(2), it.getString(3), path))
                }
            }
        }
    }

    fun videoMediaSetFlow(): Flow<Triple<Int, String, String>> = flow {
        val context = MyApplication.instance
        val cursor = context.contentResolver.query(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            PROJECTION,
            null,
            null,
            getSortOrder()
        ) ?: return@flow

        cursor.use {
            while (it.moveToNext()) {
                val size = it.getString(1)
                val path = it.getString(0)
                // Besides the size check, a video is dropped when VideoFormatUtil.isUnsupported
                // rejects its path.
                if (size != null && size != "0" && !VideoFormatUtil.isUnsupported(path)) {
                    emit(Triple(it.getInt(2), it.getString(3), path))
                }
            }
        }
    }

    /**
     * If any permission in ParticleController.requiredPermissions is not granted, it returns three
     * empty lists without querying.
     */
    suspend fun loadMediaSet(): Triple<List<MediaSet>, List<MediaSet>, List<MediaSet>> {
        val context = MyApplication.instance
        for (permission in ParticleController.requiredPermissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return Triple(emptyList(), emptyList(), emptyList())
            }
        }

        // Video sets are gathered concurrently while the image sets are collected
        val videoMediaSet = CoroutineScope(coroutineContext).async {
            val map = hashMapOf<Int, MediaSet>()
            videoMediaSetFlow().collect { triple ->
                val prev = map[triple.first]
                if (prev != null) {
                    prev.videoCount += 1
                    prev.count += 1
                } else {
                    map[triple.first] = MediaSet(triple.first, triple.second, 1, triple.third, false)
                }
            }
            map
        }

        val imageMap = hashMapOf<Int, MediaSet>()
        imageMediaSetFlow().collect { triple ->
            val prev = imageMap[triple.first]
            if (prev != null) {
                // Every image adds to photoCount and count, but only files not ending in .gif add
                // to photoNoGifCount.
                if (!triple.third.endsWith(".gif")) {
                    prev.photoNoGifCount += 1
                }
                prev.photoCount += 1
                prev.count += 1
            } else {
                imageMap[triple.first] = MediaSet(triple.first, triple.second, 1, triple.third, true)
            }
        }

        val videoMap = videoMediaSet.await()

        val mixed = arrayListOf<MediaSet>()
        val images = arrayListOf<MediaSet>()
        val videos = arrayListOf<MediaSet>()

        for (entry in imageMap.entries) {
            // For a bucket that has both kinds, the combined counts are written to the result of
            // clone(), not to the entry that goes into images. For example, an image entry with
            // count 3 plus videoCount 2 gives a mixed entry with count 5.
            if (videoMap.containsKey(entry.key)) {
                val cloned = entry.value.clone()
                cloned.videoCount = videoMap[entry.key]!!.videoCount
                cloned.count += cloned.videoCount
                mixed.add(cloned)
            }
            images.add(entry.value)
        }

        videos.addAll(videoMap.entries.map { it.value })

        // Mixed order is shared buckets first, then image-only, then video-only. Within each group
        // the order follows HashMap iteration, not date.
        for (entry in imageMap.entries) {
            if (!videoMap.containsKey(entry.key)) {
                mixed.add(entry.value)
            }
        }

        for (entry in videoMap.entries) {
            if (!imageMap.containsKey(entry.key)) {
                mixed.add(entry.value)
            }
        }

        return Triple(mixed, images, videos)
    }
}
