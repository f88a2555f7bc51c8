/*
 * Polls a condition in a loop. Each round advances Robolectric's main looper by a step of app time
 * and runs its due tasks, then asks the supplier. Between rounds the test thread sleeps 10 ms of
 * real time, so worker threads can make progress. Both until overloads turn their boolean into a
 * non-null value, so all three entry points share forValue's loop and its one-minute bound in real
 * time.
 */
package com.prisario.videoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/**
 * The tests' one way to wait for work on other threads: runs the main looper (moving app time on
 * by the given step) and lets the workers go on until the condition holds; fails after a minute.
 */
public final class Waits {
    private static final long BOUND_MILLIS = 60_000;

    private Waits() {
    }

    /** Waits until the condition holds, running only the main looper's due work. */
    public static void until(BooleanSupplier condition) {
        until(0, condition);
    }

    /** Waits until the condition holds, moving app time on by appMillisPerStep each round. */
    public static void until(long appMillisPerStep, BooleanSupplier condition) {
        // A true condition maps to Boolean.TRUE and a false one to null, so forValue keeps polling
        // until it holds.
        forValue(appMillisPerStep, () -> condition.getAsBoolean() ? Boolean.TRUE : null);
    }

    /** Waits until the supplier gives a value other than null, and returns it. */
    public static <T> T forValue(long appMillisPerStep, Supplier<T> value) {
        // The deadline is in real nanoseconds (60_000 ms × 1_000_000 = 6×10^10 ns), independent of
        // the looper's fake clock.
        long end = System.nanoTime() + BOUND_MILLIS * 1_000_000L;
        while (true) {
            // A step of 0 runs only tasks already due and does not move app time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(appMillisPerStep));
            T got = value.get();
            if (got != null) {
                return got;
            }
            // Checked after the supplier, so a value found in the last round is still returned
            // rather than failing.
            if (System.nanoTime() > end) {
                throw new AssertionError("the condition did not hold within " + BOUND_MILLIS / 1000 + " s");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag before turning the interruption into a test failure.
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }
}
