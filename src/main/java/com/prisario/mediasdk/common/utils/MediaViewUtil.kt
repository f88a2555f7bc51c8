/*
 * Builds preview bitmaps for lists of media items: one cover frame, a strip with one frame per
 * second of content, and evenly spaced trim-timeline thumbnails. The instance methods store the
 * caller's FrameCallback in a field and then run decoding on a shared background scope, reporting
 * each bitmap through onFrame(position, bitmap) and, for the strip, onFinish. Image items are
 * compressed once and cached in their thumCache weak reference, which later calls reuse. release
 * clears the callbacks and cancels the scope. The companion functions return cold Flows that keep
 * re-emitting one growing list of bitmaps as each slot is filled.
 */
package com.prisario.mediasdk.common.utils

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.MediaType
import com.prisario.mediasdk.module.entity.VideoMediaItem
import com.prisario.mediasdk.module.playControl.FrameCallback
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

class MediaViewUtil {

    /**
     * SupervisorJob keeps one failed decode from cancelling the other launched jobs. After release
     * cancels this scope, new launches on it do not run, so the instance cannot be reused.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    private var coverCallback: FrameCallback? = null

    private var thumbCallback: FrameCallback? = null
    private var durationCallback: FrameCallback? = null

    /**
     * The field is overwritten on every call, and pending coroutines read it only when they
     * report, so results from an earlier call go to the newest callback.
     */
    private var frameCallback: FrameCallback? = null
    /**
     * Reports a cover for the first item at position imageLen. A null or empty list reports
     * nothing. For an image, a null or recycled bitmap reports null, and a cached thumbnail is
     * reported at once; otherwise the bitmap is compressed in the background. For a video, the
     * first stored thumbnail is used if it is non-null; otherwise a frame is decoded from
     * srcFirstFile.
     */
    fun getCoverFrameAndDuration(theFirstPhotoList: List<MediaItem>?, srcFirstFile: MediaItem?, imageLen: Int, frameCb: FrameCallback?) {
        frameCallback = frameCb

        theFirstPhotoList?.let { firstPhoneList ->
            if (firstPhoneList.isEmpty()) return
            if (firstPhoneList[0].isImage) {
                val bitmap = firstPhoneList.get(0).bitmap
                if (bitmap == null || bitmap.isRecycled) {
                    frameCallback?.onFrame(imageLen, null)
                    return
                }
                if (!firstPhoneList[0].isThumbEmpty) {
                    frameCallback?.onFrame(imageLen, firstPhoneList[0].thumCache.get())
                    return
                }
                coroutineScope.launch(Dispatchers.Default) {
                    val bitmapData = BitmapLoader.compressBitmap(firstPhoneList[0].bitmap, 100)
                    // The cache holds only a weak reference, so the thumbnail does not keep the
                    // compressed bitmap in memory.
                    firstPhoneList[0].thumCache = WeakReference(bitmapData)
                    frameCallback?.onFrame(imageLen, bitmapData)

                }

            } else {
                // Any first item that is not an image is cast to VideoMediaItem, so other item
                // types throw here.
                val theVideoPhotoList = firstPhoneList[0] as VideoMediaItem
                val thumbList = theVideoPhotoList.thumbnails
                if (thumbList != null && thumbList.isNotEmpty()) {
                    // thumbList[0] is read only when the thumbnails list has entries.
                    if (thumbList[0] != null) {
                        frameCallback?.onFrame(imageLen, thumbList[0])
                        return
                    }
                }
                // With no thumbnail and no source file, no callback is made at all.
                if (srcFirstFile == null) return
                coroutineScope.launch(Dispatchers.Default) {
                    val mediaMetaData = MediaMetadataRetriever()
                    try {
                        // A non-video srcFirstFile throws ClassCastException here, which the catch
                        // only prints, so no frame is reported.
                        val mediaItem = srcFirstFile as VideoMediaItem
                        mediaMetaData.setDataSource(mediaItem.finalPath)
                        // getFrameAtTime takes microseconds. A duration of 5000 picks 3,000,000 µs
                        // (3 s) and a duration of 2000 picks 1 s.
                        val time: Long = if (mediaItem.duration > 3000) 3000000L else 1000000L
                        frameCallback?.onFrame(imageLen, mediaMetaData.getFrameAtTime(time))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    } finally {
                        // The retriever is released in finally, so its native resources are freed
                        // even when setDataSource or decoding fails.
                        mediaMetaData.release()
                    }
                }
            }
        }
    }

    private var secondFrameCallback: FrameCallback? = null

    /**
     * Short totals (videoLen under 1000) produce a single frame at position 0 from the first item.
     * Longer totals walk every item and emit one frame per whole second at consecutive positions,
     * then call onFinish.
     */
    fun getMediaSecondFrame(mediaItemList: List<MediaItem>?, videoLen: Int, frameCb: FrameCallback?) {
        secondFrameCallback = frameCb
        // A null or empty list returns without calling onFinish.
        if (ListUtils.isEmpty(mediaItemList)) return
        if (videoLen < 1000) {

            mediaItemList?.let {
                coroutineScope.launch {
                    if (it[0].isImage) {
                        if (!it[0].isThumbEmpty) {
                            secondFrameCallback?.onFrame(0, it[0].thumCache.get())
                            secondFrameCallback?.onFinish()
                        } else {
                            val bitmapData = BitmapLoader.compressBitmap(it[0].bitmap, 100)
                            it[0].thumCache = WeakReference(bitmapData)
                            secondFrameCallback?.onFrame(0, bitmapData)
                            secondFrameCallback?.onFinish()
                        }
                        return@launch
                    }
                    val mediaMetaData = MediaMetadataRetriever()
                    try {
                        // Decodes from path rather than finalPath. If this fails, the exception is
                        // printed and neither onFrame nor onFinish is called.
                        mediaMetaData.setDataSource(it[0].path)
                        val bitmapData = BitmapLoader.compressBitmap(mediaMetaData.getFrameAtTime(0), 100)
                        secondFrameCallback?.onFrame(0, bitmapData)
                        secondFrameCallback?.onFinish()
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    } finally {
                        mediaMetaData.release()
                    }
                }
            }
            return
        } else {
            mediaItemList?.let {
                coroutineScope.launch {
                    // Receives one bitmap per video item, the lastBitmap after that item.
                    // Leftover-second frames at the end are drawn from it in order.
                    val timeSet = mutableListOf<Bitmap?>()
                    var lastBitmap: Bitmap? = null
                    var pos = 0
                    // Accumulates the milliseconds that did not fill a whole second.
                    var overTime = 0
                    for (i in it.indices) {
                        it.size
                        if (it[i].mediaType == MediaType.PHOTO) {
                            // Photos fold the carried remainder into their own duration. Example:
                            // a video of 2500 leaves overTime 500; a photo of 1700 then gives
                            // count 2200, two frames, and overTime becomes 200, replacing the
                            // carry.
                            val count = (it[i].finalDuration + overTime).toInt()
                            val len = count / 1000
                            overTime = count % 1000
                            if (overTime == 0) overTime = 0
                            for (index in 0 until len) {
                                if (!it[i].isThumbEmpty) {
                                    secondFrameCallback?.onFrame(pos, it[i].thumCache.get())
                                    pos++
                                } else {
                                    val bitmap = it[i].bitmap
                                    // A missing bitmap skips the frame without advancing pos, so
                                    // this photo yields fewer positions.
                                    if (bitmap == null) continue
                                    val width = bitmap.width
                                    val height = bitmap.height
                                    if (width != 0 && height != 0) {
                                        // Compresses the photo, then rotates it by afterRotation.
                                        lastBitmap = BitmapLoader.rotate(BitmapLoader.compressBitmap(bitmap, 100), it[i].afterRotation)
                                    } else {
                                        lastBitmap = BitmapLoader.rotate(BitmapLoader.compressBitmap(bitmap, 100), it[i].afterRotation)
                                    }
                                    secondFrameCallback?.onFrame(pos, lastBitmap)

                                    // The frame is cached only while the item's cache is still
                                    // empty.
                                    if (it[i].isThumbEmpty) {
                                        it[i].thumCache = WeakReference(lastBitmap)
                                    }
                                    pos++
                                }
                            }
                        } else {
                            val mediaMetaData = MediaMetadataRetriever()
                            try {
                                // Whole seconds become frames, and the remainder adds to the
                                // carry. Example: 3400 gives 3 frames and adds 400 to overTime.
                                val count = (it[i].finalDuration / 1000).toInt()
                                if (it[i].finalDuration % 1000 != 0L) {
                                    overTime += (it[i].finalDuration % 1000).toInt()
                                }
                                for (index in 0 until count) {
                                    val mediaItem = it[i] as VideoMediaItem
                                    val bitmap = mediaItem.thumbnails?.get(index)

                                    // Stored thumbnails are reused only when trimPath is
                                    // non-empty. Otherwise the frame is decoded at index seconds
                                    // and written back into thumbnails[index].
                                    if (bitmap != null && ListUtils.isNotEmpty(mediaItem.trimPath)) {
                                        secondFrameCallback?.onFrame(pos, bitmap)
                                        pos++
                                        continue
                                    }
                                    try {
                                        mediaMetaData.setDataSource((it[i] as VideoMediaItem).finalPath)

                                        val frameAtTim = mediaMetaData.getFrameAtTime(index * 1000 * 1000L)
                                        // A null frame still advances pos, leaving that position
                                        // unreported so later frames stay on their second.
                                        if (frameAtTim == null) {
                                            pos++
                                            continue
                                        }
                                        lastBitmap = BitmapLoader.compressBitmap(frameAtTim, 100)

                                        mediaItem.thumbnails[index] = lastBitmap
                                        secondFrameCallback?.onFrame(pos, lastBitmap)
                                        pos++
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                                // A video shorter than a second emits nothing itself. Its rotated
                                // first frame only becomes lastBitmap for the end padding.
                                if (count == 0) {
                                    try {
                                        mediaMetaData.setDataSource(it[i].path)
                                        val bitmapData = BitmapLoader.compressBitmap(mediaMetaData.getFrameAtTime(0), 100)
                                        lastBitmap = BitmapLoader.rotate(bitmapData, it[i].afterRotation)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                                // lastBitmap is declared outside the loop, so if nothing was
                                // decoded for this item, the value from an earlier item is stored.
                                timeSet.add(lastBitmap)

                            } finally {
                                mediaMetaData.release()
                            }
                        }
                    }
                    // the collected leftover milliseconds become extra frames at the end
                    val srVideoDuration = overTime / 1000
                    // Example: overTime 1500 gives one extra frame using timeSet[0]. Indices
                    // beyond timeSet's size are skipped without advancing pos.
                    if (srVideoDuration > 0) {
                        for (index in 0 until srVideoDuration) {
                            if (timeSet.size <= index) {
                                continue
                            }
                            secondFrameCallback?.onFrame(pos, timeSet[index])
                            pos++
                        }
                    }
                    secondFrameCallback?.onFinish()
                }

            }

        }
    }

    /**
     * Drops every callback, so already-running work stops reporting, and cancels the scope.
     */
    fun release() {
        coverCallback = null
        thumbCallback = null
        durationCallback = null
        frameCallback = null
        secondFrameCallback = null
        coroutineScope.cancel()
    }


    companion object {

        /**
         * A single item delegates to getSingleFileFrame. Otherwise count frames are spaced evenly
         * over duration across the files played back to back. count must be above zero for the
         * step division. Example: duration 10000 and count 10 give a step of 1000.
         */
        fun getVideoTrimFrame(mediaList: List<MediaItem>, duration: Int, fromSrc: Boolean, count: Int): Flow<List<Bitmap?>> {
            if (mediaList.size == 1) {
                val path = (mediaList[0] as VideoMediaItem).getFinalPath(fromSrc)
                return getSingleFileFrame(path, count)
            }
            return flow {
                val result = ArrayList<Bitmap?>(count)
                // The first emission is the empty list. The same list instance is then mutated and
                // re-emitted, so collectors share one mutable list rather than snapshots.
                emit(result)
                // One transparent 1x1 placeholder fills every slot until a real frame replaces it.
                val bitmapTemp = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
                bitmapTemp.eraseColor(0)
                repeat(count) {
                    result.add(bitmapTemp)
                }
                val step = duration.toLong() / count
                val mediaMetaData = MediaMetadataRetriever()
                var fileFrameStart = 0
                var eachFileDuration = 0L
                var startTimeMillis = 0L
                var currentPath: String? = null
                var currentDuration = 0L
                try {
                    for (index in 0 until count) {
                        val framePath = (mediaList[fileFrameStart] as VideoMediaItem).getFinalPath(fromSrc)
                        // The retriever is re-pointed only when the needed file changes.
                        if (currentPath != framePath) {
                            mediaMetaData.setDataSource(framePath)
                            currentPath = framePath
                            // The duration metadata is in milliseconds. If it is absent, !!
                            // throws, and the catch ends the flow early.
                            currentDuration = mediaMetaData.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!.toLong()
                        }
                        var needMs = startTimeMillis - eachFileDuration
                        // Skips forward past files the target time has passed. Example: files of
                        // 4000 and 6000 with startTimeMillis 5000 give needMs 5000, which moves to
                        // the second file with needMs 1000. Running past the last file ends the
                        // flow, and the remaining slots keep the placeholder.
                        while (needMs >= currentDuration) {
                            fileFrameStart++
                            if (fileFrameStart >= mediaList.size) {
                                return@flow
                            }
                            eachFileDuration += currentDuration
                            needMs -= currentDuration
                            val nextPath = (mediaList[fileFrameStart] as VideoMediaItem).getFinalPath(fromSrc)
                            mediaMetaData.setDataSource(nextPath)
                            currentPath = nextPath
                            currentDuration = mediaMetaData.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!.toLong()
                        }
                        // A null result keeps the placeholder, but the list is still emitted.
                        val bitmapData = BitmapLoader.scaleBitmap(mediaMetaData.getFrameAtTime(needMs * 1000L), 150, 200)
                        if (bitmapData != null) {
                            result[index] = bitmapData
                        }
                        emit(result)
                        startTimeMillis += step
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    mediaMetaData.release()
                }
            }
        }

        /**
         * Reads the file's duration and samples count frames spaced evenly from time 0. There is
         * no catch here, so a failure reaches the collector after the retriever is released.
         */
        fun getSingleFileFrame(path: String, count: Int): Flow<List<Bitmap?>> {
            return flow {
                val result = ArrayList<Bitmap?>(count)
                emit(result)
                val bitmapTemp = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
                bitmapTemp.eraseColor(0)
                repeat(count) {
                    result.add(bitmapTemp)
                }

                val mediaMetaData = MediaMetadataRetriever()
                try {
                    mediaMetaData.setDataSource(path)
                    val duration = mediaMetaData.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!.toLong()

                    val step = duration / count
                    for (index in 0 until count) {
                        // The step is in milliseconds and is scaled to microseconds. Example: 9000
                        // ms and count 3 sample at 0, 3000 and 6000 ms.
                        val bitmapScale = BitmapLoader.scaleBitmap(mediaMetaData.getFrameAtTime(index * step * 1000), 150, 200)
                        if (bitmapScale != null) {
                            result[index] = bitmapScale
                        }
                        emit(result)
                    }
                } finally {
                    mediaMetaData.release()
                }
            }
        }
    }
}
