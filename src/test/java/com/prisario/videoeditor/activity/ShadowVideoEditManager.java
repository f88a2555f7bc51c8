/*
 * Records which edit the tool screens ask the engine for, then still builds the real command. Four
 * static command builders of VideoEditManager are shadowed. Each one writes its method name and
 * chosen arguments into the static lastCall field, and videoCrop also copies its box into lastBox.
 * It then calls the real method through the Real reflector interface, so the command is built and
 * run as usual. The fields are shared by every test in the process, so callers clear lastCall
 * before a case and read the fields after the export.
 */
package com.prisario.videoeditor.activity;

import static org.robolectric.util.reflector.Reflector.reflector;

import com.prisario.mediasdk.module.ffmpeg.SingleCmdListener;
import com.prisario.mediasdk.module.ffmpeg.VideoEditManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.util.Arrays;

/**
 * Notes the arguments the tool screens give the engine's command builder (the edit the user
 * chose), then builds the command as usual.
 */
@Implements(VideoEditManager.class)
public class ShadowVideoEditManager {
    /** The last call: method name, then its arguments as text. */
    public static String lastCall;
    /** The crop box of the last videoCrop: width, height, x, y. */
    public static int[] lastBox;

    @Implementation
    protected static String[] video2Gif(String in, String out, int startMs, int endMs, boolean run, SingleCmdListener l) {
        lastCall = "video2Gif " + startMs + " " + endMs;
        // @Static @Direct makes the reflector call the real static method and skip this shadow.
        // Without that, the call would come back here and recurse.
        return reflector(Real.class).video2Gif(in, out, startMs, endMs, run, l);
    }

    @Implementation
    protected static String[] extractAudioMp3byTrim(String in, String out, String start, String end) {
        lastCall = "extractAudioMp3byTrim " + start + " " + end;
        return reflector(Real.class).extractAudioMp3byTrim(in, out, start, end);
    }

    @Implementation
    protected static String[] videoBitResolution(String in, String out, float sizeKb, int[] size, boolean run, float durationSec, SingleCmdListener l) {
        // Arrays.toString prints the size as a list, so a 960x540 request at 3.0 is recorded as
        // "videoBitResolution [960, 540] 3.0".
        lastCall = "videoBitResolution " + Arrays.toString(size) + " " + sizeKb;
        return reflector(Real.class).videoBitResolution(in, out, sizeKb, size, run, durationSec, l);
    }

    @Implementation
    protected static String[] videoCrop(String in, String out, int[] box, float durationSec) {
        lastCall = "videoCrop";
        // Copying the array means later changes to the caller's box do not alter what the test
        // reads.
        lastBox = box.clone();
        return reflector(Real.class).videoCrop(in, out, box, durationSec);
    }

    /**
     * Reflector interface whose methods mirror the shadowed signatures exactly. Robolectric
     * matches them to the real methods by name and parameter types.
     */
    @ForType(VideoEditManager.class)
    interface Real {
        @Static @Direct
        String[] video2Gif(String in, String out, int startMs, int endMs, boolean run, SingleCmdListener l);

        @Static @Direct
        String[] extractAudioMp3byTrim(String in, String out, String start, String end);

        @Static @Direct
        String[] videoBitResolution(String in, String out, float sizeKb, int[] size, boolean run, float durationSec, SingleCmdListener l);

        @Static @Direct
        String[] videoCrop(String in, String out, int[] box, float durationSec);
    }
}
