/*
 * Task2 that adapts a plain Runnable. run delegates to the block. toString shows the block's
 * class, its hex address, the submission time and the mode name taken from isBlocking.
 */
package scheduler;

import coroutines.DebugStrings;

final class RunnableTask extends Task2 {
    public final Runnable block;

    /**
     * The third argument is stored as Task2's isBlocking flag.
     */
    public RunnableTask(Runnable block, long submissionTime, boolean taskContext) {
        super(submissionTime, taskContext);
        this.block = block;
    }

    @Override
    public void run() { block.run(); }

    @Override
    public String toString() {
        return "Task[" + DebugStrings.classSimpleName(block)
                + '@' + DebugStrings.hexAddress(block)
                + ", " + submissionTime + ", " + SchedulerConstants.taskModeName(isBlocking) + ']';
    }
}
