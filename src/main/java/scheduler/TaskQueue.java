/*
 * LockFreeQueue of Task2 whose constructor passes false to the superclass constructor.
 */
package scheduler;

import concurrent.LockFreeQueue;

public final class TaskQueue extends LockFreeQueue<Task2>{
    public TaskQueue() {
        super(false);
    }
}
