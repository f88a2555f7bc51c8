/*
 * Process-wide setup that runs when the process starts. A few steps run in every process, and the
 * rest run only in the main process, chosen by process name. The Room database is opened lazily on
 * the first getDaoSession call, with a chain of migrations and a destructive fallback for older
 * versions. A memory callback clears the Glide cache under trim pressure and marks a release at
 * the most severe level.
 */
package com.prisario.videoeditor.base

import android.app.ActivityManager
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Build
import android.os.Process
import android.text.TextUtils
import androidx.multidex.MultiDex
import androidx.room.Room
import ads2.AppContext
import com.prisario.mediasdk.common.utils.LogUtils
import com.prisario.mediasdk.module.mediacodec.MediaCodecManager
import com.prisario.videoeditor.activity.MainActivity
import com.prisario.videoeditor.entity.DaoSession
import com.prisario.videoeditor.model.EditorMenuConfig
import com.prisario.videoeditor.utils.AppLog
import com.prisario.videoeditor.utils.GlideCacheHelper
import com.prisario.videoeditor.utils.LanguagePreferenceProxy
import com.prisario.videoeditor.utils.SqliteDataFetchHelper
import com.lb.library.AndroidUtil
import core.ContextHolder
import util.Logger
import app.filecache.PathConfig
import image.FrescoHelper
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import language.LanguageManager
import media.moviestudio.video.maker.R
import pipeline.PipelineConfig
import push.PushConfig
import push.PushManager
import startup.StartupTasks

class MyApplication : Application() {
    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still build a single
     * database.
     */
    private val daoSessionLazy = lazy { buildDaoSession(this) }
    var released = false
    var releasing = false

    /** Set while the picker's camera capture is open (SelectPhotoActivity). */
    var isCameraOpen = false

    private val memoryCallbacks = object : ComponentCallbacks2 {
        override fun onConfigurationChanged(newConfig: Configuration) {}
        override fun onLowMemory() {}
        override fun onTrimMemory(level: Int) {
            // Reacts only to TRIM_MEMORY_BACKGROUND (40), MODERATE (60) and COMPLETE (80).
            // Running-level values and UI_HIDDEN (20) return here.
            if (level != 40 && level != 60 && level != 80) return
            AppLog.logDebug("MyApplication:", "回收数据--glide缓存,level:$level")
            GlideCacheHelper.getInstance().clearCache(instance)
            // Only level 80 passes the > 60 test, and once released is true this step is skipped.
            if (level > 60 && !released) {
                SqliteDataFetchHelper.init()
                releasing = true
            }
        }
    }

    private fun buildDaoSession(context: MyApplication): DaoSession {
        // Room chains migrations by their start and end versions, not by call order, so a
        // version-163 database goes 163→180→200→…→320. A database at one of the listed versions is
        // wiped and recreated instead. A version with neither a path nor a listed entry makes Room
        // fail when the database opens.
        val builder = Room.databaseBuilder(context, DaoSession::class.java, DB_NAME)
            .addMigrations(DaoSession.Migration_311_TO_320())
            .addMigrations(DaoSession.Migration_262_TO_311())
            .addMigrations(DaoSession.Migration_261_TO_262())
            .addMigrations(DaoSession.Migration_231_TO_261())
            .addMigrations(DaoSession.Migration_230_TO_231())
            .addMigrations(DaoSession.Migration_225_TO_230())
            .addMigrations(DaoSession.Migration_223_TO_225())
            .addMigrations(DaoSession.Migration_221_TO_223())
            .addMigrations(DaoSession.Migration_200_TO_221())
            .addMigrations(DaoSession.Migration_180_TO_200())
            .addMigrations(DaoSession.Migration_163_TO_180())
            .fallbackToDestructiveMigrationFrom(
                true, 161, 160, 157, 155, 150, 132, 130, 111, 110
            )
        return builder.build()
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Installed before onCreate so classes in secondary dex files can load during startup.
        MultiDex.install(base)
    }

    fun isLowMemoryDevice(): Boolean {
        val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)
        // Both conditions must hold: 2 GiB on API 27 gives true, but 2 GiB on API 29 or 4 GiB on
        // API 27 gives false. The limit is 3221225472 bytes (3 GiB).
        return (memoryInfo.totalMem <= 3221225472L && Build.VERSION.SDK_INT < 28)
    }

    fun getDaoSession(): DaoSession = daoSessionLazy.value

    override fun onConfigurationChanged(config: Configuration) {
        super.onConfigurationChanged(config)
        LanguageManager.onConfigurationChanged(this, config)
    }

    override fun onCreate() {
        super.onCreate()
        // /proc may not be readable (the host has none); the framework knows the name too.
        val str = (if (Build.VERSION.SDK_INT >= 28) Application.getProcessName() else null) ?: readProcessName()
        // Set before the process check, so every process, not only the main one, can reach
        // instance.
        instance = this
        AppContext.getInstance().init(this)
        AppLog.setDebugEnabled(false)
        LogUtils.setDebugEnabled(false)

        // The remaining setup only runs in the main process
        if (TextUtils.isEmpty(str) || str != packageName) return

        ContextHolder.getInstance().init(this)
        AppContext.getInstance().isReady = EditorMenuConfig.isSearchEnabled()

        // Crash handler and push setup run on background threads and may finish after onCreate
        // returns.
        GlobalScope.launch {
            withContext(Dispatchers.IO) { Logger.debug = false }
            CrashHandler.getInstance().init(this@MyApplication)
            PushManager.getInstance()
                .init(
                    PushConfig.Builder()
                        .setAppIcon(R.mipmap.app_icon)
                        .setNotificationIcon(R.mipmap.app_notification)
                        .setLaunchActivity(MainActivity::class.java).setConfigPath("push/push_config.json")
                        .setCachePath(PathConfig.CACHE_PATH).build()
                )
        }
        AndroidUtil.init(this, 2017723762)
        registerComponentCallbacks(memoryCallbacks)
        MediaCodecManager.getInstance().init(this)
        LanguageManager.setPreference(LanguagePreferenceProxy)
        // The preference proxy must be set first so the saved language is applied to the current
        // configuration.
        LanguageManager.onConfigurationChanged(this, resources.configuration)
        StartupTasks.init()

        if (EditorMenuConfig.isTrimEnabled()) {
            val uiOptions = PipelineConfig.newBuilder(this).setDownsampleEnabled(true)
                .setResizeAndRotateEnabled(true)
            if (isLowMemoryDevice()) {
                // ARGB_4444 uses 2 bytes per pixel instead of 4, halving decoded bitmap memory on
                // low-memory devices.
                uiOptions.setBitmapConfig(Bitmap.Config.ARGB_4444)
            }
            FrescoHelper.initialize(this, uiOptions.build())

        }
    }

    companion object {
        lateinit var instance: MyApplication
        const val DB_NAME = "prisario-videoeditor-db"

        /**
         * cmdline holds the process name padded with NUL bytes, and any character at or below 0x20
         * is trimmed. For "pkg\0\0", start stays at 0 because 'p' is kept, end steps back over
         * both NULs to 'g', and the result is "pkg". An empty line yields "". Any read error,
         * including a null line, is caught and gives null.
         */
        fun readProcessName(): String? {
            try {
                val reader = BufferedReader(
                    FileReader(File("/proc/" + Process.myPid() + "/" + "cmdline"))
                )
                var input = reader.readLine()
                var start = 0
                var end = input.length - 1
                var hasChar = false
                // Trim leading and trailing whitespace and control characters
                while (start <= end) {
                    // The same loop scans from the front until hasChar is set, then scans from the
                    // back.
                    val char = input[if (!hasChar) start else end]
                    val isSpace = char.code <= 0x20
                    if (!hasChar) if (!isSpace) hasChar = true else start++
                    else if (!isSpace) break else end--
                }
                input = input.subSequence(start, end + 1).toString()
                reader.close()
                return input
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }
    }

}
