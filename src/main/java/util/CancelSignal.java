/*
 * The field is volatile, so a cancel made on one thread is seen by another thread polling it.
 */
package util;

/**
 * A flag a long task checks between its steps; once cancelled it stays cancelled.
 */
public class CancelSignal {
    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
