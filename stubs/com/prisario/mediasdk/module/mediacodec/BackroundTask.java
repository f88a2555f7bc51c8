package com.prisario.mediasdk.module.mediacodec;

import java.util.Arrays;
import java.util.UUID;

/**
 * Stand-in for the media engine's queued FFmpeg task: one command (an FFmpeg argument list, or for
 * EXTRACT_AUDIO the source and audio paths), its expected output length in ms and its type, under
 * an id the callbacks report back.
 */
public class BackroundTask {
    private final String id = UUID.randomUUID().toString();
    private final String[] command;
    private final long duration;
    private final FfmpegTaskType type;

    public BackroundTask(String[] command, FfmpegTaskType type) {
        this(command, 0L, type);
    }

    public BackroundTask(String[] command, int duration, FfmpegTaskType type) {
        this(command, (long) duration, type);
    }

    public BackroundTask(String[] command, long duration, FfmpegTaskType type) {
        this.command = command;
        this.duration = duration;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String[] getCommand() {
        return command;
    }

    public long getDuration() {
        return duration;
    }

    public FfmpegTaskType getType() {
        return type;
    }

    @Override
    public String toString() {
        return "BackroundTask{" + id + "," + type + "," + Arrays.toString(command) + "}";
    }
}
