/*
 * Pairs a WaveSamples source with its computed heights array. Both fields are public, mutable and
 * annotated non-null.
 */
package waveform;

import androidx.annotation.NonNull;

import com.prisario.videoeditor.view.waveAudio.WaveSamples;

public class WaveData {
    @NonNull
    public WaveSamples source;
    @NonNull
    public float[] heights;

    public WaveData(@NonNull WaveSamples source, @NonNull float[] heights) {
        this.source = source;
        this.heights = heights;
    }
}
