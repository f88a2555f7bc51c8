/*
 * Turns a callback-driven download from DownloadManager into a suspending call that returns the
 * response code. awaitTaskResult suspends and enqueues a task; the task's ResumeListener resumes
 * the coroutine with the code passed to onDownloadEnd. A CancelHandler registered on the same
 * continuation cancels the download by URL when the coroutine is cancelled. Progress callbacks
 * also cancel the download if they see the continuation already cancelled.
 */
package app.filecache

import kotlin.coroutines.resume
import download.DownloadListener
import download.DownloadManager
import download.DownloadTask
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

object PreviewIconDownloader {

    /**
     * 异步下载（awaitTaskResult）
     *
     * 挂起函数，异步调用
     */
    suspend fun awaitTaskResult(url: String?): Int {
        // A new resolver is built for every call, so tasks do not share one.
        val resolver = PreviewIconPathResolver()
        // The handler is registered before enqueue, so a cancellation that arrives while enqueuing
        // still cancels the download by URL.
        return suspendCancellableCoroutine { continuation ->
            // 监听取消
            continuation.invokeOnCancellation(CancelHandler(url))
            // 入队
            DownloadManager.enqueue(
                DownloadTask()
                    .url(url!!)
                    .pathResolver(resolver)
                    .listener(ResumeListener(continuation))
            )
        }
    }

    /**
     * CancelHandler
     * 注册下载取消监听，取消下载
     */
    private class CancelHandler(private val url: String?) : (Throwable?) -> Unit {

        /**
         * The cancellation cause is passed along but not used; cancelling is keyed only on the URL
         * captured at construction.
         */
        override fun invoke(cause: Throwable?) {
            cancelTask(cause)
        }

        fun cancelTask(e: Throwable?) {
            DownloadManager.cancel(url)
        }
    }

    /**
     * ResumeListener
     * 挂起时添加listener，回调时恢复执行
     */
    class ResumeListener(private val continuation: CancellableContinuation<Int>) : DownloadListener {

        /**
         * The continuation is resumed with whatever response code the manager reports, so callers
         * must check the code themselves.
         */
        override fun onDownloadEnd(url: String?, responseCode: Int) {
            // 恢复处理
            continuation.resume(responseCode)
        }

        override fun onDownloadStart(url: String?) {
        }

        override fun onDownloadProgress(url: String?, currBytes: Long, totalBytes: Long) {
            // Covers downloads that keep reporting progress after the caller's coroutine has been
            // cancelled.
            if (continuation.isCancelled) {
                DownloadManager.cancel(url)
            }
        }
    }
}
