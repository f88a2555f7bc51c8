/*
 * Waits on the shared termination latch and, only if the wait returns true, releases the latch,
 * logs it and runs the refresh task on the main thread. A false result leaves this task without
 * refreshing.
 */
package com.prisario.videoeditor.activity

import com.prisario.videoeditor.utils.AppLog
import com.prisario.videoeditor.utils.getOutermostSimpleName
import engine.TerminationLatch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NextAwaitTerminationTask(
    private val activity: SelectClipActivity,
) {

    suspend fun run(scope: CoroutineScope) {
        TerminationLatch.getInstance().reset()
        if (TerminationLatch.getInstance().awaitTermination(60L)) {
            TerminationLatch.getInstance().release()
            AppLog.logInfo(scope.getOutermostSimpleName(), "awaitTermination--release")
            // NextRefreshTask calls into the activity, so it runs on the main dispatcher.
            withContext(Dispatchers.Main) {
                NextRefreshTask(activity).run()
            }
        }
    }
}
