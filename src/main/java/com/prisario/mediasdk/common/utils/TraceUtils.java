/*
 * Emits an empty, zero-length trace section named after the caller, as a marker in the trace;
 * names are cut to 127 characters, the longest section name the platform accepts.
 */
package com.prisario.mediasdk.common.utils;

import android.os.Trace;

/** Marks a point in a system trace, named after the calling method. */
public class TraceUtils {

    public static void trace() {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        String name = stack.length > 3 ? stack[3].getClassName() + "." + stack[3].getMethodName() : "trace";
        Trace.beginSection(name.length() > 127 ? name.substring(0, 127) : name);
        Trace.endSection();
    }
}
