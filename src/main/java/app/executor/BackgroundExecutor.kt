/*
 * Runs submitted tasks on one shared cached thread pool, which reuses idle threads and creates new
 * ones on demand, each at minimum priority.
 */
package app.executor

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory

object BackgroundExecutor {
    private val threadFactory = ThreadFactory { runnable -> this.newThread(runnable) }
    private val executor: ExecutorService = Executors.newCachedThreadPool(threadFactory)

    private fun newThread(runnable: Runnable): Thread {
        return Thread(runnable).apply {
            // 后台任务线程使用最低优先级
            priority = Thread.MIN_PRIORITY
        }
    }

    fun execute(task: Runnable) {
        executor.execute(task)
    }
}
