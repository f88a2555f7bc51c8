/*
 * Holds the state of a video compression screen. init takes the first item from
 * MediaDataRepository and derives its resolution class, target resolution and duration. It then
 * measures the file's average bitrate off the main thread and publishes estimated output sizes,
 * which scale that bitrate by a level factor and the squared width ratio and then multiply by
 * duration. startCompress turns the chosen level and target into a command list from
 * VideoEditManager, runs it through MediaCodecManager2, and reports progress, errors and the saved
 * path through LiveData. It needs init's values, or its !! and lateinit reads throw.
 */
package com.prisario.videoeditor.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prisario.mediasdk.common.utils.FileUtils
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.RateQualityType
import com.prisario.mediasdk.module.ffmpeg.VideoEditManager
import com.prisario.mediasdk.module.mediacodec.BackroundTask
import com.prisario.mediasdk.module.mediacodec.FfmpegTaskType
import com.prisario.mediasdk.module.mediacodec.MediaCodecManager2
import com.prisario.mediasdk.module.playControl.MediaConfig
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.ProjectVideo
import com.prisario.videoeditor.utils.FileUtils as VideoFileUtils
import com.prisario.videoeditor.utils.NumberUtils
import com.prisario.videoeditor.utils.PathManager
import com.prisario.videoeditor.utils.SqliteDataFetchHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.text.DecimalFormat
import java.util.Date
import kotlin.math.ceil
import kotlin.math.min

class CompressViewModel : ViewModel() {

    /**
     * The first item of the repository list, set only by init; startCompress does nothing while it
     * is null.
     */
    var mediaItem: MediaItem? = null
        private set

    /**
     * Video length, read as milliseconds by the bitrate and byte formulas below.
     */
    var duration = 0
        private set

    /**
     * Resolution class of the output, set by init to the floor type of the source class;
     * updateSizeOptions and startCompress read it unguarded, so it must be set first.
     */
    lateinit var targetResolutionType: RateQualityType
    /**
     * Level index passed to estimateSize; only 0, 1 and 2 give a nonzero estimate.
     */
    var compressLevel = 0

    /**
     * Average source bitrate in bits per second, 0 until init's coroutine measures it, so every
     * estimate is 0 before then.
     */
    var baseBitrate = 0

    /**
     * The media list followed by its preview MediaConfig, built by init.
     */
    var configs: Array<Any>? = null
        private set

    val progress = MutableLiveData(0)

    val resolutionLiveData = MutableLiveData<RateQualityType>()
    val fileSize = MutableLiveData<String>()
    val sizeOptions = MutableLiveData<List<String>>()
    val outputPath = MutableLiveData<String>()

    val errorMessage = MutableLiveData<String>()

    private val decimalFormat = DecimalFormat("0.##")

    /**
     * Types whose ordinal is below the source's get an empty string, so position i still matches
     * RateQualityType.values()[i], and three entries for levels 0 to 2 at the current target
     * follow. The default resolution throws while resolutionLiveData is empty, so init passes it
     * explicitly.
     */
    fun updateSizeOptions(dir: Int = 2, resolution: RateQualityType = resolutionLiveData.value!!) {
        val source = resolution.ordinal
        val arrays = arrayListOf<String>()
        RateQualityType.values().forEach {
            if (it.ordinal >= source) {
                arrays.add(formatSize(estimateSizeRatio(dir, resolution.width, it.width)))
            } else {
                arrays.add("")
            }
        }
        for (i in 0..2) {
            arrays.add(formatSize(estimateSizeRatio(i, resolution.width, targetResolutionType.width)))
        }
        sizeOptions.postValue(arrays)
    }

    /**
     * Scales the level's share of baseBitrate by (target/source) squared, with products kept in
     * Long. Example: baseBitrate 4,000,000, level 1, source 1080, target 720 gives 2,000,000 ×
     * 518,400 / 1,166,400, about 888,888.
     */
    fun estimateSize(dir: Int, source: Int, target: Int): Long {
        //目标码率=原码率*（目标分辨率/原分辨率）
        return when (dir) {
            0 -> {
                //估算的码率取原码率的0.8
                NumberUtils.divide(ceil(baseBitrate * 0.8).toLong() * target * target, source * source.toLong()).toLong()
            }
            1 -> {
                //估算的码率取原码率的0.5
                NumberUtils.divide(ceil(baseBitrate * 0.5).toLong() * target * target, source * source.toLong()).toLong()
            }
            2 -> {
                //估算的码率取原码率的0.3
                NumberUtils.divide(ceil(baseBitrate * 0.3).toLong() * target * target, source * source.toLong()).toLong()
            }
            else -> 0L
        }

    }

    /**
     * Bits per second times milliseconds divided by 8000 gives bytes. Continuing with a 60,000 ms
     * video: 888,888 × 60,000 / 8000 = 6,666,660 bytes. Any other level returns -1.
     */
    fun estimateSizeRatio(dir: Int, source: Int, target: Int): Float {
        return when (dir) {
            0 -> {
                NumberUtils.divide(estimateSize(0, source, target) * duration, 8000L)
            }
            1 -> {
                NumberUtils.divide(estimateSize(1, source, target) * duration, 8000L)
            }
            2 -> {
                NumberUtils.divide(estimateSize(2, source, target) * duration, 8000L)
            }
            else -> -1f
        }

    }

    /**
     * While true, the next onError only clears it instead of posting a message.
     */
    var compressing = false

    /**
     * Inside apply, path, width, height, rotation and this.duration belong to the media item, not
     * to the view model.
     */
    fun startCompress() {
        mediaItem?.apply {
            val inputPath = path
            val outputPath = PathManager.compressPath()!!
            val baseNamePath = PathManager.videoMakerMoviesDir
            // The name is the text between the movies directory prefix and the extension's dot, so
            // outputPath must start with that directory and contain a dot.
            val name = outputPath.substring(baseNamePath.length, outputPath.lastIndexOf("."))
            FileUtils.createDirs(baseNamePath)
            // A rotation of 90 or 270 swaps the stored sides to the displayed ones.
            val reportWidth: Int = if (rotation == 90 || rotation == 270) {
                height
            } else {
                width
            }
            val reportHeight: Int = if (rotation == 90 || rotation == 270) {
                width
            } else {
                height
            }
            var targetWidth: Int
            var targetHeight: Int
            //输出尺寸保持为偶数
            if (reportWidth < reportHeight) {
                targetWidth = targetResolutionType.width
                targetHeight = ceil(targetWidth * reportHeight.toDouble() / reportWidth).toInt()
                if ((targetHeight and 1) == 1) {
                    targetHeight--
                }
            } else {
                targetHeight = targetResolutionType.width
                targetWidth = ceil(targetHeight * reportWidth.toDouble() / reportHeight).toInt()
                if ((targetWidth and 1) == 1) {
                    targetWidth--
                }
            }

            // The bitrate argument is the level's estimate divided by 1024, and the item's
            // duration is divided by 1000.
            val commandList = VideoEditManager.videoBitResolution(
                inputPath,
                outputPath,
                (estimateSize(
                    compressLevel,
                    resolutionLiveData.value!!.width,
                    targetResolutionType.width
                ) / 1024).toFloat(),
                intArrayOf(targetWidth, targetHeight),
                false,
                this.duration / 1000f,
                null
            )


            val task = BackroundTask(commandList, FfmpegTaskType.COMMON_TASK)
            MediaCodecManager2.getInstance().executeTask(task, this.duration.toInt(), object : MediaCodecManager2.TaskCallback {
                override fun onSuccess(taskId: String) {
                    // Saving runs on the IO dispatcher and only for the matching task id; the
                    // local outputPath string shadows the LiveData, hence the qualified name when
                    // posting.
                    viewModelScope.launch(Dispatchers.IO) {
                        if (task.id == taskId) {
// 添加到历史里面
                            val video = ProjectVideo()
                            video.duration = mediaItem!!.duration
                            video.createTime = Date()
                            video.updateTime = Date()
                            video.path = outputPath
                            video.name = name
                            SqliteDataFetchHelper.insertProjectVideo(video)
                            VideoFileUtils.scanMedia(outputPath)
                            this@CompressViewModel.outputPath.postValue(outputPath)
                        }
                    }

                }

                override fun finish() {
                }

                override fun progress(progress: Int) {
                    this@CompressViewModel.progress.postValue(progress)
                }

                // An error while compressing is true only resets the flag; otherwise the screen
                // receives "error".
                override fun onError() {
                    if (compressing) {
                        compressing = false
                    } else {
                        errorMessage.postValue("error")
                    }
                }
            })

        }
    }

    /**
     * Uses the largest 1024-based unit whose value stays under 1024, with up to two decimals:
     * 6,666,660 bytes gives 6.36MB and 1536 gives 1.5KB.
     */
    fun formatSize(bytes: Float): String {
        return if (bytes < 1024) {
            "${bytes.toInt()}B"
        } else if (bytes / 1024 < 1024) {
            "${decimalFormat.format(bytes / 1024f)}KB"
        } else if (bytes / 1024 / 1024 < 1024) {
            "${decimalFormat.format(bytes / 1024 / 1024f)}MB"
        } else {
            "${decimalFormat.format(bytes / 1024 / 1024 / 1024f)}GB"
        }
    }

    /**
     * Does nothing for a null or empty list, leaving targetResolutionType unset.
     */
    fun init() {
        MediaDataRepository.dataOperate?.let { list ->
            if (list.isNotEmpty()) {
                configs = arrayOf(
                    list,
                    MediaConfig.Builder().setRatioType(
                        MediaDataRepository.calcPreviewRatio(
                            list[0].width.toFloat(),
                            list[0].height.toFloat(),
                            list[0].rotation
                        )
                    ).build()
                )
                val videoItem = list[0]
                mediaItem = videoItem
                videoItem.apply {
                    // The shorter stored side picks the resolution class, whatever the rotation.
                    val source = min(width, height)
                    this@CompressViewModel.targetResolutionType =
                        RateQualityType.getResolutionByWidth(source).floorType
                    this@CompressViewModel.duration = videoItem.duration.toInt()
                    val currentResolution = RateQualityType.getResolutionByWidth(source)
                    resolutionLiveData.postValue(currentResolution)

                    // baseBitrate is measured on the IO dispatcher and set back on the main
                    // thread, and the size estimates are built once it is known.
                    viewModelScope.launch {
                        baseBitrate = withContext(Dispatchers.IO) {
                            val file = File(mediaItem!!.path)
                            val fileSize = file.length()
                            val bitrate =
                                NumberUtils.divide(fileSize * 8 * 1000, this@CompressViewModel.duration.toLong()).toInt()
                            this@CompressViewModel.fileSize.postValue(formatSize(fileSize.toFloat()))
                            bitrate
                        }
                        // Passes currentResolution directly because the value posted above may not
                        // be readable yet.
                        updateSizeOptions(compressLevel, currentResolution)
                    }
                }
            }
        }
    }

    /**
     * Detaches the static callback on MediaCodecManager2 first, then cancels through its instance.
     */
    fun cancelTask() {
        MediaCodecManager2.setCallback(null)
        MediaCodecManager2.getInstance().cancelTask()
    }
}
