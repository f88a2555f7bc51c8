package com.prisario.mediasdk.module.ffmpeg;

import com.prisario.mediasdk.module.entity.AudioSegment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the media engine's FFmpeg command builder: each method returns the FFmpeg argument
 * list for one edit (trim, cut, split, speed, crop, compress, GIF, audio extract, cut, volume,
 * speed, silence, concat, mix, mux). The commands run through MediaCodecManager/MediaCodecManager2
 * (FfmpegRunner), never here, so the listener and run arguments are not used.
 */
public class VideoEditManager {
    private static String sec(long ms) {
        return String.format(Locale.US, "%.3f", ms / 1000f);
    }

    private static String[] cmd(String... args) {
        String[] out = new String[args.length + 1];
        out[0] = "-y";
        System.arraycopy(args, 0, out, 1, args.length);
        return out;
    }

    private static String scale(int width) {
        return width > 0 ? "scale=" + width + ":-2" : "null";
    }

    public static String[] createSilenceAudio(String out, float seconds, SingleCmdListener l, boolean run) {
        return cmd("-f", "lavfi", "-i", "anullsrc=r=44100:cl=stereo", "-t", String.valueOf(seconds), out);
    }

    public static String[] extractAudioMp3(String in, String out, SingleCmdListener l, boolean run) {
        return cmd("-i", in, "-vn", "-acodec", "libmp3lame", out);
    }

    public static String[] extractAudioMp3byTrim(String in, String out, String start, String end) {
        return cmd("-ss", start, "-to", end, "-i", in, "-vn", "-acodec", "libmp3lame", out);
    }

    public static String[] change2mp3Command(String in, String out) {
        return cmd("-i", in, "-acodec", "libmp3lame", out);
    }

    /** Joins the audio files one after the other into out. */
    public static List<String[]> composeMultiAudio(String out, boolean startsFromZero, String murgePath, SingleCmdListener l, boolean run, String... paths) {
        List<String> args = new ArrayList<>();
        for (String p : paths) {
            args.add("-i");
            args.add(p);
        }
        args.addAll(Arrays.asList("-filter_complex", "concat=n=" + paths.length + ":v=0:a=1", out));
        List<String[]> list = new ArrayList<>();
        list.add(cmd(args.toArray(new String[0])));
        return list;
    }

    /** Lays each segment over the base track at its start time. */
    public static List<String[]> inserMultiAudio(String out, String base, List<AudioSegment> segments) {
        List<String> args = new ArrayList<>(Arrays.asList("-i", base));
        StringBuilder filter = new StringBuilder();
        StringBuilder mix = new StringBuilder("[0]");
        for (int i = 0; i < segments.size(); i++) {
            AudioSegment s = segments.get(i);
            args.add("-i");
            args.add(s.getPath());
            filter.append("[").append(i + 1).append("]adelay=").append(s.getStart()).append("[a").append(i + 1).append("];");
            mix.append("[a").append(i + 1).append("]");
        }
        filter.append(mix).append("amix=inputs=").append(segments.size() + 1);
        args.addAll(Arrays.asList("-filter_complex", filter.toString(), out));
        List<String[]> list = new ArrayList<>();
        list.add(cmd(args.toArray(new String[0])));
        return list;
    }

    public static String[] composeVideoAudio(String video, String audio, String out, SingleCmdListener l, boolean run) {
        return cmd("-i", video, "-i", audio, "-map", "0:v", "-map", "1:a", "-c:v", "copy", "-shortest", out);
    }

    public static String[] changeAudioVolome(String in, float volume, String out, SingleCmdListener l, boolean run) {
        return cmd("-i", in, "-af", "volume=" + volume, out);
    }

    public static String[] adjustAudioSpeed(String in, float speed, String out, boolean run, SingleCmdListener l) {
        return cmd("-i", in, "-af", "atempo=" + speed, out);
    }

    /** Keeps duration (a time string) of the audio from start. */
    public static String[] cutAudio(String in, String out, String start, String duration, SingleCmdListener l, boolean run) {
        return cmd("-ss", start, "-t", duration, "-i", in, "-acodec", "libmp3lame", out);
    }

    public static String[] cutAudioLossle(String in, String out, String start, String duration, int lengthMs, SingleCmdListener l, boolean run) {
        return cmd("-ss", start, "-t", duration, "-i", in, "-c", "copy", out);
    }

    /** Keeps lengthMs of the video from start, re-encoded. */
    public static String[] cutVideoAccurate(String in, String out, String start, SingleCmdListener l, int lengthMs, int width, boolean run) {
        return cmd("-ss", start, "-i", in, "-t", sec(lengthMs), "-vf", scale(width), "-c:v", "libx264", out);
    }

    /** Keeps the video up to time. */
    public static String[] cutVideoTo(String in, String out, String time, int durationMs, SingleCmdListener l, boolean run, int width) {
        return cmd("-i", in, "-t", time, "-vf", scale(width), "-c:v", "libx264", out);
    }

    public static String[] cutVideoToCopy(String in, String out, String time, int lengthMs, SingleCmdListener l, boolean run, int width) {
        return cmd("-i", in, "-t", time, "-c", "copy", out);
    }

    /** Keeps the video from time to its end. */
    public static String[] cutVideoFrom(String in, String out, String time, int durationMs, SingleCmdListener l, boolean run, int width) {
        return cmd("-ss", time, "-i", in, "-vf", scale(width), "-c:v", "libx264", out);
    }

    /** Removes from..to (ms) of a video total ms long: the head and the tail, then both joined. */
    public static List<String[]> cutVideoDeleteMiddle(String in, String out, int from, int to, int total, int width) {
        String head = out + ".head.mp4";
        String tail = out + ".tail.mp4";
        List<String[]> list = new ArrayList<>();
        list.add(cmd("-i", in, "-t", sec(from), "-vf", scale(width), head));
        list.add(cmd("-ss", sec(to), "-i", in, "-t", sec(total - to), "-vf", scale(width), tail));
        list.add(cmd("-i", head, "-i", tail, "-filter_complex", "concat=n=2:v=1:a=1", out));
        return list;
    }

    /** Plays the video, and its sound, backwards. */
    public static String[] reverseVideo(String in, String out) {
        return cmd("-i", in, "-vf", "reverse", "-af", "areverse", out);
    }

    /** Cuts a video total ms long at splitMs into left and right. */
    public static List<String[]> splitVideo(String in, String left, String right, int splitMs, int totalMs, int width) {
        List<String[]> list = new ArrayList<>();
        list.add(cmd("-i", in, "-t", sec(splitMs), "-vf", scale(width), left));
        list.add(cmd("-ss", sec(splitMs), "-i", in, "-t", sec(totalMs - splitMs), "-vf", scale(width), right));
        return list;
    }

    public static String[] video2Gif(String in, String out, int startMs, int endMs, boolean run, SingleCmdListener l) {
        return cmd("-ss", sec(startMs), "-to", sec(endMs), "-i", in, "-vf", "fps=10,scale=320:-1", out);
    }

    /** box is [width, height, x, y] in source pixels. */
    public static String[] videoCrop(String in, String out, int[] box, float durationSec) {
        return cmd("-i", in, "-vf", "crop=" + box[0] + ":" + box[1] + ":" + box[2] + ":" + box[3], out);
    }

    public static String[] videoBitResolution(String in, String out, float sizeKb, int[] size, boolean run, float durationSec, SingleCmdListener l) {
        int kbps = durationSec > 0 ? (int) (sizeKb * 8 / durationSec) : 1000;
        return cmd("-i", in, "-b:v", kbps + "k", "-s", size[0] + "x" + size[1], out);
    }

    public static String[] videoSpeed(String in, String out, int width, float speed, boolean dropAudio, boolean run, SingleCmdListener l) {
        return dropAudio
                ? cmd("-i", in, "-filter:v", "setpts=PTS/" + speed, "-an", out)
                : cmd("-i", in, "-filter:v", "setpts=PTS/" + speed, "-filter:a", "atempo=" + speed, out);
    }
}
