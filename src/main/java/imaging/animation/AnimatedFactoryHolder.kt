/*
 * Lazily builds one AnimatedFactory by calling the AnimatedFactoryV2Impl constructor through
 * reflection with the caller's pools, cache, flags and executor. The result is kept in
 * process-wide state for later calls.
 */
package imaging.animation

import com.facebook.fresco.animation.factory.AnimatedFactoryV2Impl
import com.facebook.imagepipeline.animated.factory.AnimatedFactory
import imaging.bitmaps.PoolFactory
import imaging.cache.CacheProvider
import imaging.core.FrameCachePolicy
import java.util.concurrent.ExecutorService
import imaging.key.CacheKey
import imaging.image.CloseableImage
import imaging.executors.DrawableFactory

object AnimatedFactoryHolder {
    private var factory: AnimatedFactory? = null
    /**
     * Set only after a factory was actually built, so a failed attempt is retried on the next
     * call.
     */
    private var loaded = false

    // Creates the factory by reflection once; later calls return the cached instance.
    @JvmStatic
    fun createAnimatedFactory(
        poolFactory: PoolFactory,
        frameCachePolicy: FrameCachePolicy,
        buildCacheProvider: CacheProvider<CacheKey, CloseableImage>,
        isOutOfScreen: Boolean,
        downscalingEnabled: Boolean,
        maxConcurrentFrameDecodes: Int,
        preloadingEnabled: Int,
        scallingExecutor: ExecutorService
    ): AnimatedFactory? {
        if (!loaded) {
            try {
                // Parameter types must match the constructor exactly, hence Boolean.TYPE and
                // Integer.TYPE for the flag and count arguments instead of boxed classes.
                val constructor = AnimatedFactoryV2Impl::class.java.getConstructor(
                    PoolFactory::class.java,
                    FrameCachePolicy::class.java,
                    CacheProvider::class.java,
                    java.lang.Boolean.TYPE,
                    java.lang.Boolean.TYPE,
                    Integer.TYPE,
                    Integer.TYPE,
                    ExecutorService::class.java
                )
                factory = constructor.newInstance(
                    poolFactory,
                    frameCachePolicy,
                    buildCacheProvider,
                    isOutOfScreen,
                    downscalingEnabled,
                    maxConcurrentFrameDecodes,
                    preloadingEnabled,
                    scallingExecutor
                ) as AnimatedFactory
            } catch (th: Throwable) {
            }
            // A lookup or construction failure is swallowed and leaves factory null, so null is
            // returned and the next call tries again. Once loaded, later arguments are ignored and
            // the first instance is returned.
            if (factory != null) {
                loaded = true
            }
        }
        return factory
    }
}
