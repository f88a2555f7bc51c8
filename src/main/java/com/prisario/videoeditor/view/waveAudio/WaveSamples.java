/*
 * Decodes an audio file with MediaExtractor and MediaCodec and reduces its 16-bit PCM to one peak
 * per window, stored in an int array. decode picks the first track whose MIME type starts with
 * "audio/". It feeds compressed samples into the codec and drains decoded buffers in the same
 * loop, carrying the running peak and window fill from one output buffer to the next. The finished
 * array goes into a WaveSamples, whose constructor and getSamples hold and hand out that same
 * array.
 */
package com.prisario.videoeditor.view.waveAudio;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.Arrays;

/**
 * An audio file's loudness over time: one peak value (0..32767) per window of decoded 16-bit PCM
 * samples, all channels together. waveform.WaveformBuilder turns them into bar heights.
 */
public class WaveSamples {

    /**
     * Wait per dequeue call, 10 ms. The idle counter further down counts these waits.
     */
    private static final long TIMEOUT_US = 10_000;

    private final int[] samples;

    public WaveSamples(int[] samples) {
        this.samples = samples;
    }

    public int getSampleCount() {
        return samples.length;
    }

    public int[] getSamples() {
        return samples;
    }

    /**
     * Decodes the first audio track of the file. A file without audio, or one the device cannot
     * decode, gives no samples.
     */
    public static WaveSamples decode(String path, int windowSize) {
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec codec = null;
        // Starts at 256 slots and doubles when full, for example 256, then 512, then 1024. The
        // result is trimmed to count at the end.
        int[] peaks = new int[256];
        int count = 0;
        try {
            extractor.setDataSource(path);
            int track = -1;
            MediaFormat format = null;
            // Only the first audio track is used. Video or other tracks before it are skipped.
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat f = extractor.getTrackFormat(i);
                String mime = f.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    track = i;
                    format = f;
                    break;
                }
            }
            if (track < 0) {
                // No audio track gives an empty result, and the finally block still releases the
                // extractor.
                return new WaveSamples(new int[0]);
            }
            extractor.selectTrack(track);
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            codec.configure(format, null, null, 0);
            codec.start();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            int peak = 0;
            // peak and inWindow live outside the loop, so one window may span two output buffers.
            int inWindow = 0;
            int idle = 0;
            while (true) {
                if (!inputDone) {
                    int in = codec.dequeueInputBuffer(TIMEOUT_US);
                    if (in >= 0) {
                        ByteBuffer buffer = codec.getInputBuffer(in);
                        int size = extractor.readSampleData(buffer, 0);
                        // A negative size means the extractor has no more samples. An empty buffer
                        // flagged END_OF_STREAM tells the codec to flush what it holds.
                        if (size < 0) {
                            codec.queueInputBuffer(in, 0, 0, 0,
                                    MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            codec.queueInputBuffer(in, 0, size, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                }
                int out = codec.dequeueOutputBuffer(info, TIMEOUT_US);
                if (out >= 0) {
                    idle = 0;
                    // Samples are read as little-endian shorts with the channels interleaved in
                    // turn. With stereo and windowSize 1024, each peak covers 512 frames.
                    ShortBuffer pcm = codec.getOutputBuffer(out)
                            .order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
                    while (pcm.hasRemaining()) {
                        peak = Math.max(peak, Math.abs((int) pcm.get()));
                        // Every windowSize values close one window. Values left over at the end
                        // that do not fill a window are dropped. With windowSize 0 or below, no
                        // window ever closes.
                        if (++inWindow == windowSize) {
                            if (count == peaks.length) {
                                peaks = Arrays.copyOf(peaks, count * 2);
                            }
                            peaks[count++] = peak;
                            peak = 0;
                            inWindow = 0;
                        }
                    }
                    // The buffer goes back to the codec before the end flag is checked, so it is
                    // not held when the loop exits.
                    codec.releaseOutputBuffer(out, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        break;
                    }
                } else if (out == MediaCodec.INFO_TRY_AGAIN_LATER && inputDone && ++idle > 200) {
                    // Two seconds without output after the last input: the decoder is done.
                    break;
                }
            }
        } catch (Exception e) {
            // Any failure stops decoding, and the peaks gathered up to that point are still
            // returned.
            e.printStackTrace();
        } finally {
            if (codec != null) {
                try {
                    // stop can throw when the codec is not running, for example after a failed
                    // configure. The exception is caught so that release and extractor.release
                    // still run.
                    codec.stop();
                } catch (Exception ignored) {
                }
                codec.release();
            }
            extractor.release();
        }
        return new WaveSamples(Arrays.copyOf(peaks, count));
    }
}
