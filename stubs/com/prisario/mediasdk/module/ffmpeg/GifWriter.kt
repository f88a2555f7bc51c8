package com.prisario.mediasdk.module.ffmpeg

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream

/**
 * Part of the FFmpeg stand-in (FfmpegRunner): writes frames as an animated GIF89a with one fixed
 * 3-3-2 colour table and LZW-coded pixels, the way FFmpeg's gif muxer would for a .gif output.
 */
object GifWriter {
    fun write(frames: List<Bitmap>, fps: Int): ByteArray {
        val out = ByteArrayOutputStream()
        val w = frames.maxOf { it.width }
        val h = frames.maxOf { it.height }
        out.write("GIF89a".toByteArray())
        short(out, w); short(out, h)
        out.write(0xF7); out.write(0); out.write(0)
        for (c in 0 until 256) {
            out.write((c shr 5) * 255 / 7); out.write(((c shr 2) and 7) * 255 / 7); out.write((c and 3) * 255 / 3)
        }
        out.write(byteArrayOf(0x21, 0xFF.toByte(), 11) + "NETSCAPE2.0".toByteArray() + byteArrayOf(3, 1, 0, 0, 0))
        for (f in frames) {
            out.write(byteArrayOf(0x21, 0xF9.toByte(), 4, 0)); short(out, 100 / maxOf(fps, 1)); out.write(0); out.write(0)
            out.write(0x2C); short(out, 0); short(out, 0); short(out, f.width); short(out, f.height); out.write(0)
            val px = IntArray(f.width * f.height)
            f.getPixels(px, 0, f.width, 0, 0, f.width, f.height)
            lzw(out, ByteArray(px.size) { i ->
                val p = px[i]
                (((p shr 16 and 0xff) shr 5 shl 5) or ((p shr 8 and 0xff) shr 5 shl 2) or ((p and 0xff) shr 6)).toByte()
            })
        }
        out.write(0x3B)
        return out.toByteArray()
    }

    private fun short(out: ByteArrayOutputStream, v: Int) {
        out.write(v and 0xff); out.write(v shr 8 and 0xff)
    }

    /** LZW with 8-bit codes, clear code 256, end 257, codes up to 12 bits. */
    private fun lzw(out: ByteArrayOutputStream, data: ByteArray) {
        out.write(8)
        val bytes = ByteArrayOutputStream()
        var acc = 0
        var bits = 0
        var size = 9
        fun emit(code: Int) {
            acc = acc or (code shl bits)
            bits += size
            while (bits >= 8) { bytes.write(acc and 0xff); acc = acc ushr 8; bits -= 8 }
        }
        val dict = HashMap<Int, Int>()
        var next = 258
        emit(256)
        var prefix = -1
        for (b in data) {
            val k = b.toInt() and 0xff
            if (prefix < 0) { prefix = k; continue }
            val key = (prefix shl 8) or k
            val found = dict[key]
            if (found != null) { prefix = found; continue }
            emit(prefix)
            if (next < 4096) {
                dict[key] = next++
                if (next > (1 shl size) && size < 12) size++
            } else {
                emit(256); dict.clear(); next = 258; size = 9
            }
            prefix = k
        }
        if (prefix >= 0) emit(prefix)
        emit(257)
        if (bits > 0) bytes.write(acc and 0xff)
        val all = bytes.toByteArray()
        var p = 0
        while (p < all.size) {
            val n = minOf(255, all.size - p)
            out.write(n); out.write(all, p, n); p += n
        }
        out.write(0)
    }
}
