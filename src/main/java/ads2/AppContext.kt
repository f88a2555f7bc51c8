/*
 * Keeps a process-wide application context, tracks the app's activities and preloads bitmaps for
 * later lookup. `init` (or setting `application`) stores the context, registers
 * `lifecycleCallbacks` and starts loading the config in the background. Each lifecycle callback
 * updates the activity list or the current activity, then passes a numbered event to every
 * listener through `dispatch`. `putCacheBitmap` starts an asynchronous decode and records its
 * Deferred in `pendingBitmaps`, and a second coroutine moves the result into `bitmapCache`.
 * `getCacheBitmap` reads `bitmapCache` and, on a miss, blocks until the pending decode for that
 * key completes.
 */
package ads2

import android.annotation.SuppressLint
import config.AppConfig
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.prisario.mediasdk.module.opengl.InnerBorder
import com.prisario.mediasdk.module.opengl.theme.ThemeEnum
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.util.Collections
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

@SuppressLint("StaticFieldLeak")
object AppContext {
    /**
     * Set by `init`; reading it earlier, including through `getResources` or `decodeBitmap`,
     * throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context
    var isReady: Boolean = false
    var cacheSize: Int = 0
        private set
    /**
     * Keys are `path.toString()`, so a raw resource id such as 7 is stored under the text "7".
     * Values may be null when a decode fails.
     */
    private val bitmapCache: MutableMap<String, Bitmap?> = Collections.synchronizedMap(HashMap())
    /**
     * Holds each decode still running, under the same key as `bitmapCache`, and drops it once its
     * result has been stored.
     */
    private val pendingBitmaps: MutableMap<String, Deferred<Bitmap?>> = Collections.synchronizedMap(HashMap())
    private var themeEvents = MutableSharedFlow<ThemeEnum>()
    private var started = false
    private val activities: MutableList<Activity> = ArrayList()
    private var currentActivity: Activity? = null
    private val listeners: MutableList<ActivityLifecycleListener> = ArrayList()

    /** A lifecycle step of an activity: 1 created, 2 resumed, 3 started, 4 paused, 5 stopped, 6 destroyed. */
    class ActivityLifecycleEvent(val eventType: Int, val source: Any)

    interface ActivityLifecycleListener {
        fun onLifecycleEvent(event: ActivityLifecycleEvent)
    }

    /** Keeps the open activities in order and hands each step on to the listeners. */
    private val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            activities.add(activity)
            dispatch(1, activity)
        }
        override fun onActivityResumed(activity: Activity) {
            currentActivity = activity
            dispatch(2, activity)
        }
        override fun onActivityStarted(activity: Activity) = dispatch(3, activity)
        override fun onActivityPaused(activity: Activity) = dispatch(4, activity)
        override fun onActivityStopped(activity: Activity) = dispatch(5, activity)
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {
            activities.remove(activity)
            // Compares by identity, so the current activity is cleared only when that same
            // activity is destroyed.
            if (currentActivity === activity) currentActivity = null
            dispatch(6, activity)
        }
    }

    @JvmStatic
    fun getInstance(): AppContext {
        return this
    }

    @JvmStatic
    fun get(): AppContext = this

    /** The application; setting it also makes it the context and starts tracking its activities. */
    var application: Application
        get() = context.applicationContext as Application
        set(value) {
            // Skips `init` when this application is already the context's, so the callbacks and
            // the background config job are not set up again.
            if (!::context.isInitialized || context.applicationContext !== value) init(value)
        }

    fun setStarted(started: Boolean) {
        this.started = started
    }

    /** The activities created and not yet destroyed, oldest first. */
    fun getActivities(): List<Activity> = ArrayList(activities)

    /** The last resumed activity, or null when none is alive. */
    fun getCurrentActivity(): Activity? = currentActivity

    /** Finishes every open activity, newest first. */
    fun exit() {
        // Iterates over a reversed copy, so destroy callbacks that remove entries from
        // `activities` do not disturb the loop.
        for (activity in getActivities().asReversed()) activity.finish()
    }

    fun registerCallback(callback: Application.ActivityLifecycleCallbacks) {
        application.registerActivityLifecycleCallbacks(callback)
    }

    fun addListener(listener: ActivityLifecycleListener) {
        // Duplicates are detected with equals and ignored, so a listener gets each event once.
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    private fun dispatch(type: Int, activity: Activity) {
        val event = ActivityLifecycleEvent(type, activity)
        // Iterates over a copy, so a listener may add listeners while an event is being delivered.
        for (listener in ArrayList(listeners)) listener.onLifecycleEvent(event)
    }

    /** Mode 1: the player hands decoder events on to the renderer (see ThemePlayController). */
    @JvmStatic
    fun getDefaultRenderMode(): Int = 1

    fun preloadAsset(path: String) = putCacheBitmap(path)

    fun loadBitmap(path: String): Bitmap? = getCacheBitmap(path)

    fun getResources(): Resources {
        return context.resources
    }

    /**
     * A path that was never passed to `putCacheBitmap` returns null without any decode. A path
     * still decoding blocks the calling thread in runBlocking until its Deferred completes, and
     * then the cache is read again.
     */
    fun getCacheBitmap(path: Any): Bitmap? {
        var bitmap = bitmapCache[path.toString()]
        if (bitmap == null) {
            runBlocking {
                pendingBitmaps[path.toString()]?.await()
            }
            bitmap = bitmapCache[path.toString()]
        }
        return bitmap
    }

    fun init(context: Context) {
        this.context = context
        (context.applicationContext as? Application)?.let {
            // Unregistering first keeps repeated `init` calls from registering the same callbacks
            // twice.
            it.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
            it.registerActivityLifecycleCallbacks(lifecycleCallbacks)
        }
        // `init` returns before `applyConfig` and `InnerBorder.load` finish, because both run on
        // the Default dispatcher.
        GlobalScope.launch(Dispatchers.Default) {
            AppConfig.applyConfig(context)
            InnerBorder.load()
        }
    }

    fun putCacheBitmap(path: Any) {
        val deferredBitmap = GlobalScope.async {
            decodeBitmap(path)
        }
        // The Deferred is recorded before the storing coroutine starts, so `getCacheBitmap` can
        // find it and wait.
        pendingBitmaps[path.toString()] = deferredBitmap
        GlobalScope.launch {
            bitmapCache[path.toString()] = deferredBitmap.await()
            pendingBitmaps.remove(path.toString())
        }
    }

    private fun decodeBitmap(path: Any): Bitmap? {
        var inputStream: InputStream? = null
        var bitmap: Bitmap? = null
        try {
            if (path is String) {
                // Strings beginning with "filter/" are read from the app's assets, and all other
                // strings are opened as file paths.
                inputStream = if (path.startsWith("filter/")) {
                    context.resources.assets.open(path.toString())
                } else {
                    FileInputStream(path)
                }
            } else {
                // Any non-String path is cast to Int and opened as a raw resource id.
                inputStream = context.resources.openRawResource((path as Int))
            }
            // `decodeStream` returns null when the data is not a decodable image, and that null is
            // what gets cached.
            bitmap = BitmapFactory.decodeStream(inputStream)
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            // Runs on success and on IOException, so an opened stream is always closed.
            inputStream?.close()
        }
        return bitmap
    }
}
