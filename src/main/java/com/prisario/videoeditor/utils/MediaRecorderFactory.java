/*
 * Creates a new MediaRecorder bound to the given Context on each call.
 */
package com.prisario.videoeditor.utils;

import android.content.Context;
import android.media.MediaRecorder;

public final class MediaRecorderFactory {

    public static MediaRecorder createRecorder(Context context) {
        return new MediaRecorder(context);
    }
}
