/*
 * Coroutine and lifecycle helpers: they launch work on a given dispatcher, tie it to an owner's
 * lifecycleScope so it ends with the owner, or wait for a block behind a loading indicator that
 * appears only when the block runs long. Every launcher returns its Job so callers can cancel the
 * work.
 */
package com.prisario.videoeditor.utils

import android.content.Context
import android.view.View
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.prisario.videoeditor.base.BaseActivity
import java.util.concurrent.Callable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

object ActivityUtils {
    private val intPrinter: FlowCollector<Int> = FlowCollector { println(it) }

    @JvmStatic
    fun <T> countMatching(list: List<T>, filter: (T) -> Boolean): Int {
        // Counts the elements for which filter is true; an empty list gives 0.
        return list.count(filter)
    }

    fun <T> collectWithLifecycleOwner(lifecycleOwner: LifecycleOwner, flow: Flow<T>, observer: Observer<T>) {
        // Collection is suspended while the owner is not resumed and cancelled when it is
        // destroyed.
        lifecycleOwner.lifecycleScope.launchWhenResumed {
            flow.collect {
                observer.onChanged(it)
            }
        }
    }

    fun findLifecycleOwner(v: View): LifecycleOwner? {
        // Walks up from the view through its parents; null when none of them has a lifecycle owner
        // set.
        return v.findViewTreeLifecycleOwner()
    }

    fun getActivityScope(activity: ComponentActivity): LifecycleCoroutineScope {
        return activity.lifecycleScope
    }

    fun getFragmentScope(fragment: Fragment): LifecycleCoroutineScope {
        return fragment.lifecycleScope
    }

    fun isAvailable(context: Context?): Boolean {
        return context?.isActivityDestroyed() ?: false
    }

    fun launch(scope: CoroutineScope, dispatcher: CoroutineDispatcher, runnable: Runnable): Job {
        // A running Runnable ignores coroutine cancellation. Cancelling the Job only stops it if
        // it has not started.
        return scope.launch(dispatcher) {
            runnable.run()
        }
    }

    fun launchBlock(scope: CoroutineScope, dispatcher: CoroutineDispatcher, block: suspend CoroutineScope.() -> Unit): Job {
        // Unlike launch, the block may suspend, so cancelling the Job takes effect at its
        // suspension points.
        return scope.launch(dispatcher, block = block)
    }

    fun <V> launchAndCallBackToMainWithLifecycle(lifecycleOwner: LifecycleOwner, dispatcher: CoroutineDispatcher, callable: Callable<V>, consumer: (V) -> Unit): Job {
        return lifecycleOwner.lifecycleScope.launch(dispatcher) {
            // An exception from callable ends the coroutine before the switch to Main, so consumer
            // is not called.
            val result = callable.call()
            // The callable runs on dispatcher. The consumer is skipped if the lifecycle scope is
            // cancelled before the switch to Main.
            withContext(Dispatchers.Main) { consumer(result) }
        }
    }

    fun launchWithLifecycle(lifecycleOwner: LifecycleOwner, dispatcher: CoroutineDispatcher, runnable: Runnable): Job {
        // Cancelled with the owner's lifecycleScope when the owner is destroyed; as with launch, a
        // Runnable that is already running is not stopped.
        return lifecycleOwner.lifecycleScope.launch(dispatcher) {
            runnable.run()
        }
    }

    fun launchBlockWithLifecycle(owner: LifecycleOwner, dispatcher: CoroutineDispatcher, block: suspend CoroutineScope.() -> Unit): Job {
        return owner.lifecycleScope.launch(dispatcher, block = block)
    }

    // The loading indicator is shown only if the block has not finished within the timeout.
    suspend fun <T> runWithLoading(
        activity: BaseActivity,
        timeout: Long = 1000L,
        context: CoroutineContext = WorkDispatchers.worker(),
        block: suspend () -> T
    ): T? {
        // The deferred is a child of the caller's job, so cancelling the caller cancels block. A
        // timeout cancels only the wait, not block.
        val differ = CoroutineScope(coroutineContext).async(context) { block() }
        var result: T? = null
        // withTimeoutOrNull yields Unit when await finishes in time and null only on timeout, so
        // this still tells the two apart when block itself returns null.
        val awaiter = withTimeoutOrNull(timeout) { result = differ.await() }
        // Example with the default 1000 ms: a block that takes 300 ms returns here with no
        // indicator; one that takes 2500 ms shows it at about 1000 ms and hides it when done.
        if (awaiter != null) {
            return result
        }
        // Reached only after the timeout. The same deferred is awaited again, so block never runs
        // twice.
        withContext(Dispatchers.Main) { activity.showLoading("") }
        try {
            // An exception from block is rethrown here, after the finally has hidden the
            // indicator.
            result = differ.await()
        } finally {
            // NonCancellable lets hideLoading still run when the caller is cancelled during the
            // second await, so the indicator is not left on screen.
            withContext(NonCancellable + Dispatchers.Main) { activity.hideLoading() }
        }
        return result
    }

    object WorkDispatchers {
        /**
         * Dispatchers.Default, sized for CPU-bound work.
         */
        fun background(): CoroutineDispatcher {
            return Dispatchers.Default
        }

        /**
         * Dispatchers.IO, for blocking calls such as file and network access; runWithLoading uses
         * it by default.
         */
        fun worker(): CoroutineDispatcher {
            return Dispatchers.IO
        }
    }
}
