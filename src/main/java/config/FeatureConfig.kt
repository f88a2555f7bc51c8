/*
 * Reads the device's memory class and total RAM once, on first use, from `AppContext.context`, so
 * `AppContext.init` must already have run. These values drive the memory-tier flags that the
 * public checks return. `needsEviction` compares queue counts against fixed caps and then against
 * three scaled thresholds, one based on total RAM, one on heap class and one on SDK level.
 */
package config

import ads2.AppContext
import android.app.ActivityManager
import android.content.Context
import android.os.Build

object FeatureConfig {
    /** A project holds at most this many photos and videos. */
    private const val MAX_PHOTOS = 200
    private const val MAX_VIDEOS = 40

    @JvmField
    val instance: FeatureConfig = this

    /**
     * Kept at MAX_VALUE until the init block overwrites them.
     */
    private var memoryClassMb = Int.MAX_VALUE
    private var totalMemory = Long.MAX_VALUE

    init {
        val activityManager =
            AppContext.context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        memoryClassMb = activityManager.memoryClass
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)
        totalMemory = memoryInfo.totalMem
        System.out.print(
            "-------------heapSize:" + memoryClassMb
                    + ",largeMemoryClass:" + activityManager.largeMemoryClass
        )
        System.out.print(
            "-------------memoryInfo:" + memoryInfo.totalMem
                    + "," + memoryInfo.availMem
                    + "," + memoryInfo.lowMemory
                    + "," + memoryInfo.threshold
        )
    }

    /**
     * The cut-off is 3072 MiB, or 3,221,225,472 bytes, and equality does not count as high.
     */
    private val isHighMemoryDead: Boolean
        get() = totalMemory > 3072L * 1024 * 1024

    /**
     * True only for devices at or below 3 GiB that run an SDK level below 28.
     */
    private val isLowMemoryDead: Boolean
        get() = !isHighMemoryDead && Build.VERSION.SDK_INT < Build.VERSION_CODES.P

    private fun computeMax(isWorkAndInQueue: Boolean, nInQueue: Int, nWait: Int): Boolean {
        // For example, 1 GiB of RAM gives a rate of 0.3, so the thresholds become 60 queued plus
        // waiting, or 12 waiting.
        val speedRate = if (totalMemory < 1536L * 1024 * 1024) 0.3f else if (totalMemory < 2048L * 1024 * 1024) 0.5f else if (totalMemory < 3072L * 1024 * 1024) 0.8f else 1.0f
        // Once the waiting count reaches its threshold, the answer is `!isWorkAndInQueue` and the
        // total is not checked again.
        return if (speedRate * 200 <= nInQueue + nWait) true else if (speedRate * 40 <= nWait) !isWorkAndInQueue else false
    }

    private fun computeMax2(isWorkAndInQueue: Boolean, nInQueue: Int, nWait: Int): Boolean {
        // For example, a 96 MB heap class gives 0.25, so the thresholds become 50 in total or 10
        // waiting.
        val speedRate = if (memoryClassMb < 128) 0.25f else if (memoryClassMb < 256) 0.5f else 1.0f
        return if (speedRate * 200 <= nInQueue + nWait) true else if (speedRate * 40 <= nWait) !isWorkAndInQueue else false
    }

    private fun computeMax3(isWorkAndInQueue: Boolean, nInQueue: Int, nWait: Int): Boolean {
        val sdk: Int = Build.VERSION.SDK_INT
        // SDK 26 or lower gives 0.6, so the thresholds become 120 in total or 24 waiting.
        val speedRate = if (sdk <= Build.VERSION_CODES.O) 0.6f else 1.0f
        return if (speedRate * 200 <= nInQueue + nWait) true else if (speedRate * 40 <= nWait) !isWorkAndInQueue else false
    }

    /** Animated webp previews go through Fresco on low-memory devices, through Glide elsewhere. */
    @JvmStatic
    fun isSupported(): Boolean = isLowMemoryDead

    @JvmStatic
    fun isEnabled(): Boolean = isSupported()

    @JvmStatic
    fun enableFresco(): Boolean = isSupported()

    /** Whether the project already holds as many photos (isImage) or videos as it may. */
    @JvmStatic
    fun isOverLimit(isImage: Boolean, photoCount: Int, videoCount: Int): Boolean =
        if (isImage) photoCount >= MAX_PHOTOS else videoCount >= MAX_VIDEOS

    @JvmStatic
    fun isLimitReached(isImage: Boolean, photoCount: Int, videoCount: Int): Boolean =
        isOverLimit(isImage, photoCount, videoCount)

    fun isLowEndDevice(): Boolean {
        return isLowMemoryDead
    }

    fun isLowMemoryDevice(): Boolean {
        return isLowMemoryDead
    }

    @JvmStatic
    fun isHighMemoryDevice(): Boolean {
        return isHighMemoryDead
    }

    // 数量达到阈值时返回 true，阈值随内存大小和系统版本缩小
    fun needsEviction(threadWork: Boolean, nInQueue: Int, nWait: Int): Boolean {
        // The fixed caps of 200 in total and 40 waiting are checked before any scaled rule.
        return if (nInQueue + nWait >= 200) {
            true
        } else {
            if (nWait >= 40) {
                return !threadWork
            } else {
                // Any one scaled rule is enough, so the smallest threshold decides. With a 96 MB
                // heap class on SDK 30 and 4 GiB of RAM, nInQueue 30 and nWait 12 stay under 50 in
                // total, but 12 reaches 10, so the result is `!threadWork`.
                computeMax(threadWork, nInQueue, nWait)
                        || computeMax3(threadWork, nInQueue, nWait)
                        || computeMax2(threadWork, nInQueue, nWait)
            }
        }
    }
}
