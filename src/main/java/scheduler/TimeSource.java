/*
 * Abstract clock exposing one nanoTime reading. SystemClock2 implements it with System.nanoTime.
 */
package scheduler;

public abstract class TimeSource {
    public abstract long nanoTime();
}
