/*
 * Writes the given crash text as UTF-8 into a new file under the app's private files folder,
 * naming the file by the current millisecond. Nothing is thrown to the caller: if the folder can't
 * be made, or the write fails, the log is simply not kept.
 */
package com.prisario.videoeditor.base;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Keeps the stack trace of each uncaught crash in the app's files folder (crash/crash-TIME.log).
 */
public final class CrashLogs {

    private CrashLogs() {
    }

    public static void saveCrashLog(Context context, String crashLog) {
        File dir = new File(context.getFilesDir(), "crash");
        // The isDirectory check comes first because mkdirs returns false for a folder that already
        // exists, so only a folder that is absent and can't be created ends the call.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        // Two crashes saved in the same millisecond get the same name, and the later write
        // replaces the earlier file.
        File file = new File(dir, "crash-" + System.currentTimeMillis() + ".log");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(crashLog.getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
            // The process is about to die: a log that can't be written is dropped.
        }
    }
}
