/*
 * Singleton dispatcher built from the SchedulerConstants pool settings and printed as
 * "Dispatchers.Default". close always throws. Parallelism limits at or above the core size return
 * this dispatcher under a name instead of a narrower view.
 */
package scheduler;

import coroutines.CoroutineDispatcher;

import concurrent.ParallelismLimits;

// Shared scheduler-backed dispatcher; it cannot be closed.
public final class DefaultDispatcher extends SchedulerDispatcher {
    public static final DefaultDispatcher DEFAULT = new DefaultDispatcher();
    private DefaultDispatcher() {
        super(SchedulerConstants.CORE_SIZE, SchedulerConstants.MAX_SIZE, SchedulerConstants.IDLE_TIME, SchedulerConstants.SCHEDULER_NAME);
    }

    @Override
    public void close() {
        throw new UnsupportedOperationException("Dispatchers.Default cannot be closed");
    }

    @Override
    public CoroutineDispatcher limitedParallelism(int parallelism, String name) {
        ParallelismLimits.checkParallelism(parallelism);
        // The value is validated first. A limit of at least CORE_SIZE is wrapped by withName
        // around this dispatcher, and smaller limits go to the inherited limitedParallelism.
        if (parallelism >= SchedulerConstants.CORE_SIZE) return ParallelismLimits.withName(this, name);
        return super.limitedParallelism(parallelism, name);
    }

    @Override
    public String toString() { return "Dispatchers.Default"; }
}
