/*
 * Turns a WaveSamples sequence into one float per sample in 0..1. It smooths the samples, scales
 * them into 0..255 if they exceed that, clips the lowest 5% and highest 1% using a histogram, then
 * normalizes and squares them. Null input returns null, and zero samples return an empty array.
 */
package waveform;

import com.prisario.videoeditor.view.waveAudio.WaveSamples;

public class WaveformBuilder {

    public static float[] normalizeWaveform(WaveSamples wave) {
        if (wave == null)
            return null;

        int length = wave.getSampleCount();
        int[] samples = wave.getSamples();

        // Apply a 3-point filter to smooth the waveform.
        float[] filteredSamples = new float[length];
        // One or two samples are copied unfiltered. Longer inputs average each endpoint with its
        // single neighbour instead of three points.
        if (length == 1) {
            filteredSamples[0] = samples[0];
        } else if (length == 2) {
            filteredSamples[0] = samples[0];
            filteredSamples[1] = samples[1];
        } else if (length > 2) {
            // Example with samples [0, 30, 60]: filtered becomes [15, 30, 45], since the middle
            // value is (0+30+60)/3.
            filteredSamples[0] = 0.5f * samples[0] + 0.5f * samples[1];

            for (int i = 1; i < length - 1; i++)
                filteredSamples[i] = samples[i - 1] / 3.0f +
                        samples[i] / 3.0f +
                        samples[i + 1] / 3.0f;

            filteredSamples[length - 1] =
                    0.5f * samples[length - 2] +
                            0.5f * samples[length - 1];
        }

        // Find the largest value, but no less than 1.
        float threshold = 1.0f;
        for (float filteredSample : filteredSamples) {
            if (filteredSample > threshold) {
                threshold = filteredSample;
            }
        }

        // Scale the values down into 0..255 when they exceed it.
        float scaleFactor;
        // Example: a peak of 510 gives a scale of 0.5. A peak of 45 keeps the scale at 1.
        if (threshold > 255.0f) {
            scaleFactor = 255.0f / threshold;
        } else {
            scaleFactor = 1.0f;
        }

        // Build a histogram of the scaled values and track the largest one.
        int[] histogram = new int[256];

        float normalizedChunk = 0.0f;

        for (int i = 0; i < length; i++) {
            // Casting truncates toward zero. Negative values land in bin 0 and anything above 255
            // lands in bin 255.
            int scaledValue = (int) (filteredSamples[i] * scaleFactor);
            if (scaledValue < 0) {
                scaledValue = 0;
            } else if (scaledValue > 255) {
                scaledValue = 255;
            }

            if (scaledValue > normalizedChunk) {
                normalizedChunk = scaledValue;
            }

            histogram[scaledValue]++;
        }

        // Skip the lowest 5% of the values.
        int bottomlimit = 0;
        int bottomcount = 0;
        // Post-increment leaves bottomlimit one past the last bin counted. With length 40 the goal
        // is 2 samples, so if bin 0 holds 1 and bin 1 holds 3, b ends at 2. Below 20 samples the
        // goal is 0, and b stays 0.
        while (bottomcount < length / 20 && bottomlimit < 255) {
            bottomcount += histogram[bottomlimit++];
        }

        // Skip the highest 1% of the values.
        float b = bottomlimit;
        float t = normalizedChunk;
        int topcount = 0;
        // Post-decrement reads bin t and then lowers t. The loop stops once enough samples are
        // skipped or t reaches 2. Below 100 samples nothing is skipped, and t stays the largest
        // bin.
        while (topcount < length / 100 && t > 2) {
            topcount += histogram[(int) (t--)];
        }

        // Normalize the rest into 0..1 and square it.
        float range = t - b;
        float waveform[] = new float[length];

        for (int i = 0; i < length; i++) {
            // Continuing [15, 30, 45]: b is 0 and t is 45, giving 15/45, 30/45 and 45/45, which
            // square to about 0.111, 0.444 and 1.
            float val = (filteredSamples[i] * scaleFactor - b) / range;
            if (val < 0.0f) {
                val = 0.0f;
            } else if (val > 1.0f) {
                val = 1.0f;
            }

            // Squaring keeps 0 and 1 fixed but pushes middle values down, so 0.5 becomes 0.25.
            waveform[i] = val * val;
        }

        return waveform;
    }

}
