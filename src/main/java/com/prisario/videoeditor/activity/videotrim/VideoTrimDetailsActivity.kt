package com.prisario.videoeditor.activity.videotrim

import android.content.Intent
import system.StorageUtil
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.tabs.TabLayout
import com.prisario.mediasdk.common.utils.FileUtils
import com.prisario.mediasdk.common.utils.LogUtils
import com.prisario.mediasdk.common.utils.TimeUtils
import com.prisario.mediasdk.module.entity.ClipDuration
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.RateQualityType
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.entity.VideoMediaItem
import com.prisario.mediasdk.module.ffmpeg.SingleCmdListener
import com.prisario.mediasdk.module.ffmpeg.VideoEditManager
import com.prisario.mediasdk.module.mediacodec.BackroundTask
import com.prisario.mediasdk.module.mediacodec.FfmpegTaskType
import com.prisario.mediasdk.module.mediacodec.MediaClipper
import com.prisario.mediasdk.module.mediacodec.MediaCodecManager2
import com.prisario.mediasdk.module.playControl.MediaConfig
import com.prisario.mediasdk.view.MediaPreviewView
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.SeekLockEvent
import com.prisario.videoeditor.Event.TrimFinishEvent
import com.prisario.videoeditor.Event.TrimRangeEvent
import com.prisario.videoeditor.activity.ExportSuccessActivity
import com.prisario.videoeditor.activity.MainActivity
import com.prisario.videoeditor.adapter.TitlePagerViewAdapter
import com.prisario.videoeditor.base.MyApplication
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.databinding.ActivityVideoTrimDetailsLayoutBinding
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.ProjectVideo
import com.prisario.videoeditor.fragment.videotrim.VideoTrimDetailsCutFragment
import com.prisario.videoeditor.fragment.videotrim.VideoTrimDetailsSpliteFragment
import com.prisario.videoeditor.fragment.videotrim.VideoTrimDetailsTrimFragment
import com.prisario.videoeditor.model.EditorMenuConfig
import com.prisario.videoeditor.model.PermissionHelper
import com.prisario.videoeditor.model.LoadingConnectingCallback
import com.prisario.videoeditor.popupwindow.BaseExportPop
import com.prisario.videoeditor.popupwindow.SetTimePopup
import com.prisario.videoeditor.utils.ClickUtils
import com.prisario.videoeditor.utils.PathManager
import com.prisario.videoeditor.utils.ScreenUtils
import com.prisario.videoeditor.utils.SimpleDialogs
import com.prisario.videoeditor.utils.SqliteDataFetchHelper
import com.prisario.videoeditor.utils.TabLayoutUtils
import com.prisario.videoeditor.utils.AppLog
import com.prisario.videoeditor.utils.FileUtils as VideoFileUtils
import com.prisario.videoeditor.viewmodel.VideoTrimDetailsViewModel
import com.prisario.videoeditor.util.BillingHelper
import org.greenrobot.eventbus.Subscribe
import media.moviestudio.video.maker.R
import executor.ThreadPoolMaxThread
import toast.ToastUtils
import java.math.BigDecimal
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Registers itself as the preview's PlaybackEngine in initTrimViews, so MediaPreviewView drives
 * progress, onFinish, start and stop, and it is the click listener for the play button, time
 * setting, export button and video area.
 */
class VideoTrimDetailsActivity :
    ViewBindingActivity<ActivityVideoTrimDetailsLayoutBinding>(),
    MediaPreviewView.PlaybackEngine,
    View.OnClickListener {

    companion object {}

    /**
     * Runs during construction, so edgeToEdge is already true when the base activity's lifecycle
     * callbacks start.
     */
    init {
        edgeToEdge = true
    }

    /** 刚合成的视频路径 */
    private var cutOutputPath: String? = null
    /**
     * Output files of a split, set in startExport from PathManager.splitVideoPaths and read by
     * finishExport; splitSingleItem may point both at the source file or pass them through
     * PathManager.replaceExtension.
     */
    private var splitLeftPath: String? = null
    private var splitRightPath: String? = null
    /**
     * Created on the first showExportPopup call and reused for later exports; while it is showing,
     * back presses go to its export button instead of leaving the screen.
     */
    private var exportPop: BaseExportPop? = null
    /**
     * Set by the popup's cancel action and reset at each export start; cmdListener.next() checks
     * it so a command that completes after cancelling does not run finishExport.
     */
    private var exportCanceled = false

    private lateinit var fragmentManager: FragmentManager
    private lateinit var adapter: TitlePagerViewAdapter
    /**
     * Timeline clips in playback order, taken from MediaDataRepository in initData. Every export
     * path casts items to VideoMediaItem, so the list must hold only such items, and all index and
     * offset arithmetic walks it in this order.
     */
    private lateinit var mediaItems: List<MediaItem>
    private lateinit var viewModel: VideoTrimDetailsViewModel
    /**
     * The three mode fragments are created in initEventAndData; the !! uses elsewhere rely on that
     * having run.
     */
    private var trimFragment: VideoTrimDetailsTrimFragment? = null
    private var cutFragment: VideoTrimDetailsCutFragment? = null
    private var spliteFragment: VideoTrimDetailsSpliteFragment? = null
    /**
     * Replaced by a new MediaClipper on each multi-item export. startExport force-stops the
     * previous one, the popup's cancel action only deletes temp files when one exists, and
     * onDestroy detaches its callback.
     */
    var clipper: MediaClipper? = null
    /**
     * Preview ratio of the first clip of the export, computed again at each multi-item export.
     */
    private var ratioType: RatioType? = null
    /**
     * Changed only by tab selection; it picks which fragment setFragmentPlaying and progress talk
     * to and which export branch startExport runs.
     */
    private var trimMode = 0 // 0: trim  1: cut  2: split
    /**
     * Last trim range read from trimFragment by progress in mode 0; onFinish rewinds playback to
     * minTrimRange.
     */
    private var minTrimRange = 0L
    private var maxTrimRange = 0L
    /**
     * Bounds of the range that a cut removes, refreshed by progress in mode 1 and used to make
     * playback jump over that range.
     */
    private var leftCutMaxRange = 0L
    private var rightCutMinRange = 0L
    private var splitMinRange = 0L
    /**
     * Blocks a second export: set on the export click before startExport runs, and cleared by each
     * early return in startExport, by showExportError, finishExport, the popup's cancel action and
     * the callback given to showAt.
     */
    private var exporting = false
    /**
     * Set from TrimRangeEvent while the cut handles are moving or dragged; while either is true,
     * progress does not jump over the cut range. The play click clears both, and a set cutMoving
     * also restarts playback at 0.
     */
    private var cutMoving = false
    private var cutDragging = false
    /**
     * Set from TrimFinishEvent; the next play click first seeks to the trim start and clears it.
     */
    private var trimPending = false

    /**
     * At setup it first collects fragments of the three mode types already held by the
     * FragmentManager so they can be removed, then holds the new trim, cut and split fragments in
     * tab order for the pager adapter.
     */
    lateinit var fragmentList: MutableList<Fragment>

    /** 是否暂停进度驱动（切换模式时为 true） */
    private var progressPaused = false

    /**
     * One listener passed to every export path. error and onProgress post their UI work with
     * runOnUiThread, so they can be called from worker threads; next() finishes the export unless
     * exportCanceled is set.
     */
    private val cmdListener: SingleCmdListener = object : SingleCmdListener {
        override fun error(error: String) {
            showExportError(error)
        }

        override fun onInnerFinish() {
        }

        override fun onProgress(progress: Int) {
            updateExportProgress(progress)
        }

        override fun next() {
            if (exportCanceled) return
            finishExport()
        }
    }

    /**
     * Receives AppBus events after registration in initEventAndData; the two TrimEvent overloads
     * are told apart by their parameter type, which is what the event bus dispatches on.
     */
    @Subscribe
    fun TrimEvent(trimEvent: TrimFinishEvent) {
        trimPending = trimEvent.isPending
    }

    /**
     * Shows or hides the play button as the posting fragment asks.
     */
    @Subscribe
    fun TrimEvent(trimEvent: SeekLockEvent) {
        setPlayButtonVisible(trimEvent.isVisible)
    }

    /**
     * Copies the cut handles' moving and dragging state for progress and the play click.
     */
    @Subscribe
    fun CutEvent(cutEvent: TrimRangeEvent) {
        cutMoving = cutEvent.isMoving
        cutDragging = cutEvent.isDragging
    }

    /**
     * Sets the preview's data source to the repository clips, then closes with a toast when the
     * clips add up to less than 2000 ms, e.g. clips of 800 and 1100 ms give 1900. No mode could
     * pass its 2000 ms export limit on such a timeline.
     */
    override fun initData(intent: Intent?) {
        mediaItems = MediaDataRepository.dataOperate

        val config = MediaConfig.Builder().build()
        binding.mediaPreview.setDataSource(mediaItems, config)
        var totalTime = 0
        for (item in MediaDataRepository.dataOperate) {
            totalTime += item.duration.toInt()
        }
        if (totalTime < 2000) {
            ToastUtils.show(this, R.string.cut_video_min_time)
            finish()
        }
    }

    override fun createBinding(): ActivityVideoTrimDetailsLayoutBinding {
        return ActivityVideoTrimDetailsLayoutBinding.inflate(layoutInflater)
    }

    /**
     * Removes the timeline range [start, end] in ms from the concatenated items and writes the rest to
     * output. An end before the start is reported through the listener's error; a single item is
     * handled by cutSingleItemRange.
     */
    fun cutRangeAcrossItems(output: String?, start: Int, end: Int, singleCmdListener: SingleCmdListener?) {
        // The listener must be non-null whenever end < start, as it is dereferenced with !! for
        // this report.
        if (end < start) {
            singleCmdListener!!.error(MyApplication.instance.getString(R.string.start_more_than_end))
            return
        }

        // totalTime is the whole timeline length; with one item it is that item's duration and is
        // passed on as such.
        var totalTime = 0
        for (i in mediaItems.indices) {
            totalTime += mediaItems[i].duration.toInt()
        }

        if (mediaItems.size == 1) {
            cutSingleItemRange(output, start, end, totalTime, singleCmdListener)
            return
        }

        // j accumulates item end times along the timeline. If start is at or past the total, no
        // item matches and first and firstOffset stay 0.
        var j = 0
        var first = 0; var firstOffset = 0
        var o = 0
        var last = 0; var lastOffset = 0
        while (o < mediaItems.size) {
            j += mediaItems[o].duration.toInt()
            // The first loop uses a strict comparison, so a start exactly on an item boundary
            // belongs to the next item at offset 0. With durations 3000, 4000, 5000 and start = 2000
            // this gives first = 0 and firstOffset = 2000.
            if (j > start) { first = o; firstOffset = start - (j - mediaItems[o].duration.toInt()); break }
            o++
        }
        // If end is past the total, no item matches and last and lastOffset keep their default 0.
        o = 0
        var k = 0
        while (o < mediaItems.size) {
            k += mediaItems[o].duration.toInt()
            // The second loop uses >=, so an end on a boundary stays in the item that ends there.
            // For end = 8000 with the same durations, k reaches 12000, last = 2 and lastOffset =
            // 1000.
            if (k >= end) { last = o; lastOffset = end - (k - mediaItems[o].duration.toInt()); break }
            o++
        }
        // totalTime covers the whole timeline, including kept items after the last one. In the
        // example 12000 - 8000 + 2000 = 6000 ms remain.
        val newDuration = totalTime - end + start
        AppLog.logInfo("TrimDetailsActivity", "startIndex:$first,startOffset$firstOffset,endIndex:$last,endOffset:$lastOffset")
        val commands = ArrayList<Array<String>>()
        val paths = ArrayList<String?>()
        val indexes = ArrayList<Int>()
        val items = ArrayList<MediaItem>()
        val clipDurations = ArrayList<ClipDuration>()
        // Items wholly outside first..last are kept as they are and items strictly between them
        // are dropped; the first item gives only its head before firstOffset and the last only its
        // tail after lastOffset, each cut to a temp file. Order follows the timeline, e.g. [head
        // of 0, tail of 2] in the example above. When first equals last, both blocks run for that
        // item, giving its head and tail as two clips.
        for (x in mediaItems.indices) {
            if (x < first || x > last) {
                paths.add((mediaItems[x] as VideoMediaItem).finalPath)
                indexes.add(x)
                items.add(mediaItems[x])
            }
            // Heads shorter than 500 ms are left out of the output rather than cut.
            if (x == first && firstOffset >= 500) {
                // Temp file named by item index inside trimDirPath; for a source not ending in
                // .mp4 the name goes through PathManager.replaceExtension with the source path.
                var path = PathManager.trimDirPath() + x + "to.mp4"
                if (!(mediaItems[x] as VideoMediaItem).finalPath!!.endsWith(".mp4")) {
                    path = PathManager.replaceExtension((mediaItems[x] as VideoMediaItem).finalPath, path)
                }
                paths.add(path)
                indexes.add(x)
                // Width rounded up to even, e.g. 1081 becomes 1082 while 1080 stays; sources that
                // FileUtils.isSquare accepts pass 0 instead.
                val evenWidth = if (mediaItems[x].width % 2 == 0) mediaItems[x].width else mediaItems[x].width + 1
                val width = if (FileUtils.isSquare(mediaItems[x].width, mediaItems[x].height)) 0 else evenWidth
                val command = VideoEditManager.cutVideoTo(
                    (mediaItems[x] as VideoMediaItem).finalPath,
                    path,
                    TimeUtils.formatTime(firstOffset.toFloat()),
                    mediaItems[x].duration.toInt(),
                    null,
                    false,
                    width
                )
                commands.add(command)
                clipDurations.add(ClipDuration(firstOffset))
                // A clone, not the source item, receives the temp path through setmutiTrimPath and
                // takes the item's place in items.
                val cloneItem: MediaItem = mediaItems[x].clone()
                (cloneItem as VideoMediaItem).setmutiTrimPath(path)
                items.add(cloneItem)
            }
            // The tail, from lastOffset to the item's end, is kept only when at least 500 ms long;
            // in the example it is 5000 - 1000 = 4000 ms.
            if (x == last && (mediaItems[x].duration - lastOffset >= 500)) {
                var path = PathManager.trimDirPath() + x + "from.mp4"
                if (!(mediaItems[x] as VideoMediaItem).finalPath!!.endsWith(".mp4")) {
                    path = PathManager.replaceExtension((mediaItems[x] as VideoMediaItem).finalPath, path)
                }
                paths.add(path)
                indexes.add(x)
                val evenWidth = if (mediaItems[x].width % 2 == 0) mediaItems[x].width else mediaItems[x].width + 1
                val width = if (FileUtils.isSquare(mediaItems[x].width, mediaItems[x].height)) 0 else evenWidth
                val command = VideoEditManager.cutVideoFrom(
                    (mediaItems[x] as VideoMediaItem).finalPath,
                    path,
                    TimeUtils.formatTime(lastOffset.toFloat()),
                    mediaItems[x].duration.toInt(),
                    null,
                    false,
                    width
                )
                commands.add(command)
                clipDurations.add(ClipDuration((mediaItems[x].duration - lastOffset).toInt()))
                val cloneItem: MediaItem = mediaItems[x].clone()
                (cloneItem as VideoMediaItem).setmutiTrimPath(path)
                items.add(cloneItem)
            }
        }
        // Empty when nothing survives, e.g. durations 3000 and 4000 with start 200 and end 7000:
        // the 200 ms head and the 0 ms tail are both under 500.
        if (items.size == 0) {
            ToastUtils.showText(this, getString(R.string.cut_video_min_time))
            return
        }
        // The config length is newDuration and the ratio comes from the first kept clip; the
        // export popup is shown here because startExport does not show it in cut mode.
        ratioType = MediaDataRepository.calcPreviewRatio(items[0])
        val config = MediaConfig.Builder().setDuration(newDuration).setRatioType(ratioType).build()
        clipper = MediaClipper(config)
        showExportPopup()
        clipper!!.setCallback(CutClipperCallback(singleCmdListener))
        clipper!!.cutMultiVideo(this, commands, items, output)
    }

    /**
     * Keeps only the timeline range start..end ms (trim mode) and writes it to output. Ranges
     * under 1000 ms return without any callback; end < start is reported as an error. One item
     * goes to trimVideo, a range inside one item is cut with one accurate FFmpeg command, and a
     * range across items is handed to MediaClipper as the first item's tail, the whole middle
     * items and the last item's head.
     */
    fun cutSelectedRange(output: String?, start: Int, end: Int, singleCmdListener: SingleCmdListener?) {
        if (end < start || end - start < 1000) {
            if (end < start) {
                singleCmdListener!!.error(MyApplication.instance.getString(R.string.start_more_than_end))
            }
            return
        }

        if (mediaItems.size == 1) {
            val path = (mediaItems[0] as VideoMediaItem).finalPath
            trimVideo(path, output, start, end, singleCmdListener)
            return
        }

        // Same lookup as in cutRangeAcrossItems: start uses a strict comparison, end uses >=. With
        // durations 3000, 4000, 5000, start = 1000 and end = 9000 give first = 0, firstOffset =
        // 1000, last = 2 and lastOffset = 2000.
        var k = 0
        var first = 0; var firstOffset = 0
        var o = 0
        var last = 0; var lastOffset = 0
        while (o < mediaItems.size) {
            k += mediaItems[o].duration.toInt()
            if (k > start) { first = o; firstOffset = start - (k - mediaItems[o].duration.toInt()); break }
            o++
        }
        o = 0
        var duration = 0
        while (o < mediaItems.size) {
            duration += mediaItems[o].duration.toInt()
            if (duration >= end) { last = o; lastOffset = end - (duration - mediaItems[o].duration.toInt()); break }
            o++
        }

        val commands = ArrayList<Array<String>>()
        val paths = ArrayList<String?>()
        val clipDurations = ArrayList<ClipDuration>()
        val clipMap = HashMap<String, Int>()
        AppLog.logInfo("TrimDetailsActivity", "startIndex:$first,startOffset$firstOffset,endIndex:$last,endOffset:$lastOffset")
        // Both ends in one item, e.g. durations 3000 and 4000 with start 3500 and end 6500 give
        // item 1 from offset 500 for 3000 ms. The output path is stored in cutOutputPath, which
        // finishExport reads, and progress is measured against end - start.
        if (first == last) {
            cutOutputPath = PathManager.replaceExtension((mediaItems[first] as VideoMediaItem).finalPath, output)
            val evenWidth = if (mediaItems[first].width % 2 == 0) mediaItems[first].width else mediaItems[first].width + 1
            val width = if (FileUtils.isSquare(mediaItems[first].width, mediaItems[first].height)) 0 else evenWidth
            val command = VideoEditManager.cutVideoAccurate(
                (mediaItems[first] as VideoMediaItem).finalPath,
                cutOutputPath,
                TimeUtils.formatTime(firstOffset.toFloat()),
                singleCmdListener,
                lastOffset - firstOffset,
                width,
                false
            )
            MediaCodecManager2.getInstance().prepare(this)
            MediaCodecManager2.getInstance().execute(BackroundTask(command, FfmpegTaskType.COMMON_TASK), end - start, ErrorFfmpegCallback(singleCmdListener))
            AppLog.logInfo("TrimDetailsActivity", "just one")
            return
        }

        val items = ArrayList<MediaItem>()
        o = first
        while (o <= last) {
            // Default temp path for the first or last item, named by index; middle items use their
            // own files.
            var path = PathManager.trimDirPath() + o + ".mp4"
            if (o == first) {
                // The first item is cut only when more than 100 ms are skipped at its start; a
                // smaller offset keeps the whole item, so up to 100 ms before start stay in the
                // output. In the example the cut clip lasts 3000 - 1000 = 2000 ms.
                if (firstOffset > 100) {
                    if (!(mediaItems[o] as VideoMediaItem).finalPath!!.endsWith(".mp4")) {
                        path = PathManager.replaceExtension((mediaItems[o] as VideoMediaItem).finalPath, path)
                    }
                    paths.add(path)
                    val evenWidth = if (mediaItems[o].width % 2 == 0) mediaItems[o].width else mediaItems[o].width + 1
                    val width = if (FileUtils.isSquare(mediaItems[o].width, mediaItems[o].height)) 0 else evenWidth
                    val command = VideoEditManager.cutVideoFrom(
                        (mediaItems[o] as VideoMediaItem).finalPath,
                        path,
                        TimeUtils.formatTime(firstOffset.toFloat()),
                        mediaItems[o].duration.toInt(),
                        null,
                        false,
                        width
                    )
                    commands.add(command)
                    clipDurations.add(ClipDuration(path, mediaItems[o].duration.toInt() - firstOffset))
                    clipMap[path] = mediaItems[o].duration.toInt() - firstOffset
                    val cloneItem: MediaItem = mediaItems[o].clone()
                    (cloneItem as VideoMediaItem).setmutiTrimPath(path)
                    items.add(cloneItem)
                } else {
                    paths.add((mediaItems[o] as VideoMediaItem).finalPath)
                    val sourcePath = (mediaItems[o] as VideoMediaItem).finalPath
                    clipMap[sourcePath] = mediaItems[o].duration.toInt()
                    items.add(mediaItems[o])
                }
            }
            if (o > first && o < last) {
                paths.add((mediaItems[o] as VideoMediaItem).finalPath)
                val path = (mediaItems[o] as VideoMediaItem).finalPath
                clipMap[path] = mediaItems[o].duration.toInt()
                items.add(mediaItems[o])
            }
            if (o == last) {
                // The last item is cut only when more than 100 ms follow lastOffset; it then keeps
                // its first lastOffset ms, 2000 in the example. Otherwise the whole item is used.
                if (mediaItems[last].duration - lastOffset > 100) {
                    if (!(mediaItems[o] as VideoMediaItem).finalPath!!.endsWith(".mp4")) {
                        path = PathManager.replaceExtension((mediaItems[o] as VideoMediaItem).finalPath, path)
                    }
                    paths.add(path)
                    val evenWidth = if (mediaItems[o].width % 2 == 0) mediaItems[o].width else mediaItems[o].width + 1
                    val width = if (FileUtils.isSquare(mediaItems[o].width, mediaItems[o].height)) 0 else evenWidth
                    val command = VideoEditManager.cutVideoTo(
                        (mediaItems[o] as VideoMediaItem).finalPath,
                        path,
                        TimeUtils.formatTime(lastOffset.toFloat()),
                        mediaItems[last].duration.toInt(),
                        null,
                        false,
                        width
                    )
                    commands.add(command)
                    clipDurations.add(ClipDuration(path, lastOffset))
                    clipMap[path] = lastOffset
                    val cloneItem: MediaItem = mediaItems[o].clone()
                    (cloneItem as VideoMediaItem).setmutiTrimPath(path)
                    items.add(cloneItem)
                } else {
                    paths.add((mediaItems[o] as VideoMediaItem).finalPath)
                    val path = (mediaItems[o] as VideoMediaItem).finalPath
                    clipMap[path] = mediaItems[o].duration.toInt()
                    items.add(mediaItems[o])
                }
            }
            o++
        }
        // Empty only when first > last, so the loop adds nothing; e.g. durations 3000 and 4000
        // with start 3500 and end 8000 give first = 1 while last keeps its default 0.
        if (items.size == 0) {
            ToastUtils.showText(this, getString(R.string.cut_video_min_time))
            return
        }
        // The config length is end - start; no popup is shown here because startExport shows it
        // before calling this method in trim mode.
        val config = MediaConfig.Builder().setDuration(end - start).setRatioType(MediaDataRepository.calcPreviewRatio(items[0])).build()
        clipper = MediaClipper(config)
        clipper!!.setCallback(DeleteCutClipperCallback(singleCmdListener))
        clipper!!.cutMultiVideo(this, commands, items, output)
    }

    /**
     * start and end are the removed range and duration is the item's duration, all in ms.
     */
    private fun cutSingleItemRange(output: String?, start: Int, end: Int, duration: Int, singleCmdListener: SingleCmdListener?) {
        // A removed range ending within the first 100 ms keeps the source as it is: cutOutputPath
        // points at the source file and the listener gets next() then onStop(0), with no FFmpeg
        // work. Exceptions thrown there, including one from a null listener, are only printed.
        if (end <= 100) {
            try {
                cutOutputPath = (mediaItems[0] as VideoMediaItem).finalPath
                singleCmdListener!!.next()
                singleCmdListener.onStop(0)
            } catch (e1: Exception) {
                e1.printStackTrace()
            }
            return
        }
        // A range starting within the first 100 ms only drops the head, keeping end..duration, which
        // lasts duration - end ms. cutOutputPath here keeps the path set by startExport.
        if (start < 100) {
            val evenWidth = if (mediaItems[0].width % 2 == 0) mediaItems[0].width else mediaItems[0].width + 1
            val width = if (FileUtils.isSquare(mediaItems[0].width, mediaItems[0].height)) 0 else evenWidth
            val command = VideoEditManager.cutVideoAccurate((mediaItems[0] as VideoMediaItem).finalPath, cutOutputPath, TimeUtils.formatTime(end.toFloat()), singleCmdListener, duration - end, width, false)
            MediaCodecManager2.getInstance().prepare(this)
            MediaCodecManager2.getInstance().execute(BackroundTask(command, FfmpegTaskType.COMMON_TASK), duration - end, CutFfmpegCallback(singleCmdListener))
            return
        }
        // Otherwise the middle is removed by one command list; e.g. duration 10000, start 3000 and
        // end 5000 leave 8000 ms. Progress is measured against the full duration.
        cutOutputPath = PathManager.replaceExtension((mediaItems[0] as VideoMediaItem).finalPath, output)
        val evenWidth = if (mediaItems[0].width % 2 == 0) mediaItems[0].width else mediaItems[0].width + 1
        val width = if (FileUtils.isSquare(mediaItems[0].width, mediaItems[0].height)) 0 else evenWidth
        val command = VideoEditManager.cutVideoDeleteMiddle((mediaItems[0] as VideoMediaItem).finalPath, cutOutputPath, start, end, duration, width)
        MediaCodecManager2.getInstance().executeCommands(command!!, duration, CutFfmpegProgressCallback(singleCmdListener))
    }

    /**
     * Only the fragment of the current mode is told; the other two keep their last playing state.
     */
    private fun setFragmentPlaying(playing: Boolean) {
        when (trimMode) {
            0 -> trimFragment!!.setPlaying(playing)
            1 -> cutFragment!!.setPlaying(playing)
            2 -> spliteFragment!!.setPlaying(playing)
        }
    }

    /**
     * Registers the activity as the preview callback, starts thumbnail loading for the whole
     * timeline and sets every fragment's range to 0..totalTime of the preview. viewModel and the
     * fragments must exist first, as initEventAndData arranges.
     */
    private fun initTrimViews() {
        binding.mediaPreview.setMediaPreviewCallback(this)
        LogUtils.info("VideoTrimDetailsActivity", "getVideoTrimFrame")
        viewModel.loadBitmaps(mediaItems, binding.mediaPreview.totalTime)
        trimFragment!!.setTrimBounds(0, binding.mediaPreview.totalTime, binding.mediaPreview.totalTime)
        cutFragment!!.setRange(0, binding.mediaPreview.totalTime.toLong())
        spliteFragment!!.setRangeValues(0, binding.mediaPreview.totalTime.toLong())
    }

    /**
     * Inserts one project row per exported file, with create and update time set to now and the
     * name taken from the path; finishExport calls it on an IO thread.
     */
    private fun saveProjectVideo(path: String?, duration: Int) {
        val videoProject = ProjectVideo()
        videoProject.setDuration(duration.toLong())
        videoProject.setCreateTime(Date())
        videoProject.setUpdateTime(Date())
        videoProject.setPath(path)
        videoProject.setName(VideoFileUtils.getFileName(path))
        SqliteDataFetchHelper.insertProjectVideo(videoProject)
    }

    /**
     * For each item whose trimPath file exists and does not contain the source's extension (the
     * text from the last dot of path), replaces trimPath with FileUtils.addSuffix(trimPath,
     * extension). Each source path must contain a dot, or substring(-1) throws. resumeMultiTrim
     * reverses this.
     */
    private fun fixTrimPathSuffixes() {
        for (item in mediaItems) {
            val suffix = item.path!!.substring(item.path!!.lastIndexOf("."))
            if (FileUtils.exists(item.trimPath) && !item.trimPath!!.contains(suffix)) {
                item.trimPath = FileUtils.addSuffix(item.trimPath, suffix)
            }
        }
    }

    /**
     * Clears progressPaused and, for each trimPath containing the source's extension, replaces it
     * with FileUtils.removeSuffix on an IO thread, reversing the suffix step at export start. The
     * replacements land after this method returns, and each reads trimPath when it runs.
     */
    private fun resumeMultiTrim() {
        progressPaused = false
        LogUtils.debug("VideoTrimDetailsActivity", "multiTrimResume:")
        for (item in mediaItems) {
            if (item.trimPath == null) {
                continue
            }
            val suffix = item.path!!.substring(item.path!!.lastIndexOf("."))
            if (item.trimPath!!.contains(suffix)) {
                ThreadPoolMaxThread.instance.executeWithIO(Runnable {
                    item.trimPath = FileUtils.removeSuffix(item.trimPath)
                })
            }
        }
    }

    /**
     * Resets export state; the toast and the popup dismissal are posted to the UI thread, so this
     * can be called from a command's callback thread.
     */
    private fun showExportError(message: String?) {
        exporting = false
        resumeMultiTrim()
        runOnUiThread {
            ToastUtils.showText(this, message)
            exportPop?.dismiss()
        }
    }

    private fun startExport() {
        // 估算输出大小，超过可用空间时提示
        var totalSize = 0L
        // Sums the known file sizes; any item of size 0 drops the sum to 0 so the estimate below
        // is used instead.
        for (item in mediaItems) {
            val videoItem = item as VideoMediaItem
            totalSize += videoItem.size
            if (videoItem.size == 0L) {
                totalSize = 0L
                break
            }
        }
        val availableSpace = StorageUtil.getAvailableSpace()
        // Estimate from the 720p medium rate and the timeline length, mediumRate × totalTime /
        // 8000; e.g. a rate of 4,000,000 over 60,000 ms gives 30,000,000.
        if (totalSize == 0L) {
            val mediumRate = RateQualityType._720p_.mediumRate
            val totalTime = binding.mediaPreview.totalTime
            totalSize = BigDecimal(mediumRate).multiply(BigDecimal(totalTime)).divide(BigDecimal(8000)).toLong()
        }
        // Not enough space: a dialog is shown and exporting is cleared so the next export click is
        // accepted.
        if (totalSize > availableSpace) {
            val dialog = SimpleDialogs.createDialog(this)
            dialog.setMessage(getString(R.string.memory_no_enough))
            dialog.setPositiveButton(R.string.ok) { di, _ -> di.dismiss() }
            dialog.show()
            exporting = false
            return
        }
        // Before any mode runs, trimPath suffixes are added, a running clipper is stopped,
        // playback is paused and a fresh output path is taken for trim and cut.
        fixTrimPathSuffixes()
        clipper?.forceStop()
        binding.mediaPreview.pause()
        binding.ivPlay.setVisibility(View.VISIBLE)
        cutOutputPath = PathManager.newTrimVideoPath()
        exportCanceled = false
        when (trimMode) {
            0 -> {
                // Trim needs at least 2000 ms kept. The popup is shown here, before
                // cutSelectedRange, which shows none itself.
                if (trimFragment!!.getMaxRange() - trimFragment!!.getMinRange() < 2000L) {
                    ToastUtils.showText(this, getString(R.string.cut_video_min_time))
                    exporting = false
                    return
                }
                ratioType = MediaDataRepository.calcPreviewRatio(mediaItems[0])
                showExportPopup()
                AppLog.logDebug("cutMultiVideo", "start===" + trimFragment!!.getMinRange() + ", end===" + trimFragment!!.getMaxRange())
                cutSelectedRange(cutOutputPath, trimFragment!!.getMinRange().toInt(), trimFragment!!.getMaxRange().toInt(), cmdListener)
            }
            1 -> {
                // Length left after removing min..max, written as min + total - max; e.g. total
                // 10000, min 2000 and max 9000 leave 3000 ms, which passes.
                val remaining = cutFragment!!.getMinRange() + binding.mediaPreview.totalTime
                if (remaining - cutFragment!!.getMaxRange() < 2000L) {
                    ToastUtils.showText(this, getString(R.string.cut_video_min_time))
                    exporting = false
                    return
                }
                // Cut mode's popup is shown inside cutRangeAcrossItems, and only for more than one
                // item.
                cutRangeAcrossItems(cutOutputPath, cutFragment!!.getMinRange().toInt(), cutFragment!!.getMaxRange().toInt(), cmdListener)
            }
            2 -> {
                // Both halves must last at least 2000 ms; with a total of 5000, a split point of
                // 2500 passes and 3500 fails on the right half.
                if (spliteFragment!!.getMinRange() >= 2000L) {
                    val totalTime = binding.mediaPreview.totalTime.toLong()
                    if (totalTime - spliteFragment!!.getMinRange() >= 2000L) {
                        // Both output paths are stored before splitting so finishExport can read
                        // them; splitSingleItem may change them.
                        val outputs = PathManager.splitVideoPaths()
                        splitLeftPath = outputs[0]
                        splitRightPath = outputs[1]
                        splitAcrossItems(outputs[0], outputs[1], spliteFragment!!.getMinRange().toInt(), cmdListener)
                        return
                    }
                }
                ToastUtils.showText(this, getString(R.string.cut_video_min_time))
                exporting = false
                return
            }
        }
    }

    /**
     * File scanning and duration probing run on the calling thread, the database inserts on an IO
     * thread (the database refuses the main thread); the popup and navigation are posted to the UI
     * thread. The temp dir is deleted first, so temp clips are gone after this.
     */
    private fun finishExport() {
        // The single-clip cut and split show no export popup, whose dismiss would clear this.
        exporting = false
        FileUtils.delete(PathManager.trimDirPath())
        PathManager.trimDirPath()
        // Removes the suffixes added at export start and lets progress drive the fragments again.
        resumeMultiTrim()
        // Trim and cut end the same way: the output is scanned, its duration probed on this thread
        // and the row saved on an IO thread.
        when (trimMode) {
            0 -> {
                VideoFileUtils.scanMedia(cutOutputPath)
                // The path is copied to a local first, so the IO task saves the value as of now
                // whatever later writes to cutOutputPath.
                val path = cutOutputPath
                val duration = ClickUtils.getDuration(path)
                ThreadPoolMaxThread.instance.executeWithIO(Runnable { saveProjectVideo(path, duration.toInt()) })
                runOnUiThread {
                    exportPop?.dismiss()
                    val intent = Intent(this@VideoTrimDetailsActivity, ExportSuccessActivity::class.java)
                    intent.putExtra("cut_path", cutOutputPath)
                    intent.putExtra("is_cut", true)
                    intent.putExtra("is_splite", false)
                    startActivity(intent)
                }
            }
            1 -> {
                VideoFileUtils.scanMedia(cutOutputPath)
                val path = cutOutputPath
                val duration = ClickUtils.getDuration(path)
                ThreadPoolMaxThread.instance.executeWithIO(Runnable { saveProjectVideo(path, duration.toInt()) })
                runOnUiThread {
                    exportPop?.dismiss()
                    val intent = Intent(this@VideoTrimDetailsActivity, ExportSuccessActivity::class.java)
                    intent.putExtra("cut_path", cutOutputPath)
                    intent.putExtra("is_cut", true)
                    intent.putExtra("is_splite", false)
                    startActivity(intent)
                }
            }
            // A split saves two separate project rows and passes both paths to
            // ExportSuccessActivity.
            2 -> {
                VideoFileUtils.scanMedia(splitLeftPath)
                VideoFileUtils.scanMedia(splitRightPath)
                val pathLeft = splitLeftPath
                val durationLeft = ClickUtils.getDuration(pathLeft)
                ThreadPoolMaxThread.instance.executeWithIO(Runnable { saveProjectVideo(pathLeft, durationLeft.toInt()) })
                val pathRight = splitRightPath
                val durationRight = ClickUtils.getDuration(pathRight)
                ThreadPoolMaxThread.instance.executeWithIO(Runnable { saveProjectVideo(pathRight, durationRight.toInt()) })
                runOnUiThread {
                    exportPop?.dismiss()
                    val intent = Intent(this@VideoTrimDetailsActivity, ExportSuccessActivity::class.java)
                    intent.putExtra("splite_left_path", splitLeftPath)
                    intent.putExtra("splite_right_path", splitRightPath)
                    intent.putExtra("is_splite", true)
                    intent.putExtra("is_cut", false)
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * Resets exportCanceled and shows the popup over the pager, creating it on first use. The
     * cancel lambda reads the clipper field when tapped, so it acts on the clipper of the export
     * then running.
     */
    private fun showExportPopup() {
        exportCanceled = false
        if (exportPop == null) {
            exportPop = EditorMenuConfig.createExportPopup(this, null) {
                // Fast repeat taps are ignored. Temp cleanup and listener detaching only happen
                // once a clipper exists, but the FFmpeg task is cancelled in every case.
                if (!ClickUtils.isFastClick()) {
                    exporting = false
                    clipper?.let {
                        it.cancelMurge()
                        resumeMultiTrim()
                        MediaCodecManager2.getInstance().setTaskListener(null)
                        FileUtils.delete(PathManager.trimDirPath())
                        PathManager.trimDirPath()
                    }
                    // exportCanceled makes a later cmdListener.next() skip finishExport.
                    MediaCodecManager2.getInstance().cancel()
                    exportCanceled = true
                }
            }
        }
        exportPop!!.showAt(binding.customViewPager) {
            exporting = false
        }
    }

    /**
     * Splits the single item at splitPoint ms into two files. A point within 100 ms of either end
     * does no FFmpeg work: both paths point at the source and the listener gets onNext and
     * onStop(0). From startExport the point is at least 2000 ms from each end, so those branches
     * serve only other callers of splitAcrossItems.
     */
    private fun splitSingleItem(leftOutput: String?, rightOutput: String?, splitPoint: Int, totalDuration: Int, singleCmdListener: SingleCmdListener?) {
        if (splitPoint < 100) {
            splitLeftPath = (mediaItems[0] as VideoMediaItem).finalPath
            splitRightPath = (mediaItems[0] as VideoMediaItem).finalPath
            singleCmdListener?.onNext()
            singleCmdListener?.onStop(0)
            return
        }
        if (mediaItems[0].duration - splitPoint < 100) {
            splitLeftPath = (mediaItems[0] as VideoMediaItem).finalPath
            splitRightPath = (mediaItems[0] as VideoMediaItem).finalPath
            singleCmdListener?.onNext()
            singleCmdListener?.onStop(0)
            return
        }
        // For .mp4 sources the paths set before this call are kept; other sources get both paths
        // through PathManager.replaceExtension.
        if (!(mediaItems[0] as VideoMediaItem).finalPath!!.endsWith(".mp4")) {
            splitLeftPath = PathManager.replaceExtension((mediaItems[0] as VideoMediaItem).finalPath, leftOutput)
            splitRightPath = PathManager.replaceExtension((mediaItems[0] as VideoMediaItem).finalPath, rightOutput)
        }
        val evenWidth = if (mediaItems[0].width % 2 == 0) mediaItems[0].width else mediaItems[0].width + 1
        val width = if (FileUtils.isSquare(mediaItems[0].width, mediaItems[0].height)) 0 else evenWidth
        // One command list writes both halves; progress is measured against the total duration.
        val command = VideoEditManager.splitVideo((mediaItems[0] as VideoMediaItem).finalPath, splitLeftPath, splitRightPath, splitPoint, totalDuration, width)
        MediaCodecManager2.getInstance().executeCommands(command, totalDuration, DeleteCutFfmpegCallback(singleCmdListener))
    }

    /**
     * Places the items on the left or right of the split at item first, offset firstOffset:
     * earlier items go left, later ones right. When the split item is cut, its left command is
     * added before its right one.
     */
    private fun buildSplitSegments(first: Int, firstOffset: Int, left: MutableList<MediaItem>, right: MutableList<MediaItem>, commands: MutableList<Array<String>>) {
        val n = mediaItems.size
        for (x in 0 until n) {
            when {
                x < first -> left.add(mediaItems[x])
                // The split item goes whole to the right if the split is under 500 ms into it,
                // whole to the left if under 500 ms of it remain, and is otherwise cut into two
                // temp files. E.g. durations 3000, 4000, 5000 and split point 5000 give item 1 at
                // offset 2000: left = [0, head of 1], right = [tail of 1, 2].
                x == first -> when {
                    firstOffset < 500 -> right.add(mediaItems[x])
                    (mediaItems[x].duration - firstOffset) < 500 -> left.add(mediaItems[x])
                    else -> {
                        // left segment
                        var leftPath = PathManager.trimDirPath() + x + "_left.mp4"
                        if (!(mediaItems[x] as VideoMediaItem).finalPath!!.endsWith(".mp4")) {
                            leftPath = PathManager.replaceExtension((mediaItems[x] as VideoMediaItem).finalPath, leftPath)
                        }
                        val leftEvenWidth = if (mediaItems[x].width % 2 == 0) mediaItems[x].width else mediaItems[x].width + 1
                        val w1 = if (FileUtils.isSquare(mediaItems[x].width, mediaItems[x].height)) 0 else leftEvenWidth
                        // Head: from 0 to firstOffset, firstOffset ms long.
                        var cmd = VideoEditManager.cutVideoToCopy(
                            (mediaItems[x] as VideoMediaItem).finalPath, leftPath, TimeUtils.formatTime(firstOffset.toFloat()), firstOffset, null, false, w1
                        )
                        commands.add(cmd)
                        val left1: MediaItem = mediaItems[x].clone()
                        (left1 as VideoMediaItem).setmutiTrimPath(leftPath)
                        left.add(left1)

                        // right segment
                        var rightPath = PathManager.trimDirPath() + x + "_right.mp4"
                        if (!(mediaItems[x] as VideoMediaItem).finalPath!!.endsWith(".mp4")) {
                            rightPath = PathManager.replaceExtension((mediaItems[x] as VideoMediaItem).finalPath, rightPath)
                        }
                        val rightEvenWidth = if (mediaItems[x].width % 2 == 0) mediaItems[x].width else mediaItems[x].width + 1
                        val w2 = if (FileUtils.isSquare(mediaItems[x].width, mediaItems[x].height)) 0 else rightEvenWidth
                        // Tail: from firstOffset to the item's end, duration - firstOffset ms
                        // long.
                        cmd = VideoEditManager.cutVideoFrom(
                            (mediaItems[x] as VideoMediaItem).finalPath, rightPath, TimeUtils.formatTime(firstOffset.toFloat()),
                            mediaItems[x].duration.toInt() - firstOffset, null, false, w2
                        )
                        commands.add(cmd)
                        val right1: MediaItem = mediaItems[x].clone()
                        (right1 as VideoMediaItem).setmutiTrimPath(rightPath)
                        right.add(right1)
                    }
                }
                else -> right.add(mediaItems[x])
            }
        }
    }

    /**
     * Does nothing before the popup is first created; otherwise the update is posted to the UI
     * thread.
     */
    private fun updateExportProgress(progress: Int) {
        if (exportPop != null) {
            runOnUiThread {
                exportPop!!.onChanged(progress)
            }
        }
    }

    /**
     * Keeps startMs..endMs of a single source file in output with one accurate FFmpeg cut. output
     * must be non-null; width 0 is passed whatever the source size, and progress is measured
     * against endMs - startMs.
     */
    private fun trimVideo(input: String, output: String?, startMs: Int, endMs: Int, singleCmdListener: SingleCmdListener?) {
        // Run through the engine's FFmpeg service, as the multi-clip cut of one item does.
        val command = VideoEditManager.cutVideoAccurate(input, output!!, TimeUtils.formatTime(startMs.toFloat()), singleCmdListener, endMs - startMs, 0, false)
        MediaCodecManager2.getInstance().prepare(this)
        MediaCodecManager2.getInstance().execute(BackroundTask(command, FfmpegTaskType.COMMON_TASK), endMs - startMs, ErrorFfmpegCallback(singleCmdListener))
    }

    /**
     * INVISIBLE, unlike GONE, keeps the button's layout space.
     */
    fun setPlayButtonVisible(visible: Boolean) {
        binding.ivPlay.setVisibility(if (visible) View.VISIBLE else View.INVISIBLE)
    }

    /**
     * While the export popup is showing, back is routed to its export button. A screen opened for
     * external media clears the repository, resets openEtra and returns to MainActivity; otherwise
     * the default back handling runs.
     */
    override fun onBackPressed() {
        val pop = exportPop
        if (pop != null && pop.isShowing) {
            pop.clickExportButton()
            return
        }
        if (MediaDataRepository.openEtra) {
            MediaDataRepository.clearData()
            MediaDataRepository.openEtra = false
            val intent = Intent(this, MainActivity::class.java)
            intent.setFlags(67108864)
            startActivity(intent)
            finish()
            return
        }
        super.onBackPressed()
    }

    override fun onClick(view: View) {
        val id = view.id
        if (id == R.id.iv_play) {
            // 播放/暂停
            progressPaused = false
            // A moved cut handle restarts the preview at 0 and a pending trim seeks to the trim
            // start; both run before togglePlay, so playback toggles from the new position.
            if (cutMoving) {
                cutMoving = false
                binding.mediaPreview.setPlayPosition(0)
                setFragmentPlaying(false)
            }
            if (cutDragging) {
                cutDragging = false
            }
            if (trimPending && trimFragment != null) {
                trimPending = false
                binding.mediaPreview.seekTo(trimFragment!!.getMinRange().toInt())
            }
            binding.mediaPreview.togglePlay()
            // The button and the mode's fragment follow the state the preview reports after
            // toggling.
            if (binding.mediaPreview.isPlaying()) {
                binding.ivPlay.setVisibility(View.INVISIBLE)
                setFragmentPlaying(true)
            } else {
                binding.ivPlay.setVisibility(View.VISIBLE)
                setFragmentPlaying(false)
            }
        } else if (id == R.id.time_setting) {
            // 设置时间
            if (binding.mediaPreview.isPlaying()) {
                binding.mediaPreview.pause()
                binding.ivPlay.setVisibility(View.VISIBLE)
                binding.ivPlay.setImageResource(R.drawable.vector_preview_play)
                cutFragment!!.setPlaying(false)
            }
            // The popup gets the full timeline 0..total, the current position and the current trim
            // range from trimFragment.
            val totalDuration = binding.mediaPreview.totalTime.toLong()
            val currentTime = binding.mediaPreview.curPosition.toLong()
            val min = trimFragment!!.getMinRange().toLong()
            val max = trimFragment!!.getMaxRange().toLong()
            val popup = SetTimePopup(0L, totalDuration, currentTime, min, max)
            // start is the new trim start and end the new trim end, both in ms; the preview is left paused at
            // the start.
            popup.setOnTimeSetListener { start, end ->
                val seekMs = start.toInt()
                binding.ivPlay.setImageResource(R.drawable.vector_preview_play)
                binding.ivPlay.setVisibility(View.VISIBLE)
                binding.mediaPreview.pause()
                binding.mediaPreview.seekTo(seekMs)
                trimFragment!!.setTrimPositions(seekMs, end.toInt())
            }
            popup.show(supportFragmentManager, null)
        } else if (id == R.id.rl_exprot) {
            // 导出
            if (!ClickUtils.isFastClick() && !exporting) {
                // exporting is set before the interstitial, so repeat taps are refused while it
                // shows; startExport runs only from its callback.
                exporting = true
                PermissionHelper.showFeaturesInterstitial(this) { startExport() }
            }
        } else if (id == R.id.rl_video) {
            // 点击视频区域
            if (binding.mediaPreview.isPlaying()) {
                // Tapping the video only pauses; it never starts playback.
                binding.mediaPreview.pause()
                binding.ivPlay.setVisibility(View.VISIBLE)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters from AppBus and detaches the clipper's callback and MediaCodecManager2's
        // loading callback; the preview is released only if the binding was created.
        AppBus.getInstance().unregister(this)
        clipper?.setCallback(null)
        MediaCodecManager2.getInstance().setLoadingCallback(null)
        if (isBindingInitialized) binding.mediaPreview.release()
    }

    override fun onFinish() {
        // Called when playback ends and posted to the UI thread; trim mode rewinds to minTrimRange
        // as last recorded by progress.
        runOnUiThread {
            binding.mediaPreview.pause()
            if (trimMode == 0) {
                // 修剪模式：回到修剪起点
                binding.mediaPreview.resetTo(minTrimRange.toInt())
            } else {
                // 剪辑/分割模式：完整重置
                binding.mediaPreview.reset()
            }
            binding.ivPlay.setVisibility(View.VISIBLE)
            setFragmentPlaying(false)
        }
    }

    override fun onPause() {
        super.onPause()
        // Whenever the screen leaves the foreground, playback is paused and the play button shown,
        // if the binding exists.
        if (isBindingInitialized) {
            binding.mediaPreview.pause()
            binding.ivPlay.setVisibility(View.VISIBLE)
        }
    }

    override fun onStop() {
        super.onStop()
        if (isBindingInitialized) {
            binding.mediaPreview.pause()
            binding.ivPlay.setVisibility(View.VISIBLE)
        }
    }

    override fun progress(position: Int) {
        // Skipped while progressPaused is set by a tab change, until the play click or
        // resumeMultiTrim clears it.
        if (progressPaused) return
        runOnUiThread {
            when (trimMode) {
                0 -> {
                    minTrimRange = trimFragment!!.getMinRange()
                    maxTrimRange = trimFragment!!.getMaxRange()
                    AppLog.logDebug("progress", "minTrimRange==$minTrimRange, maxTrimRange=${maxTrimRange}position===$position")
                    // An end of 0 means the trim range is not set yet, so the tick is ignored.
                    if (maxTrimRange == 0L) return@runOnUiThread
                    // Positions before the trim start are ignored and do not move the fragment;
                    // e.g. with range 2000..6000, 1500 is ignored, while 6100 during playback
                    // rewinds to 2000.
                    if (position.toLong() < minTrimRange) return@runOnUiThread
                    if (position.toLong() > maxTrimRange) {
                        if (binding.mediaPreview.isPlaying()) {
                            binding.mediaPreview.resetTo(minTrimRange.toInt())
                            binding.ivPlay.setVisibility(View.VISIBLE)
                        }
                    }
                    trimFragment!!.seekTo(position)
                }
                1 -> {
                    leftCutMaxRange = cutFragment!!.getMinRange()
                    rightCutMinRange = cutFragment!!.getMaxRange()
                    AppLog.logDebug("progress", "leftCutMaxRange===$leftCutMaxRange, rightCutMinRange==$rightCutMinRange, position==$position")
                    // Playback inside min..max jumps to max and keeps playing, skipping what the
                    // cut removes; e.g. with range 3000..5000, position 3200 seeks to 5000, while
                    // 5000 itself is outside the range. No jump happens while the handles are
                    // moving or dragged.
                    if (!cutMoving && !cutDragging && position.toLong() >= leftCutMaxRange && position.toLong() < rightCutMinRange) {
                        binding.mediaPreview.seekTo(rightCutMinRange.toInt())
                        binding.mediaPreview.play()
                    }
                    cutFragment!!.seekTo(position)
                }
                2 -> {
                    AppLog.logDebug("split-progress", "progress===$position, splitMinRange==$splitMinRange")
                    // Split mode only records the split point and moves the fragment; playback is
                    // not redirected.
                    splitMinRange = spliteFragment!!.getMinRange()
                    spliteFragment!!.seekTo(position)
                }
            }
        }
    }

    override fun stop() {
    }

    override fun applyWindowInsets(bundle: Bundle?) {
        super.applyWindowInsets(bundle)
        // Nav bar padding is allowed only while ad padding is off, checked again on each insets
        // pass.
        if (isBindingInitialized) {
            binding.root.setAllowNavigationBarPadding(!isAdPaddingEnabled())
        }
    }

    override fun start() {
    }

    override fun checkData(bundle: Bundle?): Boolean {
        // Returns true after finishing when there are no clips to edit.
        if (MediaDataRepository.dataOperate.isEmpty()) {
            finish()
            return true
        }
        return false
    }

    override fun initEventAndData(bundle: Bundle?) {
        binding.root.setAllowNavigationBarPadding(!isAdPaddingEnabled())
        binding.mainAdvBannerLayout.setAdEnable(EditorMenuConfig.isSlideshowEnabled())
        binding.mediaPreview.bindLifecycle(lifecycle)
        binding.rlVideo.setOnClickListener(this)
        binding.ivPlay.setOnClickListener(this)
        binding.rlExport.setOnClickListener(this)
        binding.timeSetting.setOnClickListener(this)
        binding.toolbar.setTitleRes(this, R.string.title_video_trim)

        // Exceptions from registration, such as one for a second registration, are ignored.
        try {
            AppBus.getInstance().register(this)
        } catch (_: Exception) {
        }

        binding.ivPlay.setImageResource(R.drawable.vector_preview_play)
        fragmentManager = supportFragmentManager
        fragmentList = ArrayList()
        // Fragments of the three mode types already held by the manager, such as ones restored
        // from saved state, are removed with commitNow before new ones are made, so only the new
        // instances remain.
        for (fragment in fragmentManager.fragments) {
            if (fragment is VideoTrimDetailsTrimFragment
                || fragment is VideoTrimDetailsCutFragment
                || fragment is VideoTrimDetailsSpliteFragment
            ) {
                fragmentList.add(fragment)
            }
        }
        if (!fragmentList.isEmpty()) {
            val tr = fragmentManager.beginTransaction()
            while (!fragmentList.isEmpty()) {
                tr.remove(fragmentList.removeAt(0))
            }
            tr.commitNow()
        }
        // The new fragments share the preview; their order in fragmentList matches the tab titles,
        // so a tab's position equals its trimMode.
        trimFragment = VideoTrimDetailsTrimFragment()
        cutFragment = VideoTrimDetailsCutFragment()
        spliteFragment = VideoTrimDetailsSpliteFragment()
        trimFragment!!.setPlayer(binding.mediaPreview)
        cutFragment!!.setPlayer(binding.mediaPreview)
        spliteFragment!!.setHost(this, binding.mediaPreview)
        fragmentList.add(trimFragment!!)
        fragmentList.add(cutFragment!!)
        fragmentList.add(spliteFragment!!)
        val tabTitles = arrayOf(
            resources.getString(R.string.trim_center),
            resources.getString(R.string.cut),
            resources.getString(R.string.splite)
        )
        adapter = TitlePagerViewAdapter(fragmentManager, fragmentList, tabTitles)
        binding.customViewPager.setAdapter(adapter)
        // All three pages stay alive, and swiping is off, so only the tabs switch modes.
        binding.customViewPager.setOffscreenPageLimit(3)
        binding.customViewPager.setEnableScroll(false)
        binding.tabLayout.setupWithViewPager(binding.customViewPager)
        // The video area is as wide as the screen; tablets use 0.7 of the width as height, e.g.
        // 1200 wide gives 840 high, and other devices a square.
        if (ClickUtils.isTablet) {
            binding.rlVideo.layoutParams.width = ScreenUtils.getScreenWidth(this)
            binding.rlVideo.layoutParams.height = (ScreenUtils.getScreenWidth(this) * 0.7).toInt()
        } else {
            binding.rlVideo.layoutParams.width = ScreenUtils.getScreenWidth(this)
            binding.rlVideo.layoutParams.height = ScreenUtils.getScreenWidth(this)
        }
        // viewModel must exist before initTrimViews, which starts thumbnail loading through it.
        viewModel = ViewModelProvider(this).get(VideoTrimDetailsViewModel::class.java)
        initTrimViews()
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // A tab change stops progress from driving the fragments until the next play
                // click, pauses at 0 and shows the time setting only in trim mode.
                progressPaused = true
                binding.ivPlay.setVisibility(View.VISIBLE)
                val pos = tab.position
                if (pos == 0) {
                    trimMode = 0
                    binding.mediaPreview.pause()
                    binding.mediaPreview.seekTo(0)
                    binding.timeSetting.setVisibility(View.VISIBLE)
                } else if (pos == 1) {
                    trimMode = 1
                    binding.mediaPreview.pause()
                    binding.mediaPreview.seekTo(0)
                    binding.timeSetting.setVisibility(View.INVISIBLE)
                } else if (pos == 2) {
                    trimMode = 2
                    binding.mediaPreview.pause()
                    binding.mediaPreview.seekTo(0)
                    binding.timeSetting.setVisibility(View.INVISIBLE)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        // The loading callback set here is cleared in onDestroy.
        MediaCodecManager2.getInstance().bindLifecycle(lifecycle, applicationContext)
        MediaCodecManager2.getInstance().setLoadingCallback(LoadingConnectingCallback(this))
        TabLayoutUtils.disableTabTooltips(binding.tabLayout)
    }

    /**
     * VIEW and SEND intents first load their media through openByEtraMedia. If there are still no
     * clips, the repository is cleared, MainActivity is started and true is returned.
     */
    override fun handleIntent(bundle: Bundle?): Boolean {
        if (super.handleIntent(bundle)) return true
        val intent = getIntent()
        if (intent != null && (intent.action == "android.intent.action.VIEW" || intent.action == "android.intent.action.SEND")) {
            MediaDataRepository.openByEtraMedia(this, intent)
        }
        val repository = MediaDataRepository
        if (repository.dataOperate.isEmpty()) {
            ToastUtils.show(this, R.string.import_video_failed_title)
            repository.clearData()
            val mainIntent = Intent(this, MainActivity::class.java)
            mainIntent.setFlags(603979776)
            startActivity(mainIntent)
            finish()
            return true
        }
        return false
    }

    /**
     * Splits the timeline at splitPoint ms into leftOutput (before the point) and rightOutput (after it).
     */
    fun splitAcrossItems(leftOutput: String?, rightOutput: String?, splitPoint: Int, listener: SingleCmdListener?) {
        // Durations are summed as Long here; the single-item case gets the total as an Int.
        var totalDuration = 0L
        for (i in mediaItems.indices) {
            totalDuration += mediaItems[i].duration
        }
        if (mediaItems.size == 1) {
            splitSingleItem(leftOutput, rightOutput, splitPoint, totalDuration.toInt(), listener)
            return
        }

        // Both stay 0 when splitPoint is at or past the total.
        var splitIndex = 0
        var splitOffset = 0
        var accumulated = 0
        for (i in mediaItems.indices) {
            accumulated += mediaItems[i].duration.toInt()
            // Strict comparison: a split exactly on a boundary lands at offset 0 of the next item,
            // which buildSplitSegments then puts wholly on the right. With durations 3000, 4000
            // and splitPoint = 3000, left is item 0 and right is item 1.
            if (accumulated > splitPoint) {
                splitIndex = i
                splitOffset = (splitPoint - (accumulated - mediaItems[i].duration)).toInt()
                break
            }
        }

        val commands = ArrayList<Array<String>>()
        val leftItems: MutableList<MediaItem> = CopyOnWriteArrayList()
        val rightItems: CopyOnWriteArrayList<MediaItem> = CopyOnWriteArrayList()
        buildSplitSegments(splitIndex, splitOffset, leftItems, rightItems, commands)
        // leftItems must not be empty. startExport only calls this with splitPoint >= 2000. If the split
        // falls in item 0, its offset is then at least 2000 and a left cut is made; otherwise item
        // 0 is already on the left.
        ratioType = MediaDataRepository.calcPreviewRatio(leftItems[0])
        // The clipper's config length is splitPoint, the length of the left part.
        val config = MediaConfig.Builder().setDuration(splitPoint).setRatioType(ratioType).build()
        clipper = MediaClipper(config)
        showExportPopup()
        // leftShare is the share of the timeline before the split. For a 10000 ms total and splitPoint = 4000, leftShare =
        // 0.4, so OffsetProgressCallback gets 40 and 0.6.
        val total = totalDuration.toFloat()
        val leftShare = splitPoint / total
        val offsetProgress = OffsetProgressCallback(listener, (100 * leftShare).toInt(), (totalDuration - splitPoint) / total)
        // The clipper itself only builds leftOutput; the right items and rightOutput are handed to
        // MultiTrimMergeCallback.
        val trimMergeCallback = MultiTrimMergeCallback(rightItems, this, offsetProgress, rightOutput!!, listener, leftShare)
        clipper!!.setCallback(trimMergeCallback)
        clipper!!.cutMultiVideo(this, commands, leftItems, leftOutput)
    }

    /**
     * Ad padding applies only when slideshow is enabled and BillingHelper.showAds is true; it is
     * read at setup and on each insets pass.
     */
    override fun isAdPaddingEnabled(): Boolean {
        return EditorMenuConfig.isSlideshowEnabled() && BillingHelper.showAds
    }
}
