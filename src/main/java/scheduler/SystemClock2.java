/*
 * Singleton TimeSource that returns readings from the JVM's monotonic System.nanoTime clock.
 */
package scheduler;

public final class SystemClock2 extends TimeSource {
    public static final SystemClock2 INSTANCE = new SystemClock2();
    private SystemClock2() {}
    @Override
    public long nanoTime() { return System.nanoTime(); }
}
