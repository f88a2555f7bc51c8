/*
 * Turns FFmpegMediaTool's native trim and audio merge calls into argument arrays for FfmpegRunner
 * and reports back through FFmpegMediaTool.INSTANCE: progress as it comes, and error when a run
 * doesn't complete. A shared cancelled flag links cancelNative to whatever run is polling it, and
 * each run clears the flag when it starts.
 */
package com.prisario.mediasdk.module.ffmpeg;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's side of FFmpegMediaTool's native calls (robolectric.properties instruments the class,
 * which makes its library loads no-ops): each call runs through the FFmpeg stand-in, FfmpegRunner.
 * Times are milliseconds.
 */
@Implements(FFmpegMediaTool.class)
public class ShadowFFmpegMediaTool {
    /**
     * It is volatile because the run's poll lambda reads it while cancelNative writes it, possibly
     * from another thread.
     */
    private static volatile boolean cancelled;

    @Implementation
    protected void cancelNative() {
        cancelled = true;
    }

    @Implementation
    protected void videoTrimNative(String inputPath, String outPath, int start, int end) {
        run(new String[] {"-ss", seconds(start), "-to", seconds(end), "-i", inputPath, outPath});
    }

    @Implementation
    protected void audioMurgeNative(String outPath, String[] inputPaths, int start, int end, FFmpegMediaTool.Callback call) {
        // The array holds four range arguments, one -i and path pair per input, and the output, so
        // two inputs need 2 * 2 + 5 = 9 slots.
        String[] cmd = new String[inputPaths.length * 2 + 5];
        cmd[0] = "-ss";
        cmd[1] = seconds(start);
        cmd[2] = "-to";
        cmd[3] = seconds(end);
        for (int i = 0; i < inputPaths.length; i++) {
            cmd[4 + 2 * i] = "-i";
            cmd[5 + 2 * i] = inputPaths[i];
        }
        // For two inputs, indices 4..7 hold the pairs and index 8 holds the output path.
        cmd[cmd.length - 1] = outPath;
        run(cmd);
    }

    private static void run(String[] cmd) {
        // The flag is cleared first so that a cancel left over from an earlier run doesn't stop
        // this one.
        cancelled = false;
        boolean done = FfmpegRunner.INSTANCE.run(cmd, progress -> {
            FFmpegMediaTool.INSTANCE.progress(progress);
            return kotlin.Unit.INSTANCE;
        }, () -> cancelled);
        // A cancelled run and a failed run both end in error(); neither has a callback of its own.
        if (!done) {
            FFmpegMediaTool.INSTANCE.error();
        }
    }

    private static String seconds(int ms) {
        // Converts milliseconds to decimal seconds, so 1500 becomes 1.5.
        return String.valueOf(ms / 1000.0);
    }
}
