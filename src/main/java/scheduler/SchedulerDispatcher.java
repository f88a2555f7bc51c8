/*
 * Stores pool settings and builds one CoroutineScheduler from them during construction. dispatch
 * and dispatchYield call the static CoroutineScheduler.j. dispatchTask forwards to scheduler.i,
 * and getExecutor returns that same scheduler, so all paths feed one pool.
 */
package scheduler;

import coroutines.ExecutorDispatcher;

import java.util.concurrent.Executor;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.scheduling.CoroutineScheduler;

// Dispatches work onto a CoroutineScheduler built from the given pool settings.
public class SchedulerDispatcher extends ExecutorDispatcher {
    private final int coreSize;
    private final int maxSize;
    private final long idleTime;
    private final String schedulerName;

    public SchedulerDispatcher(int coreSize, int maxSize, long idleTime, String schedulerName) {
        this.coreSize = coreSize;
        this.maxSize = maxSize;
        this.idleTime = idleTime;
        this.schedulerName = schedulerName;
        // Must run after the four fields are assigned, because createScheduler reads them. Called
        // earlier, it would see zeros and a null name.
        scheduler = createScheduler();
    }

    private CoroutineScheduler scheduler;

    private final CoroutineScheduler createScheduler() {
        return new CoroutineScheduler(
                coreSize,
                maxSize,
                idleTime,
                schedulerName
        );
    }


    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        // dispatchYield differs from this call only in its fourth argument and in the int passed
        // to j.
        CoroutineScheduler.j(scheduler, block, false, false, 6, null);
    }

    @Override
    public void dispatchYield(CoroutineContext context, Runnable block) {
        CoroutineScheduler.j(scheduler, block, false, true, 2, null);
    }

    public final void dispatchTask(Runnable block, boolean tailDispatch, boolean blocking) {
        scheduler.i(block, tailDispatch, blocking);
    }

    @Override
    public Executor getExecutor() {
        return scheduler;
    }
}
