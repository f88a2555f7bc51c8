/*
 * A single shared runner, reached from Java as the static field instance, that launches work in
 * the lifecycle's coroutine scope, which is cancelled when the lifecycle is destroyed.
 */
package com.prisario.videoeditor.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Runs a page's loading work off the main thread and hands the result to its callback on the main
 * thread; both are dropped once the lifecycle they belong to is destroyed.
 */
class LifecycleTaskRunner private constructor() {

    fun <T> runTask(lifecycle: Lifecycle, work: () -> T, callback: (T) -> Unit): Job =
        lifecycle.coroutineScope.launch {
            // The scope runs on the main thread, so only work moves to IO; if the lifecycle is
            // destroyed meanwhile, withContext throws cancellation on return and callback never
            // runs.
            val result = withContext(Dispatchers.IO) { work() }
            callback(result)
        }

    companion object {
        @JvmField
        val instance = LifecycleTaskRunner()
    }
}
