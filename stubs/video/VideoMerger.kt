package video

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.prisario.mediasdk.module.ffmpeg.FfmpegRunner
import com.prisario.mediasdk.module.mediacodec.MediaCodecManager2
import com.prisario.videoconvert.entity.MediaItem
import java.util.concurrent.Executors

/**
 * Stand-in for the video merge encoder (decode each clip, scale to one size and frame rate,
 * encode one file). Here the clips are joined in order through the FFmpeg stand-in on a worker
 * thread; the listener hears start, progress, then finish or error (no clips, a missing file,
 * or cancel) on the main thread.
 */
class VideoMerger {
    @Volatile
    private var cancelled = false
    private val main = Handler(Looper.getMainLooper())

    fun startMerge(
        context: Context?, items: List<MediaItem>?, outputPath: String?, width: Int, fps: Int,
        listener: MediaCodecManager2.MergeListener?
    ) {
        cancelled = false
        main.post { listener?.onStart(width.toString()) }
        executor.execute {
            val args = ArrayList<String?>()
            items.orEmpty().forEach { args.add("-i"); args.add(it.path) }
            args.addAll(listOf("-filter_complex", "concat=n=${items.orEmpty().size}:v=1:a=1", "-r", fps.toString(), outputPath))
            val ok = !items.isNullOrEmpty() && outputPath != null &&
                FfmpegRunner.run(args.toTypedArray(), { p -> main.post { if (!cancelled) listener?.progress(p) } }) { cancelled }
            main.post {
                if (ok && !cancelled) listener?.finish() else listener?.onError()
            }
        }
    }

    fun cancel() {
        cancelled = true
    }

    companion object {
        private val executor = Executors.newSingleThreadExecutor { r -> Thread(r, "video-merge").apply { isDaemon = true } }
    }
}
