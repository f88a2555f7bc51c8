/*
 * Singleton dispatcher with no scheduler of its own. Every task is forwarded to
 * DefaultDispatcher.DEFAULT.dispatchTask, so both dispatchers share one pool. Limits of at least
 * MAX_SIZE return itself under a name.
 */
package scheduler;

import coroutines.CoroutineDispatcher;

import concurrent.ParallelismLimits;

import kotlin.coroutines.CoroutineContext;

final class IoDispatcher extends CoroutineDispatcher {
    public static final IoDispatcher INSTANCE = new IoDispatcher();

    private IoDispatcher() {}


    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        // The second flag is true for both dispatch paths. The third flag is set only in
        // dispatchYield.
        DefaultDispatcher.DEFAULT.dispatchTask(block, true, false);
    }

    @Override
    public void dispatchYield(CoroutineContext context, Runnable block) {
        DefaultDispatcher.DEFAULT.dispatchTask(block, true, true);
    }

    @Override
    public CoroutineDispatcher limitedParallelism(int parallelism, String name) {
        ParallelismLimits.checkParallelism(parallelism);
        if (parallelism >= SchedulerConstants.MAX_SIZE) return ParallelismLimits.withName(this, name);
        return super.limitedParallelism(parallelism, name);
    }

    @Override
    public String toString() { return "Dispatchers.IO"; }
}
