package com.prisario.mediasdk.module.ffmpeg

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Stand-in for the FFmpeg library the media engine runs its commands through (native code that
 * can't load here). It reads the commands VideoEditManager builds (-i inputs, -ss/-t/-to range,
 * -af/-filter:a volume and atempo, lavfi silence, concat, adelay/amix, the output last) and writes
 * the output from the inputs' bytes: audio outputs become a WAV of PCM taken from the source (a WAV
 * source is decoded, other bytes are read as samples), .gif outputs a real GIF of frames derived
 * from the source, other outputs the selected proportion of the source, or the inputs joined.
 * Nothing is re-encoded. A missing input, or no output, fails the command.
 */
object FfmpegRunner {
    private const val RATE = 44100
    private const val CHANNELS = 2
    private const val BYTES_PER_MS = RATE * CHANNELS * 2 / 1000f
    private val AUDIO = setOf("mp3", "aac", "m4a", "wav", "amr", "ogg", "flac", "opus")

    /** Runs one command; progress goes 0..100 through [progress]; [cancelled] is polled. */
    fun run(cmd: Array<out String?>?, progress: ((Int) -> Unit)? = null, cancelled: () -> Boolean = { false }): Boolean {
        if (cmd == null || cmd.isEmpty()) return false
        val args = cmd.map { it ?: "" }
        val out = args.last()
        if (out.isEmpty() || out.startsWith("-")) return false
        val inputs = ArrayList<String>()
        var lavfiSilence = false
        var start = -1L
        var length = -1L
        var end = -1L
        var filter = ""
        var i = 0
        while (i < args.size - 1) {
            val a = args[i]
            val v = args.getOrElse(i + 1) { "" }
            // Each option counts wherever it stands, so an -ss before an -i and one after it both
            // cut the output, while FFmpeg applies an -ss placed before an -i to that input only.
            when (a) {
                "-i" -> { if (v.startsWith("anullsrc")) lavfiSilence = true else inputs.add(v); i++ }
                "-ss" -> { start = parseTime(v); i++ }
                "-t" -> { length = parseTime(v); i++ }
                "-to" -> { end = parseTime(v); i++ }
                "-af", "-filter:a", "-filter_complex", "-vf", "-filter:v" -> { filter += "$v;"; i++ }
            }
            i++
        }
        if (inputs.any { !File(it).isFile }) return false
        if (inputs.isEmpty() && !lavfiSilence) return false
        if (end >= 0 && length < 0) length = end - maxOf(start, 0)
        progress?.invoke(0)
        if (cancelled()) return false
        val ext = out.substringAfterLast('.', "").lowercase()
        val bytes = when {
            ext in AUDIO -> wav(audio(inputs, lavfiSilence, start, length, filter))
            ext == "gif" -> gif(inputs.first(), start, length)
            inputs.size > 1 -> inputs.fold(ByteArrayOutputStream()) { o, p -> o.write(File(p).readBytes()); o }.toByteArray()
            else -> slice(File(inputs[0]).readBytes(), inputs[0], start, length)
        }
        progress?.invoke(50)
        if (cancelled() || bytes.isEmpty()) return false
        File(out).absoluteFile.parentFile?.mkdirs()
        // An output that can't be written (a folder, say) fails the command like FFmpeg does.
        if (File(out).isDirectory) return false
        File(out).writeBytes(bytes)
        progress?.invoke(100)
        return true
    }

    /** "hh:mm:ss.fff", "mm:ss" or plain seconds, to milliseconds. */
    fun parseTime(s: String?): Long {
        if (s.isNullOrBlank()) return -1
        var sec = 0.0
        for (part in s.trim().split(":")) sec = sec * 60 + (part.toDoubleOrNull() ?: return -1)
        return (sec * 1000).toLong()
    }

    /** The source length in ms, when its metadata (or its WAV header) tells it. */
    private fun durationOf(path: String, bytes: ByteArray): Long {
        pcmOf(bytes)?.let { return (it.size / BYTES_PER_MS).toLong() }
        return try {
            val r = MediaMetadataRetriever()
            try {
                r.setDataSource(path)
                r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: -1
            } finally {
                r.release()
            }
        } catch (e: Exception) {
            -1
        }
    }

    /** The part of [bytes] that [start]..[start]+[length] covers, in proportion to the source length. */
    private fun slice(bytes: ByteArray, path: String, start: Long, length: Long): ByteArray {
        if (start <= 0 && length < 0) return bytes
        val total = durationOf(path, bytes)
        if (total <= 0) return bytes
        val from = (bytes.size * (maxOf(start, 0).toDouble() / total)).toInt().coerceIn(0, bytes.size)
        val to = if (length < 0) bytes.size else (bytes.size * ((maxOf(start, 0) + length).toDouble() / total)).toInt().coerceIn(from, bytes.size)
        return bytes.copyOfRange(from, to)
    }

    /** The PCM of a WAV file, or null when the bytes are no WAV. */
    private fun pcmOf(bytes: ByteArray): ByteArray? {
        if (bytes.size < 44 || String(bytes, 0, 4) != "RIFF" || String(bytes, 8, 4) != "WAVE") return null
        // The 44-byte header is skipped without being read, so a WAV of another rate or channel
        // count is still treated as 44.1 kHz stereo 16-bit here, where FFmpeg would resample it.
        return bytes.copyOfRange(44, bytes.size)
    }

    private fun samples(path: String, start: Long, length: Long): ByteArray {
        val bytes = File(path).readBytes()
        val pcm = pcmOf(bytes) ?: bytes.copyOf(bytes.size and 3.inv())
        if (start <= 0 && length < 0) return pcm
        val total = durationOf(path, bytes).takeIf { it > 0 } ?: (pcm.size / BYTES_PER_MS).toLong()
        val from = ((pcm.size * (maxOf(start, 0).toDouble() / total)).toInt() and 3.inv()).coerceIn(0, pcm.size)
        val to = if (length < 0) pcm.size
        else ((pcm.size * ((maxOf(start, 0) + length).toDouble() / total)).toInt() and 3.inv()).coerceIn(from, pcm.size)
        return pcm.copyOfRange(from, to)
    }

    private fun audio(inputs: List<String>, silence: Boolean, start: Long, length: Long, filter: String): ByteArray {
        var pcm: ByteArray = when {
            silence -> ByteArray(((maxOf(length, 0) * BYTES_PER_MS).toInt()) and 3.inv())
            filter.contains("amix") -> mix(inputs, filter)
            else -> inputs.fold(ByteArrayOutputStream()) { o, p -> o.write(samples(p, start, length)); o }.toByteArray()
        }
        Regex("volume=([0-9.]+)").find(filter)?.let { m -> pcm = scale(pcm, m.groupValues[1].toFloat()) }
        // Taking every speed-th frame changes the pitch along with the speed, while FFmpeg's
        // atempo changes the tempo and keeps the pitch.
        Regex("atempo=([0-9.]+)").find(filter)?.let { m -> pcm = tempo(pcm, m.groupValues[1].toFloat()) }
        return pcm
    }

    /** Input 0 is the base track; input n is added at its "adelay" offset (ms), as "[n]adelay=ms". */
    private fun mix(inputs: List<String>, filter: String): ByteArray {
        // The mix keeps input 0's length and adds the other inputs at full level, clipping the
        // sums, while FFmpeg's amix by default lasts as long as the longest input and scales the
        // inputs down.
        val base = samples(inputs[0], -1, -1)
        val out = ByteBuffer.wrap(base.copyOf()).order(ByteOrder.LITTLE_ENDIAN)
        for (n in 1 until inputs.size) {
            val delay = Regex("\\[$n]adelay=(\\d+)").find(filter)?.groupValues?.get(1)?.toLong() ?: 0
            val add = ByteBuffer.wrap(samples(inputs[n], -1, -1)).order(ByteOrder.LITTLE_ENDIAN)
            var pos = (delay * BYTES_PER_MS).toInt() and 3.inv()
            while (add.remaining() >= 2 && pos + 1 < base.size) {
                val s = out.getShort(pos) + add.short
                out.putShort(pos, s.coerceIn(Short.MIN_VALUE.toInt(), Short.MAX_VALUE.toInt()).toShort())
                pos += 2
            }
        }
        return out.array()
    }

    private fun scale(pcm: ByteArray, f: Float): ByteArray {
        val b = ByteBuffer.wrap(pcm.copyOf()).order(ByteOrder.LITTLE_ENDIAN)
        var p = 0
        while (p + 1 < pcm.size) {
            b.putShort(p, (b.getShort(p) * f).toInt().coerceIn(-32768, 32767).toShort())
            p += 2
        }
        return b.array()
    }

    /** Plays [pcm] at [speed] times by taking every speed-th stereo frame. */
    private fun tempo(pcm: ByteArray, speed: Float): ByteArray {
        if (speed <= 0f) return pcm
        val frames = pcm.size / 4
        val n = (frames / speed).toInt()
        val out = ByteArray(n * 4)
        for (k in 0 until n) System.arraycopy(pcm, minOf((k * speed).toInt(), frames - 1) * 4, out, k * 4, 4)
        return out
    }

    fun wav(pcm: ByteArray): ByteArray {
        val h = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
        h.put("RIFF".toByteArray()).putInt(36 + pcm.size).put("WAVEfmt ".toByteArray()).putInt(16)
        h.putShort(1).putShort(CHANNELS.toShort()).putInt(RATE).putInt(RATE * CHANNELS * 2)
        h.putShort((CHANNELS * 2).toShort()).putShort(16).put("data".toByteArray()).putInt(pcm.size)
        return h.array() + pcm
    }

    /**
     * A GIF of the source: the picture itself for an image, frames from the video's metadata
     * retriever where it gives them, else frames whose pixels are the source's bytes (one frame a
     * 100 ms, at most 20).
     */
    private fun gif(path: String, start: Long, length: Long): ByteArray {
        val frames = ArrayList<Bitmap>()
        val bytes = File(path).readBytes()
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size)?.let { frames.add(it) }
        val count = if (length > 0) (length / 100).toInt().coerceIn(1, 20) else 10
        if (frames.isEmpty()) {
            try {
                val r = MediaMetadataRetriever()
                r.setDataSource(path)
                for (k in 0 until count) r.getFrameAtTime((maxOf(start, 0) + k * 100L) * 1000)?.let { frames.add(it) }
                r.release()
            } catch (e: Exception) {
            }
        }
        if (frames.isEmpty()) {
            val part = slice(bytes, path, start, length).takeIf { it.isNotEmpty() } ?: bytes
            val w = 64
            val h = 64
            for (k in 0 until count) {
                val px = IntArray(w * h) { p ->
                    val o = ((k.toLong() * w * h + p) * 3 % maxOf(part.size - 2, 1)).toInt()
                    val g = part.getOrElse(o) { 0 }.toInt() and 0xff
                    (0xff shl 24) or (g shl 16) or ((part.getOrElse(o + 1) { 0 }.toInt() and 0xff) shl 8) or (part.getOrElse(o + 2) { 0 }.toInt() and 0xff)
                }
                frames.add(Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888))
            }
        }
        // Frames wider than 320 pixels are scaled down and the rate is fixed at 10 frames a
        // second, while FFmpeg keeps the source's size and rate unless the command sets them.
        return GifWriter.write(frames.map { if (it.width > 320) Bitmap.createScaledBitmap(it, 320, maxOf(1, it.height * 320 / it.width), true) else it }, 10)
    }
}
