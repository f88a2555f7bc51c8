/*
 * Forwards every coroutine dispatch, yield, immediate and delay request to an underlying
 * dispatcher that is looked up again on each call. That dispatcher is the value in a guarded
 * holder when it is non-null, and otherwise one built once from the supplied factory. The holder
 * records where each read happens, and when a writer location is recorded it stores an exception
 * that links the read to that write. Delay and timeout calls go to the resolved dispatcher if it
 * implements Delay, and to the library default otherwise. The file-level suppression lets the code
 * reach library-internal declarations such as DefaultDelay.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutine.main

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.DefaultDelay
import kotlinx.coroutines.Delay
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.MainCoroutineDispatcher

@OptIn(InternalCoroutinesApi::class)
class MainThreadDispatcher(initDispatcher: () -> CoroutineDispatcher) :
    MainCoroutineDispatcher(), Delay {
    /**
     * Holds one value in volatile fields that are reached only through the field updaters below,
     * and keeps diagnostic state about who reads and writes it; name appears in the error message.
     */
    private class ConcurrentValueHolder<T>(value: T?, private val name: String) {
        @Volatile
        private var `_value$volatile`: Any? = value
        @Volatile
        private var `exceptionWhenReading$volatile`: Any? = null
        @Volatile
        private var `writer$volatile`: Any? = null
        @Volatile
        private var `readers$volatile`: Int = 0
        @Volatile
        private var `reader$volatile`: Any? = null

        // Records the reading site and flags a read that overlaps a pending write
        @Suppress("UNCHECKED_CAST")
        fun read(): T? {
            // Stores a new Throwable whose stack trace captures the caller of this read.
            readerUpdater.set(this, Throwable("reader location"))
            readersUpdater.incrementAndGet(this)
            // A recorded writer location means a write is in progress, but the read is not
            // blocked: the error is only stored, and the value is still returned.
            val writer = writerUpdater.get(this) as Throwable?
            if (writer != null) {
                exceptionUpdater.set(this, concurrentModificationError(writer))
            }
            val value = valueUpdater.get(this)
            readersUpdater.decrementAndGet(this)
            return value as T?
        }

        private fun concurrentModificationError(previous: Throwable): IllegalStateException =
            IllegalStateException("$name is used concurrently with setting it", previous)

        companion object {
            // Each updater names its field by its exact JVM name, including the $volatile suffix,
            // so renaming a field without updating the string makes companion initialisation fail.
            private val readerUpdater = AtomicReferenceFieldUpdater.newUpdater(
                ConcurrentValueHolder::class.java, Any::class.java, "reader\$volatile"
            )
            private val readersUpdater = AtomicIntegerFieldUpdater.newUpdater(
                ConcurrentValueHolder::class.java, "readers\$volatile"
            )
            private val writerUpdater = AtomicReferenceFieldUpdater.newUpdater(
                ConcurrentValueHolder::class.java, Any::class.java, "writer\$volatile"
            )
            private val exceptionUpdater = AtomicReferenceFieldUpdater.newUpdater(
                ConcurrentValueHolder::class.java, Any::class.java, "exceptionWhenReading\$volatile"
            )
            private val valueUpdater = AtomicReferenceFieldUpdater.newUpdater(
                ConcurrentValueHolder::class.java, Any::class.java, "_value\$volatile"
            )
        }
    }

    private var mainDispatcherRef: ConcurrentValueHolder<CoroutineDispatcher?> =
        ConcurrentValueHolder(
            null,
            "Dispatchers.Main"
        )

    /**
     * Kotlin's lazy is synchronized by default, so the factory result is computed once and then
     * reused by every fallback call.
     */
    private val mainDispatcherLazy = lazy(initDispatcher)

    private fun fallbackDispatcher(): CoroutineDispatcher = mainDispatcherLazy.value
    private fun dispatcher(): CoroutineDispatcher =
        mainDispatcherRef.read() ?: fallbackDispatcher()

    /**
     * Re-evaluated on every access, so a change in the resolved dispatcher also changes where
     * delays are scheduled.
     */
    private val delegate: Delay get() = dispatcher() as? Delay ?: DefaultDelay
    override fun dispatch(context: CoroutineContext, block: Runnable): Unit =
        dispatcher().dispatch(context, block)
    override fun isDispatchNeeded(context: CoroutineContext): Boolean =
        dispatcher().isDispatchNeeded(context)
    override val immediate: MainCoroutineDispatcher
        get() = run {
            val dispatcher = dispatcher()
            // Falls back to this wrapper when the underlying dispatcher has no immediate variant,
            // so work still goes through dispatch and isDispatchNeeded.
            if (dispatcher is MainCoroutineDispatcher) dispatcher.immediate else this
        }
    override fun dispatchYield(context: CoroutineContext, block: Runnable): Unit =
        dispatcher().dispatchYield(context, block)
    override fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>) =
        delegate.scheduleResumeAfterDelay(timeMillis, continuation)
    override fun invokeOnTimeout(
        timeMillis: Long,
        block: Runnable,
        context: CoroutineContext
    ): DisposableHandle = delegate.invokeOnTimeout(timeMillis, block, context)

    companion object
}
