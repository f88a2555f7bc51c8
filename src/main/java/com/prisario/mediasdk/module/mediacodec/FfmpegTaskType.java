package com.prisario.mediasdk.module.mediacodec;

/** What an FFmpeg background task does, which decides how its arguments are read. */
public enum FfmpegTaskType {
    /** Runs the given command. */
    COMMON_TASK,
    /** Extracts a video's audio track: source, output, output folder. */
    EXTRACT_AUDIO,
    /** Writes a silent audio track of the task's duration. */
    SILENCE_AUDIO
}
