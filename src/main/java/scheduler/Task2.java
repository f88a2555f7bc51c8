/*
 * Base Runnable task with a public, mutable submission time and blocking flag. The no-argument
 * constructor uses 0 and false.
 */
package scheduler;

public abstract class Task2 implements Runnable {
    public long submissionTime;
    public boolean isBlocking;

    public Task2(long submissionTime, boolean isBlocking) {
        this.submissionTime = submissionTime;
        this.isBlocking = isBlocking;
    }

    public Task2(){ this(0L, false); }
}
