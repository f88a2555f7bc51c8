package ads2

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.prisario.mediasdk.module.opengl.InnerBorder
import com.prisario.mediasdk.module.opengl.theme.ThemeEnum
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

@SuppressLint("StaticFieldLeak")
object AppContext {
    lateinit var context: Context
    var isReady: Boolean = false
    var cacheSize: Int = 0
        private set
    private val bitmapCache: MutableMap<String, Bitmap?> = HashMap()
    private val pendingBitmaps: MutableMap<String, Deferred<Bitmap?>> = HashMap()
    private var themeEvents = MutableSharedFlow<ThemeEnum>()


    @JvmStatic
    fun getInstance(): AppContext {
        return this
    }

    fun getResources(): Resources {
        return context.resources
    }

    /**
     * Keys are path.toString(), so an Int resource id and its decimal string share one entry.
     * Returns null when nothing is cached or pending.
     */
    fun getCacheBitmap(path: Any): Bitmap? {
        var bitmap = bitmapCache[path.toString()]
        if (bitmap == null) {
            // Blocks the calling thread until a pending decode for this key finishes.
            runBlocking {
                pendingBitmaps[path.toString()]?.await()
            }
            bitmap = bitmapCache[path.toString()]
        }
        return bitmap
    }

    fun init(context: Context) {
        // Set before launching background work; decodeBitmap and FeatureConfig read this field.
        this.context = context
        GlobalScope.launch(Dispatchers.Default) {
            AppConfig.applyConfig(context)
            InnerBorder.load()
        }
    }

    fun putCacheBitmap(path: Any) {
        GlobalScope.launch {
            val deferredBitmap = async {
                decodeBitmap(path)
            }
            // The pending entry lets getCacheBitmap wait on this decode instead of returning null.
            pendingBitmaps[path.toString()] = deferredBitmap
            bitmapCache[path.toString()] = deferredBitmap.await()
            pendingBitmaps.remove(path.toString())
        }
    }

    private fun decodeBitmap(path: Any): Bitmap? {
        var inputStream: InputStream? = null
        var bitmap: Bitmap? = null
        try {
            if (path is String) {
                // Paths under "filter/" come from assets; any other String is a file path.
                inputStream = if (path.startsWith("filter/")) {
                    context.resources.assets.open(path.toString())
                } else {
                    FileInputStream(path)
                }
            } else {
                // Any non-String path is cast to an Int raw resource id.
                inputStream = context.resources.openRawResource((path as Int))
            }
            bitmap = BitmapFactory.decodeStream(inputStream)
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            inputStream?.close()
        }
        return bitmap
    }
}
