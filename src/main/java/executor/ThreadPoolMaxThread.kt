/*
 * Runs a Runnable as a coroutine in GlobalScope, on the Default or the IO dispatcher, and returns
 * its Job. A single instance is reached through `instance`.
 */
package executor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ThreadPoolMaxThread private constructor() {

    /**
     * The instance is created on the first read of `sharedInstance`.
     */
    private object SingletonHolder {
        val sharedInstance = ThreadPoolMaxThread()
    }

    fun executeWithDefault(runnable: Runnable?): Job {
        return GlobalScope.launch(Dispatchers.Default) {
            // A null runnable still yields a Job, which completes without doing anything.
            runnable?.run()
        }
    }

    fun executeWithIO(runnable: Runnable?): Job {
        return GlobalScope.launch(Dispatchers.IO) {
            runnable?.run()
        }
    }

    companion object {
        @JvmStatic
        val instance: ThreadPoolMaxThread
            get() = SingletonHolder.sharedInstance
    }
}
