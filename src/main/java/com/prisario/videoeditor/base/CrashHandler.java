/*
 * Process-wide uncaught-exception handler that can write the stack trace to a crash log and then
 * ends the app. getInstance lazily creates the single instance. init or initWithReporting must run
 * before it takes effect, because that is where it registers itself as the default handler and
 * stores the application context that uncaughtException uses.
 */
package com.prisario.videoeditor.base;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import ads2.AppContext;
import concurrent.InstanceLock;
import util.Logger;

/**
 * 异常捕获类
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private boolean reportEnabled;
    private Context appContext;

    private CrashHandler() {

    }

    /**
     * Runs the app's own exit routine first, then kills this process, so the exception is not
     * passed to any other handler.
     */
    private void killApp() {
        AppContext.getInstance().exit();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * volatile so the double-checked lazy creation in getInstance publishes a fully built instance
     * to other threads.
     */
    private volatile static CrashHandler instance;

    public static CrashHandler getInstance() {
        if (instance == null) {
            synchronized (InstanceLock.class) {
                if (instance == null) {
                    instance = new CrashHandler();
                }
            }
        }
        return instance;
    }

    public void init(@NonNull Context context) {
        // Reporting follows the Logger.debug flag.
        initWithReporting(context, Logger.debug);
    }

    public void initWithReporting(@NonNull Context context, boolean reportEnabled) {
        this.reportEnabled = reportEnabled;
        this.appContext = context.getApplicationContext();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(@NonNull Thread t, @NonNull Throwable e) {
        // With reporting off, the process is killed at once and nothing is saved.
        if (!reportEnabled || e == null) {
            killApp();
            return;
        }

        String crashLog = Log.getStackTraceString(e);
        if (appContext != null && crashLog != null) {
            CrashLogs.saveCrashLog(appContext, crashLog);
        }

        // 打印到控制台
        e.printStackTrace();

        killApp();
    }
}
