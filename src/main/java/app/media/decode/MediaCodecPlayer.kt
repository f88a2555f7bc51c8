/*
 * Plays media either through one combined reader or through separate surface video and audio
 * decoders, each started in a coroutine on a scope tied to `job`. The constructor sets the
 * callback and then calls execute with params.autoPlay. Pause, resume, speed and volume calls go
 * to whichever decoders exist. Position and playing state come only from the video decoder.
 * release tears everything down asynchronously and finally cancels `job`.
 */
package app.media.decode

import ir.c2_2
import ir.d1_2
import java.util.Stack
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MediaCodecPlayer(
    private val params: PlayParams,
    decoder: DecoderCallback?,
    private val listener: PlaybackListenerAdapter?
) : PlaybackController {

    private var videoPlayer: SurfaceDecoder? = null
    private var audioPlayer: AudioPlayer? = null
    private var sourceReader: VideoDecoder? = null

    var videoJob: Job? = null
        private set

    var audioJob: Job? = null
        private set

    var pauseJob: Job? = null
        private set

    var mainJob: Job? = null
        private set
    var sinkJob: Job? = null
        private set


    /**
     * The setter passes the callback on only to the combined reader, so in separate mode a later
     * assignment never reaches videoPlayer or audioPlayer.
     */
    var decoder: DecoderCallback? = null
        set(value) {
            field = value
            sourceReader?.setCallback(value)
        }

    val job: CompletableJob = c2_2.b(null, 1, null)
    private val scope = CoroutineScope(job)

    init {
        // Assigned before execute(), so the readers are built with the callback.
        this.decoder = decoder
        execute(params.autoPlay)

    }

    /**
     * With params.murging set, only the combined reader is built and started on mainJob. Otherwise
     * video runs on mainJob and audio on sinkJob at the same time. A second call overwrites the
     * fields and job references.
     */
    fun execute(auto: Boolean) {
        if (params.murging) {
            sourceReader = VideoDecoder(params, decoder)
            sourceReader?.let { reader ->
                mainJob = scope.launch {
                    withContext(d1_2.a()) {
                        reader.start()
                    }
                }
            }
            return
        } else {
            // Separate video and audio decoders

            videoPlayer = SurfaceDecoder(params, decoder, null)
            videoPlayer?.let { player ->
                mainJob = scope.launch {
                    withContext(d1_2.a()) {
                        player.run()
                        // With auto set, the pause is issued only after player.run() returns.
                        if (auto) player.pause()
                    }
                }
            }

            audioPlayer = AudioPlayer(params, listener, null)
            audioPlayer?.let { player ->
                sinkJob = scope.launch {
                    withContext(d1_2.a()) {
                        player.run()
                        // Pauses the video decoder once the audio decoder returns
                        if (auto) videoPlayer?.pause()
                    }
                }
            }
            return
        }
    }

    override fun prepare() {

    }


    /**
     * Video is resynced to the new speed before audio speed is set and then applied.
     */
    override fun setSpeed(speed: Float) {
        videoPlayer?.setSpeedAndResync(speed)
        audioPlayer?.setSpeed(speed)

        audioPlayer?.applySpeed()
    }

    override fun setVideoSize(width: Int, height: Int, viewWidth: Int, viewHeight: Int, delay: Int, progress: Int) {

    }

    override fun stop() {

    }

    override fun seekTo(position: Long) {

    }

    override fun getCurrentPosition(): Long {
        // In combined mode videoPlayer is null, so this returns 0.
        return videoPlayer?.getCurrentPosition() ?: 0L
    }

    override fun isPlaying(): Boolean {
        return videoPlayer?.isDecoding() ?: false
    }

    override fun onDestroy() {
        release()
    }

    override fun pause() {
        audioPlayer?.pause()
        videoPlayer?.pause()
    }

    override fun release() {
        // Teardown is launched in GlobalScope rather than `scope`, so the job.cancel() at its end
        // does not cut it short. release returns before the decoders are freed.
        GlobalScope.launch(d1_2.a()) {
            videoJob?.cancel()
            audioJob?.cancel()
            pauseJob?.cancel()
            mainJob?.cancel()
            sinkJob?.cancel()

            // Each release has its own try, so an audio failure still lets the video release run.
            try {
                audioPlayer?.release()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                videoPlayer?.release()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            sourceReader?.let { it.requestStop() }

            // Going through the setter also calls setCallback(null) on the reader.
            decoder = null
            job.cancel()

        }
    }

    override fun resume() {
        videoJob?.cancel()
        audioPlayer?.resume()
        videoPlayer?.resume()
    }

    override fun setVolume(volume: Float) {
        audioPlayer?.setVolume(volume)
    }

    private val timestamps = Stack<Long>()


}
